/*
 * Drives BeurlaubungManager.aendern as a user would. The call runs on its own thread and blocks in
 * a dialog, while the test waits for the dialog's OK button, sets the end date in the dialog's
 * private field through reflection and presses a button. One test cancels and expects the
 * Beurlaubung unchanged; the other creates an overlap and accepts merging.
 */
package dialoge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static solvador.Oberflaeche.aufEreignisThread;
import static solvador.Oberflaeche.feld;
import static solvador.Oberflaeche.klicke;
import static solvador.Oberflaeche.knopf;

import basis.Beurlaubung;

import javax.swing.JTextField;

import listen.Liste;

import org.junit.Test;

import zeit.Datum;

/**
 * Editing a Beurlaubung in a Ministrant's list, with the answers a user gives in the dialogs.
 */
public class SperrenManagerTest
{
  private final BeurlaubungManager manager = new BeurlaubungManager();
  private final Liste liste = new Liste();
  private final Beurlaubung anfang = new Beurlaubung(new Datum(1, 3, 2030), new Datum(5, 3, 2030));

  /** Edits anfang to end on the 12th, then presses the given button. */
  private Thread bearbeite(String knopf) throws Exception
  {
    manager.setzeListe(liste);
    liste.hinzufuegen(anfang);
    // aendern waits for the dialog's answer, so it cannot run on the test thread.
    Thread t = new Thread(() -> manager.aendern(anfang));
    t.start();
    knopf("OK");
    aufEreignisThread(() -> {
      try {
        ((JTextField)feld(feld(manager, "dialog"), "bis")).setText("12.3.2030");
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
    });
    klicke(knopf);
    return t;
  }

  @Test
  public void abbrechenLaesstBeurlaubungUnveraendert() throws Exception
  {
    Thread t = bearbeite("Abbrechen");
    t.join(30000);
    assertFalse(t.isAlive());
    assertEquals("5.3.2030", anfang.holeBis().toString());
  }

  @Test
  public void verschmelzenErgibtEinenEintrag() throws Exception
  {
    // 10.3 to 20.3 overlaps the edited range 1.3 to 12.3, which leads to the merge question; after
    // merging, the single entry spans 1.3 to 20.3.2030.
    liste.hinzufuegen(new Beurlaubung(new Datum(10, 3, 2030), new Datum(20, 3, 2030)));
    Thread t = bearbeite("OK");
    aufEreignisThread(() -> {});
    knopf("die beiden Sperren verschmelzen").setSelected(true);
    klicke("OK");
    t.join(30000);
    assertFalse(t.isAlive());
    assertEquals(1, liste.holeGroesse());
    Beurlaubung b = (Beurlaubung)liste.holeElement(0);
    assertEquals("1.3.2030 - 20.3.2030", b.holeVon() + " - " + b.holeBis());
  }
}
