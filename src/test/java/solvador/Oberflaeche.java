package solvador;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: finds components and answers the program's modal dialogs from the test thread.
 */
public final class Oberflaeche
{
  private Oberflaeche() {}

  /**
   * Waits for a showing, enabled button with this text.
   */
  public static AbstractButton knopf(String text) throws InterruptedException
  {
    // Polls every 50 ms for up to 30 s. It then fails with an AssertionError instead of hanging.
    long ende = System.currentTimeMillis() + 30000;
    while (System.currentTimeMillis() < ende) {
      // All windows are searched, including modal dialogs opened by other threads.
      for (Window w : Window.getWindows())
        for (AbstractButton b : finde(w, AbstractButton.class))
          if (text.equals(b.getText()) && b.isShowing() && b.isEnabled())
            return b;
      Thread.sleep(50);
    }
    throw new AssertionError("Kein Knopf \"" + text + "\" zu sehen");
  }

  /**
   * Waits for a showing, enabled button with this text and clicks it on the event thread, after
   * giving it the focus as a mouse click does (the standard dialog's OK needs it).
   */
  public static void klicke(String text) throws InterruptedException
  {
    AbstractButton b = knopf(text);
    // Waits up to 2 s (100 × 20 ms) for the focus and clicks even without it.
    SwingUtilities.invokeLater(b::requestFocusInWindow);
    for (int i = 0; i < 100 && !b.hasFocus(); i++)
      Thread.sleep(20);
    // invokeLater returns before the click is handled, so whatever the click starts never holds up
    // the test thread.
    SwingUtilities.invokeLater(b::doClick);
  }

  /**
   * All components of a type below c, c included, in layout order.
   */
  public static <T> List<T> finde(Component c, Class<T> typ)
  {
    List<T> ergebnis = new ArrayList<T>();
    // c itself is included.
    if (typ.isInstance(c)) ergebnis.add(typ.cast(c));
    if (c instanceof Container)
      for (Component k : ((Container)c).getComponents())
        ergebnis.addAll(finde(k, typ));
    return ergebnis;
  }

  /**
   * Reads a field of an object, or a static one of a class, whatever its access.
   */
  public static Object feld(Object o, String name) throws ReflectiveOperationException
  {
    // getDeclaredField sees only a class's own fields, so superclasses are walked too. For a
    // static field, Field.get ignores o.
    for (Class<?> k = o instanceof Class ? (Class<?>)o : o.getClass(); k != null; k = k.getSuperclass())
      try {
        Field f = k.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
      } catch (NoSuchFieldException e) {
      }
    // No class in the chain declares the field.
    throw new NoSuchFieldException(name);
  }

  /**
   * Waits for a showing window of this type.
   */
  public static <T extends Window> T warte(Class<T> typ) throws InterruptedException
  {
    long ende = System.currentTimeMillis() + 30000;
    while (System.currentTimeMillis() < ende) {
      for (Window w : Window.getWindows())
        if (typ.isInstance(w) && w.isShowing())
          return typ.cast(w);
      Thread.sleep(50);
    }
    throw new AssertionError("Kein Fenster " + typ.getName() + " zu sehen");
  }

  /**
   * Runs an action on the event thread and waits for it.
   */
  public static void aufEreignisThread(Runnable r) throws Exception
  {
    // invokeAndWait throws if it is called on the event thread itself, so call this only from the
    // test thread.
    SwingUtilities.invokeAndWait(r);
  }
}
