/*
 * Tests plan creation end to end. PlanFabrik.erzeugePlan runs on a separate thread and blocks in
 * the wizard or dialog, while the test thread fills the pages' private fields through reflection
 * on the event thread and presses the buttons; the result comes back through a one-element array.
 * Other tests call Plan directly: computing services for a date range, filling them with a handler
 * that inserts question marks, cancelling, freezing, saving, statistics, ASCII export and the
 * rating of a MinistrantInstanz. kartei() builds the shared fixture, and pruefe checks a finished
 * plan against it.
 */
package erstellung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static solvador.Oberflaeche.aufEreignisThread;
import static solvador.Oberflaeche.feld;
import static solvador.Oberflaeche.finde;
import static solvador.Oberflaeche.klicke;
import static solvador.Oberflaeche.knopf;
import static solvador.Oberflaeche.warte;

import basis.Anforderung;
import basis.Beurlaubung;
import basis.Dienst;
import basis.Fehlzeit;
import basis.Gottesdienst;
import basis.Ministrant;

import dateien.Kartei;
import dateien.Plan;

import dialoge.StatistikDarstellung;

import gui.Assistent;
import gui.Zustand;

import solvador.FortschrittAnzeige;
import solvador.GUIFabrik;
import solvador.Optionen;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;
import instanzen.MinistrantInstanz;

import haupt.ExportManager;

import java.awt.Image;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import listen.Liste;
import listen.ListenEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zeit.Datum;
import zeit.Uhrzeit;
import zeit.WochenPeriode;

/**
 * Plan creation as the program runs it: the wizard from start to Fertig, with and without a
 * Bezugsplan, the path without wizard, and the statistics of a plan.
 */
public class PlanFabrikTest
{
  /**
   * Holds the saved plan files, and its root serves as an existing directory for the failing save.
   */
  @Rule
  public TemporaryFolder ordner = new TemporaryFolder();

  /**
   * The same Dienst objects go into the Kartei, the servers and the Anforderungen, and pruefe
   * compares them with enthaelt.
   */
  private final Dienst leuchter = new Dienst("Leuchter"), weihrauch = new Dienst("Weihrauch");

  private static Anforderung anforderung(Dienst dienst, int anzahl)
  {
    Anforderung a = new Anforderung();
    a.setzeDienst(dienst);
    a.setzeAnzahl(anzahl);
    return a;
  }

  /**
   * Sets the time to 10:00 and turns the Probe on; the date pattern stays the Gottesdienst
   * default, which the expected lists show falling on Sundays such as 7.3.2027.
   */
  private static Gottesdienst sonntags(String name, Anforderung... anforderungen)
  {
    Gottesdienst g = new Gottesdienst();
    g.setzeName(name);
    g.setzeUhrzeit(new Uhrzeit(10, 0));
    g.setzeProbe(true);
    for (Anforderung a : anforderungen)
      g.holeAnforderungen().hinzufuegen(a);
    return g;
  }

  /** Eight servers with both Dienste, one on leave and one absent on Sunday mornings. */
  private Kartei kartei()
  {
    Kartei k = new Kartei();
    k.holeDienste().hinzufuegen(leuchter);
    k.holeDienste().hinzufuegen(weihrauch);
    for (int i = 0; i < 8; i++) {
      Ministrant m = new Ministrant();
      m.setzeVorname("M" + i);
      m.setzeGruppe(k.holeGruppenlose());
      m.holeDienste().hinzufuegen(leuchter);
      // Even indices also get Weihrauch: M0, M2, M4 and M6.
      if (i % 2 == 0) m.holeDienste().hinzufuegen(weihrauch);
      k.holeMinistranten().hinzufuegen(m);
    }
    Ministrant m0 = (Ministrant)k.holeMinistranten().holeElement(0);
    // M0 is on leave from 1.3 to 20.3.2027, so in March he can serve only on 21.3 and 28.3.
    m0.holeBeurlaubungen().hinzufuegen(new Beurlaubung(new Datum(1, 3, 2027), new Datum(20, 3, 2027)));
    ((Ministrant)k.holeMinistranten().holeElement(1)).holeFehlzeiten().hinzufuegen(
      new Fehlzeit(new WochenPeriode(6), new Uhrzeit(9, 0), new Uhrzeit(12, 0)));
    ((Ministrant)k.holeMinistranten().holeElement(2)).setzePartner(
      (Ministrant)k.holeMinistranten().holeElement(3));
    // St. Peter needs two Leuchter and one Weihrauch, St. Paul two Leuchter, both at 10:00.
    k.holeGottesdienste().hinzufuegen(sonntags("St. Peter", anforderung(leuchter, 2), anforderung(weihrauch, 1)));
    k.holeGottesdienste().hinzufuegen(sonntags("St. Paul", anforderung(leuchter, 2)));
    return k;
  }

  /**
   * Every service once, each place held by a server who has the Dienst and is free then.
   */
  private static void pruefe(Plan plan, Kartei k, String... namen)
  {
    Liste gdis = plan.holeGottesdienste();
    // The key is date plus name, so the same service twice on one day fails the test.
    Set<String> gesehen = new HashSet<String>();
    StringBuilder alle = new StringBuilder();
    for (int i = 0; i < gdis.holeGroesse(); i++) {
      GottesdienstInstanz gi = (GottesdienstInstanz)gdis.holeElement(i);
      assertTrue("doppelt: " + gi.darstellung(), gesehen.add(gi.holeDatum() + " " + gi.holeName()));
      alle.append(gi.holeDatum() + " " + gi.holeName() + "; ");
      Liste ais = gi.holeAnforderungsInstanzen();
      for (int j = 0; j < ais.holeGroesse(); j++) {
        AnforderungsInstanz ai = (AnforderungsInstanz)ais.holeElement(j);
        for (int n = 0; n < ai.holeAnzahl(); n++) {
          MinistrantInstanz mi = ai.holeAufstellung(n);
          Ministrant m = null;
          // Matches by ID because the placement stores only the server's ID; without a match m
          // stays null and the next assertion fails.
          for (int x = 0; x < k.holeMinistranten().holeGroesse(); x++)
            if (((Ministrant)k.holeMinistranten().holeElement(x)).holeID() == mi.holeMinistrantenID())
              m = (Ministrant)k.holeMinistranten().holeElement(x);
          assertNotNull(mi.darstellung() + " in " + gi.darstellung(), m);
          assertTrue(m.holeDienste().enthaelt(ai.holeAnforderung().holeDienst()));
          assertTrue(m + " am " + gi.holeDatum(), m.hatZeit(gi.holeDatum(), gi.holeUhrzeit()));
        }
      }
    }
    // The names must appear in plan order; with ("a", "b") the expected text is "a; b; ", which
    // has the same trailing separator the builder produces.
    assertEquals(String.join("; ", namen) + "; ", alle.toString());
  }

  /** Runs PlanFabrik.erzeugePlan beside the test, which answers the wizard's pages. */
  private Plan assistent(Kartei k, File bezug, boolean bearbeiten) throws Exception
  {
    // A one-element array lets the lambda hand the plan back to the test thread.
    Plan[] ergebnis = new Plan[1];
    Thread t = new Thread(() -> ergebnis[0] = PlanFabrik.erzeugePlan(k));
    t.start();
    Assistent ass = warte(Assistent.class);
    // The wizard's pages come from its private field zustand: index 2 holds the Bezugsplan choice,
    // index 3 the date range and index 4 the list of services.
    Object[] seiten = (Object[])feld(ass, "zustand");
    // The fields are set on the event thread, as Swing requires.
    aufEreignisThread(() -> {
      try {
        ((JTextField)feld(seiten[3], "von")).setText("1.3.2027");
        ((JTextField)feld(seiten[3], "bis")).setText("28.3.2027");
        if (bezug != null) {
          ((JCheckBox)feld(seiten[2], "checkbox")).setSelected(true);
          ((JTextField)feld(seiten[2], "dateiname")).setText(bezug.getPath());
        }
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
    });
    // Four steps lead from the first page to the last, where the Fertig button is then looked up.
    for (int i = 0; i < 4; i++)
      klicke("Weiter >");
    knopf("Fertig");
    if (bearbeiten)
      bearbeiteGottesdienste((ListenEditor)feld(seiten[4], "listenEditor"), k);
    klicke("Fertig");
    // If the wizard is still open after 60 seconds, the thread stays alive and the assertion below
    // fails.
    t.join(60000);
    assertFalse("Der Assistent hängt", t.isAlive());
    return ergebnis[0];
  }

  /** On the wizard's last page: renames one service, changes its Probe, adds and deletes one. */
  private void bearbeiteGottesdienste(ListenEditor le, Kartei k) throws Exception
  {
    // The editor is reached through the ListenEditor; assertSame checks that setzeKartei handed
    // over the Kartei's own Dienste list.
    gui.GottesdienstInstanzEditor ed = (gui.GottesdienstInstanzEditor)le.holeElementEditor();
    Liste l = le.holeListe();
    assertSame(k.holeDienste(), feld(ed, "dienste"));
    GottesdienstInstanz erste = (GottesdienstInstanz)l.holeElement(0);
    // aendern is started later on the event thread, warte waits for the editor window, and each
    // following loop lets the next step start only after that window has closed.
    SwingUtilities.invokeLater(() -> le.aendern(erste));
    warte(ListenEditor.class);
    aufEreignisThread(() -> setze(ed, "name", "Patrozinium", "probeUhrzeit", "9:15", "probeOrt", "Sakristei"));
    klicke("schliessen");
    while (le.isShowing()) Thread.sleep(20);
    SwingUtilities.invokeLater(() -> le.neu());
    warte(ListenEditor.class);
    aufEreignisThread(() -> setze(ed, "name", "Abendmesse", "datum", "10.3.2027", "uhrzeit", "19:00"));
    klicke("schliessen");
    while (le.isShowing()) Thread.sleep(20);
    // The expected list in the first test shows that this last entry is 28.3.2027 St. Peter and
    // that the renamed first entry was 7.3.2027 St. Paul.
    aufEreignisThread(() -> le.loeschen(l.holeElement(l.holeGroesse() - 1)));
    assertEquals("Patrozinium 9:15 Sakristei", erste.holeName() + " " + erste.holeProbe().holeUhrzeit()
      + " " + erste.holeProbe().holeOrt());
  }

  /**
   * Takes pairs of private field name and text; each named field must be a JTextField.
   */
  private static void setze(Object editor, String... namenUndWerte)
  {
    try {
      for (int i = 0; i < namenUndWerte.length; i += 2)
        ((JTextField)feld(editor, namenUndWerte[i])).setText(namenUndWerte[i + 1]);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Four Sundays with two services give eight entries; the edits turn 7.3 St. Paul into
   * Patrozinium, add Abendmesse and drop 28.3 St. Peter, which keeps eight.
   */
  @Test
  public void assistentErstelltPlanOhneUndMitBezugsplan() throws Exception
  {
    Kartei k = kartei();
    Plan plan = assistent(k, null, true);
    pruefe(plan, k, "7.3.2027 Patrozinium", "7.3.2027 St. Peter", "10.3.2027 Abendmesse",
      "14.3.2027 St. Paul", "14.3.2027 St. Peter", "21.3.2027 St. Paul", "21.3.2027 St. Peter",
      "28.3.2027 St. Paul");

    // Saved so that the second run can pick it as its Bezugsplan.
    File datei = ordner.newFile("maerz.pln");
    plan.speichernUnter(datei);
    Plan folgeplan = assistent(k, datei, false);
    // The follow-up plan starts the day after the Bezugsplan's last day, 28.3.2027.
    assertEquals("29.3.2027", folgeplan.holeVon().toString());
    // The Bezugsplan read back from the file must be of the same Plan class.
    assertSame(plan.getClass(), folgeplan.holeBezugsplan().getClass());
    pruefe(folgeplan, k, "4.4.2027 St. Paul", "4.4.2027 St. Peter", "11.4.2027 St. Paul",
      "11.4.2027 St. Peter", "18.4.2027 St. Paul", "18.4.2027 St. Peter", "25.4.2027 St. Paul",
      "25.4.2027 St. Peter");
  }

  /**
   * With planmitassistenterstellen set to false, erzeugePlan asks for the dates in a dialog
   * instead of the wizard; the finally block restores "true" so the other tests get the wizard.
   */
  @Test
  public void planOhneAssistent() throws Exception
  {
    Optionen opt = Optionen.holeOptionen();
    opt.definiereOption("planmitassistenterstellen", "false");
    try {
      Kartei k = kartei();
      Plan[] ergebnis = new Plan[1];
      Thread t = new Thread(() -> ergebnis[0] = PlanFabrik.erzeugePlan(k));
      t.start();
      knopf("OK");
      // Here von and bis are fields of PlanFabrik itself, so the class is passed instead of an
      // instance.
      aufEreignisThread(() -> setze(PlanFabrik.class, "von", "1.3.2027", "bis", "28.3.2027"));
      klicke("OK");
      t.join(60000);
      pruefe(ergebnis[0], k, "7.3.2027 St. Paul", "7.3.2027 St. Peter", "14.3.2027 St. Paul",
        "14.3.2027 St. Peter", "21.3.2027 St. Paul", "21.3.2027 St. Peter", "28.3.2027 St. Paul",
        "28.3.2027 St. Peter");
    } finally {
      opt.definiereOption("planmitassistenterstellen", "true");
    }
  }

  /**
   * The timeout fails the test if computing with a FortschrittAnzeige never returns; 1.3 to
   * 28.3.2027 holds four Sundays with two services each.
   */
  @Test(timeout = 60000)
  public void fortschrittAnzeigeSchliesstSich() throws Exception
  {
    Plan plan = new Plan(kartei());
    plan.setzeDaten(new Datum(1, 3, 2027), new Datum(28, 3, 2027));
    plan.berechneGottesdienste(new FortschrittAnzeige("Berechne Gottesdienste..."));
    assertEquals(8, plan.holeGottesdienste().holeGroesse());
  }

  /**
   * Two instances of one Gottesdienst on the same day must stay two entries after one of them is
   * renamed and given a Probe.
   */
  @Test
  public void gleichzeitigeGottesdiensteBleibenGetrennt() throws Exception
  {
    Plan plan = new Plan(kartei());
    Gottesdienst g = new Gottesdienst();
    Liste liste = new Liste();
    GottesdienstInstanz a = new GottesdienstInstanz(plan, g, new Datum(7, 3, 2027));
    GottesdienstInstanz b = new GottesdienstInstanz(plan, g, new Datum(7, 3, 2027));
    liste.hinzufuegen(a);
    liste.hinzufuegen(b);
    a.setzeName("St. Peter");
    a.setzeProbe(true);
    assertTrue(liste.enthaelt(a) && liste.enthaelt(b));
    assertEquals(2, liste.holeGroesse());
  }

  /**
   * Three servers face one service needing four Leuchter on 7.3.2027: one place stays empty and
   * gets a question mark, so the statistics count one failure, a mean of 1.0 placements per server
   * and no pairs.
   */
  @Test
  public void statistikZaehltRichtig() throws Exception
  {
    Kartei k = new Kartei();
    k.holeDienste().hinzufuegen(leuchter);
    for (int i = 0; i < 3; i++) {
      Ministrant m = new Ministrant();
      m.setzeVorname("S" + i);
      m.setzeLieblingsperiode(0);
      m.setzeGruppe(k.holeGruppenlose());
      m.holeDienste().hinzufuegen(leuchter);
      k.holeMinistranten().hinzufuegen(m);
    }
    k.holeGottesdienste().hinzufuegen(sonntags("Messe", anforderung(leuchter, 4)));
    Plan plan = new Plan(k);
    plan.setzeDaten(new Datum(7, 3, 2027), new Datum(7, 3, 2027));
    plan.berechneGottesdienste(null);
    assertTrue(plan.bestuecken(null, (g, a) -> PlanFehlerBehandler.FRAGEZEICHEN_EINSETZEN));

    Statistik stat = new Statistik(plan);
    assertEquals(1, stat.holeFehlschlaege());
    assertEquals(1.0, stat.holeAufstellungsMittel(), 1e-9);
    assertEquals(0.0, stat.holePaarAnteil(), 1e-9);
    int[] histogramm = stat.holeAbstandHistogramm();
    assertEquals(3, histogramm[histogramm.length / 2]);

    // With the option einzelstatistikspalten removed, the table must show five columns.
    Optionen.holeOptionen().loescheOption("einzelstatistikspalten");
    JTable tabelle = finde(new StatistikDarstellung(stat), JTable.class).get(0);
    assertEquals(5, tabelle.getColumnCount());
    assertEquals("letzte Aufstellung", tabelle.getColumnName(4));
  }

  /** The plan of Sunday 7.3.2027, filled or not. */
  private static Plan sonntag(Kartei k, boolean besetzen) throws Exception
  {
    Plan plan = new Plan(k);
    plan.setzeDaten(new Datum(7, 3, 2027), new Datum(7, 3, 2027));
    plan.berechneGottesdienste(null);
    // The handler puts a question mark wherever no server fits.
    if (besetzen)
      plan.bestuecken(null, (g, a) -> PlanFehlerBehandler.FRAGEZEICHEN_EINSETZEN);
    return plan;
  }

  private static AnforderungsInstanz ersteAnforderung(Plan plan)
  {
    return (AnforderungsInstanz)((GottesdienstInstanz)plan.holeGottesdienste().holeElement(0))
      .holeAnforderungsInstanzen().holeElement(0);
  }

  /**
   * Both Sunday services start at 10:00 with a Probe, and the export must contain exactly two
   * lines starting with "10:00 "; the whole text serves as the failure message.
   */
  @Test
  public void asciiExportNenntJedeProbezeitEinmal() throws Exception
  {
    Plan plan = sonntag(kartei(), true);
    File datei = ordner.newFile();
    ExportManager.holeExportManager().speichernAlsASCII(plan, datei);
    // Read as ISO-8859-1, the charset this test expects of the export.
    String text = new String(Files.readAllBytes(datei.toPath()), "ISO-8859-1");
    int probezeiten = 0;
    for (String zeile : text.split(System.lineSeparator()))
      if (zeile.startsWith("10:00 "))
        probezeiten++;
    assertEquals(text, 2, probezeiten);
  }

  /** Clicks a wizard button and waits until the wizard shows page seite. */
  private static void gehe(Assistent ass, String knopf, int seite) throws Exception
  {
    // The loop below polls the wizard's private page index, and the empty event-thread task lets
    // pending events run before the caller reads any field.
    klicke(knopf);
    while ((Integer)feld(ass, "aktuellerZustand") != seite) Thread.sleep(20);
    aufEreignisThread(() -> {});
  }

  /**
   * Choosing the saved March plan as Bezugsplan moves von to 29.3.2027; after going back and
   * deselecting it, von must return to today and the finished plan must have no Bezugsplan.
   */
  @Test
  public void abgewaehlterBezugsplanGiltNichtMehr() throws Exception
  {
    Kartei k = kartei();
    File datei = ordner.newFile("maerz.pln");
    Plan bezug = new Plan(k);
    bezug.setzeDaten(new Datum(1, 3, 2027), new Datum(28, 3, 2027));
    bezug.berechneGottesdienste(null);
    bezug.bestuecken(null, (g, a) -> PlanFehlerBehandler.FRAGEZEICHEN_EINSETZEN);
    bezug.speichernUnter(datei);
    Plan[] ergebnis = new Plan[1];
    Thread t = new Thread(() -> ergebnis[0] = PlanFabrik.erzeugePlan(k));
    t.start();
    Assistent ass = warte(Assistent.class);
    Object[] seiten = (Object[])feld(ass, "zustand");
    JCheckBox bezugWaehlen = (JCheckBox)feld(seiten[2], "checkbox");
    aufEreignisThread(() -> {
      bezugWaehlen.setSelected(true);
      try {
        ((JTextField)feld(seiten[2], "dateiname")).setText(datei.getPath());
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
    });
    gehe(ass, "Weiter >", 1);
    gehe(ass, "Weiter >", 2);
    gehe(ass, "Weiter >", 3);
    assertEquals("29.3.2027", ((JTextField)feld(seiten[3], "von")).getText());
    gehe(ass, "< Zurück", 2);
    aufEreignisThread(() -> bezugWaehlen.setSelected(false));
    gehe(ass, "Weiter >", 3);
    assertEquals(Datum.heute().toString(), ((JTextField)feld(seiten[3], "von")).getText());
    aufEreignisThread(() -> setze(seiten[3], "von", "1.4.2027", "bis", "7.4.2027"));
    gehe(ass, "Weiter >", 4);
    klicke("Fertig");
    t.join(60000);
    assertNull(ergebnis[0].holeBezugsplan());
    assertEquals("1.4.2027", ergebnis[0].holeVon().toString());
  }

  /**
   * Uses two pages of a stub Zustand that always allows moving on; closing the window must make
   * starten return ABGEBROCHEN.
   */
  @Test
  public void schliessenDesAssistentenIstAbbruch() throws Exception
  {
    Zustand seite = new Zustand() {
      public Image holeBild() { return GUIFabrik.erzeugeBild("planerstellung"); }
      public JComponent holeGUI() { return new JLabel("Seite"); }
      public boolean vor(Zustand naechster) { return true; }
      public boolean zurueck(Zustand vorheriger) { return true; }
    };
    Assistent ass = new Assistent(null, "Test", new Zustand[] {seite, seite});
    int[] ergebnis = {-1};
    Thread t = new Thread(() -> ergebnis[0] = ass.starten());
    t.start();
    warte(Assistent.class);
    aufEreignisThread(() -> ass.dispatchEvent(new WindowEvent(ass, WindowEvent.WINDOW_CLOSING)));
    t.join(30000);
    assertEquals(Assistent.ABGEBROCHEN, ergebnis[0]);
  }

  /** A progress display whose user has pressed Abbrechen before the first step. */
  private static FortschrittAnzeige abgebrochen() throws Exception
  {
    FortschrittAnzeige anzeige = new FortschrittAnzeige("Abbruch");
    // Sets the private flag abbruch directly, as if Abbrechen had been pressed before any step.
    Field abbruch = FortschrittAnzeige.class.getDeclaredField("abbruch");
    abbruch.setAccessible(true);
    abbruch.setBoolean(anzeige, true);
    return anzeige;
  }

  /**
   * A cancelled computation leaves no services, and a cancelled filling returns false; the timeout
   * catches a run that ignores the cancel.
   */
  @Test(timeout = 60000)
  public void abbrechenVorDemErstenSchrittBeendetDieArbeit() throws Exception
  {
    Plan plan = new Plan(kartei());
    plan.setzeDaten(new Datum(1, 3, 2027), new Datum(28, 3, 2027));
    plan.berechneGottesdienste(abgebrochen());
    assertEquals(2, plan.holeZustand());
    assertNull(plan.holeGottesdienste());
    plan.berechneGottesdienste(null);
    assertFalse(plan.bestuecken(abgebrochen(), (g, a) -> PlanFehlerBehandler.FRAGEZEICHEN_EINSETZEN));
    assertEquals(3, plan.holeZustand());
  }

  @Test
  public void fehlgeschlagenesSpeichernBleibtUngespeichert() throws Exception
  {
    Kartei k = kartei();
    Plan plan = new Plan(k);
    Thread.sleep(5);
    plan.setzeDaten(new Datum(1, 3, 2027), new Datum(28, 3, 2027));
    // The new Dienst marks the Kartei as changed before its save attempt.
    k.holeDienste().hinzufuegen(new Dienst("Buch"));
    for (dateien.Datei datei : new dateien.Datei[] {plan, k}) {
      try {
        // The target is the temporary folder itself, a directory, so saving throws IOException,
        // and both files must still count as changed.
        datei.speichernUnter(ordner.getRoot());
        fail("gespeichert");
      } catch (IOException e) {
      }
      assertTrue(datei.istGeaendert());
    }
  }

  @Test
  public void eingefroreneAnforderungHatKeineAlternativen() throws Exception
  {
    Plan plan = sonntag(kartei(), true);
    AnforderungsInstanz ai = ersteAnforderung(plan);
    int[] alternativen = {-1};
    // The observer records the number of alternatives at each notification; if einfrieren sends
    // none, the value stays -1 and the test fails.
    ai.registriereElementBeobachter(e -> alternativen[0] = ai.holeAlternativen().holeGroesse());
    plan.einfrieren();
    assertEquals(0, alternativen[0]);
  }

  @Test
  public void laengeresWartenUnterDerLieblingsperiodeZaehlt() throws Exception
  {
    Optionen opt = Optionen.holeOptionen();
    // ewichtigkeit 0 applies only within this test and is removed in finally.
    opt.definiereOption("ewichtigkeit", "0");
    try {
      Kartei k = kartei();
      Plan plan = sonntag(k, false);
      AnforderungsInstanz ai = ersteAnforderung(plan);
      MinistrantInstanz[] mi = new MinistrantInstanz[2];
      for (int i = 0; i < 2; i++) {
        // Indices 4 and 6 pick M4 and M6, and both get favourite period 1.
        Ministrant m = (Ministrant)k.holeMinistranten().holeElement(2 * i + 4);
        m.setzeLieblingsperiode(1);
        mi[i] = new MinistrantInstanz(m, plan.holeNamenDarstellung(), 20);
        mi[i].aufstellen(true, ai);
        // After the first placement, mi[0] gets two calls with false and mi[1] four, and mi[1]
        // must end with the higher value.
        for (int n = 0; n < 2 + 2 * i; n++)
          mi[i].aufstellen(false, ai);
        mi[i].bewerten(ai);
      }
      assertTrue(mi[0].holeWert() + " " + mi[1].holeWert(), mi[1].holeWert() > mi[0].holeWert());
    } finally {
      opt.loescheOption("ewichtigkeit");
    }
  }

  @Test
  public void geglaettetePaarkurveBleibtImBereich() throws Exception
  {
    // glaetten is private and static, so it is called through reflection with null as target.
    Method glaetten = StatistikDarstellung.class.getDeclaredMethod("glaetten", double[].class, int.class);
    glaetten.setAccessible(true);
    double[] kurve = new double[240];
    java.util.Arrays.fill(kurve, 1.0);
    // Only the last of 240 values drops to 0.0; all 120 smoothed values must stay at most 1.0, and
    // the last must be 0.5, the mean of kurve[238] = 1.0 and kurve[239] = 0.0.
    kurve[239] = 0.0;
    double[] glatt = (double[])glaetten.invoke(null, kurve, 120);
    assertEquals(120, glatt.length);
    for (double wert : glatt)
      assertTrue("" + wert, wert <= 1.0);
    assertEquals(0.5, glatt[119], 1e-9);
  }
}
