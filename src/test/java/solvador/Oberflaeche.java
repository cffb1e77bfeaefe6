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
   * Waits for a showing, enabled button with this text and clicks it on the event thread.
   */
  public static void klicke(String text) throws InterruptedException
  {
    long ende = System.currentTimeMillis() + 30000;
    while (System.currentTimeMillis() < ende) {
      for (Window w : Window.getWindows())
        for (AbstractButton b : finde(w, AbstractButton.class))
          if (text.equals(b.getText()) && b.isShowing() && b.isEnabled()) {
            SwingUtilities.invokeLater(b::doClick);
            return;
          }
      Thread.sleep(50);
    }
    throw new AssertionError("Kein Knopf \"" + text + "\" zu sehen");
  }

  /**
   * All components of a type below c, c included, in layout order.
   */
  public static <T> List<T> finde(Component c, Class<T> typ)
  {
    List<T> ergebnis = new ArrayList<T>();
    if (typ.isInstance(c)) ergebnis.add(typ.cast(c));
    if (c instanceof Container)
      for (Component k : ((Container)c).getComponents())
        ergebnis.addAll(finde(k, typ));
    return ergebnis;
  }

  /**
   * Reads a field of an object, whatever its access.
   */
  public static Object feld(Object o, String name) throws ReflectiveOperationException
  {
    for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass())
      try {
        Field f = k.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
      } catch (NoSuchFieldException e) {
      }
    throw new NoSuchFieldException(name);
  }

  /**
   * Runs an action on the event thread and waits for it.
   */
  public static void aufEreignisThread(Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }
}
