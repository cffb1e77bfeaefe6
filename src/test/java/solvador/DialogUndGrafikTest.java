/*
 * Tests for the shared dialogs and drawing helpers. Modal dialogs are opened on a separate thread
 * while the test thread answers them through the Oberflaeche helpers, which wait up to 30 seconds
 * for a showing button. The drawing tests paint into small in-memory images and check single
 * pixels or clip values.
 */
package solvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static solvador.Oberflaeche.aufEreignisThread;
import static solvador.Oberflaeche.feld;
import static solvador.Oberflaeche.klicke;
import static solvador.Oberflaeche.knopf;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The shared dialogs and the drawing helpers: progress display, Enter in the standard dialog,
 * graphs, scaled drawing and the page selector.
 */
public class DialogUndGrafikTest
{
  @Test
  public void fehlerVorDemErstenSchrittSchliesstDieAnzeige() throws Exception
  {
    FortschrittAnzeige anzeige = new FortschrittAnzeige("Fehler");
    // The process fails before its first step; an OK button must appear, and after it is clicked
    // the thread must end within 30 seconds.
    Thread t = new Thread(() -> anzeige.starteProzess(() -> { throw new IllegalStateException("kaputt"); }));
    t.start();
    klicke("OK");
    t.join(30000);
    assertFalse("Die Fortschrittsanzeige bleibt offen", t.isAlive());
  }

  @Test
  public void enterBeendetDenDialog() throws Exception
  {
    JTextField feld = new JTextField("Eingabe", 10);
    JPanel inhalt = new JPanel();
    inhalt.add(feld);
    boolean[] ergebnis = {false};
    // dialog blocks until closed, so it runs on its own thread and stores its result in the array.
    Thread t = new Thread(() -> ergebnis[0] = GUIFabrik.dialog("Enter", inhalt));
    t.start();
    // Waiting for the OK button ensures the dialog is showing before the field is focused.
    knopf("OK");
    // Focus is requested on the event thread and polled for at most 100 × 20 ms, since the Enter
    // key goes to the focused field.
    SwingUtilities.invokeLater(feld::requestFocusInWindow);
    for (int i = 0; i < 100 && !feld.hasFocus(); i++)
      Thread.sleep(20);
    aufEreignisThread(() -> feld.dispatchEvent(new KeyEvent(feld, KeyEvent.KEY_RELEASED,
      System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
    t.join(5000);
    // If Enter did not close the dialog, Abbrechen closes it so no modal dialog stays open for
    // later tests.
    if (t.isAlive())
      klicke("Abbrechen");
    assertTrue(ergebnis[0]);
  }

  @Test
  public void gleicheWerteLassenSichZeichnen()
  {
    // A series of identical values; the test passes if painting finishes without an exception.
    Graph graph = new Graph(new int[] {3, 3, 3});
    graph.setSize(200, 100);
    BufferedImage bild = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    graph.paintComponent(bild.createGraphics());
  }

  @Test
  public void skalierteGrafik() throws Exception
  {
    BufferedImage bild = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
    // Scale factor 2: one user unit covers two image pixels.
    GraphiX g = new GraphiX(bild.createGraphics(), 2.0);
    assertNull(g.getClipBounds());
    assertTrue(g.hitClip(0, 0, 5, 5));
    BufferedImage quelle = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
    quelle.setRGB(0, 0, Color.red.getRGB());
    quelle.setRGB(1, 0, Color.blue.getRGB());
    // Source column 1 (blue) fills the target square 0..10 in user units, which is 0..20 in pixels
    // after scaling; pixel (15,15) lies outside 10 and is blue only if the scaling applies.
    g.drawImage(quelle, 0, 0, 10, 10, 1, 0, 2, 1, null);
    assertEquals(Color.blue.getRGB(), bild.getRGB(15, 15));
    g.setClip(5, 5, 20, 10);
    assertEquals(new Rectangle(5, 5, 20, 10), g.getClipBounds());
  }

  @Test
  public void seitenAuswahlBeginntBeimStartIndex() throws Exception
  {
    int[] gemeldet = {-1};
    // Starting at index 2 of 5 must report 2 to the callback at once and show the one-based label
    // " 3 von 5 ".
    SeitenAuswahl auswahl = new SeitenAuswahl(i -> gemeldet[0] = i, 2, 5);
    assertEquals(2, auswahl.getSelectedIndex());
    assertEquals(2, gemeldet[0]);
    assertEquals(" 3 von 5 ", ((JLabel)feld(auswahl, "label")).getText());
  }
}
