/*
 * Tests the Kartei view and the main window by filling the element editors through their private
 * fields, committing with uebernehmen, then saving to a temporary file and reopening to check what
 * the file kept. New elements come from neu(): the editor creates the element, the matching list
 * takes it, and the values typed afterwards go into that element. Plain-text exports are read back
 * as strings and XLS exports with Apache POI. Other tests cover the cleanup menu while the window
 * repaints, change tracking after a reload, group leader bookkeeping, the yearly period editor,
 * and a program start with empty input that must end.
 */
package haupt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static solvador.Oberflaeche.feld;
import static solvador.Oberflaeche.klicke;

import basis.Beurlaubung;
import basis.Dienst;
import basis.Fehlzeit;
import basis.Gottesdienst;
import basis.Gruppe;
import basis.Ministrant;

import dateien.Kartei;
import dateien.Plan;

import gui.GottesdienstEditor;
import gui.GruppenEditor;
import gui.MinistrantEditor;

import solvador.ZahlEingabe;

import instanzen.GottesdienstInstanz;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import listen.Element;
import listen.JListenVerbund;
import listen.Liste;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zeit.Datum;
import zeit.EinmaligePeriode;
import zeit.TagesPeriode;
import zeit.Uhrzeit;
import zeit.WochenPeriode;

/**
 * The Kartei view with its editors, as a user enters, saves, reopens and exports a Kartei.
 */
public class KarteiAnsichtTest implements Konstanten
{
  /**
   * JUnit creates a fresh folder for each test and deletes it afterwards, so saved files never
   * collide between tests.
   */
  @Rule
  public TemporaryFolder ordner = new TemporaryFolder();

  /** Moves an element from a JListenVerbund's source to its sink, as its left arrow does. */
  static void verschiebe(JListenVerbund verbund, Element e) throws Exception
  {
    // The source JList shows quellenAuswahl, so an element's index in that list is its row.
    // Selecting that row and invoking the private method hin by reflection moves the element the
    // same way the arrow button does.
    Liste auswahl = (Liste)feld(verbund, "quellenAuswahl");
    ((JList)feld(verbund, "jQuelle")).setSelectedIndex(auswahl.indexVon(e));
    java.lang.reflect.Method hin = JListenVerbund.class.getDeclaredMethod("hin");
    hin.setAccessible(true);
    hin.invoke(verbund);
  }

  /**
   * Only sets the named private text field; the tests commit it afterwards with the editor's
   * uebernehmen.
   */
  static void text(Object editor, String name, String wert) throws Exception
  {
    ((JTextField)feld(editor, name)).setText(wert);
  }

  private Kartei speichernUndOeffnen(KarteiAnsicht ansicht) throws Exception
  {
    // The view gets the reloaded Kartei, so callers must swap their element references for ones
    // taken from the returned Kartei before checking.
    File datei = ordner.newFile();
    ansicht.holeKartei().speichernUnter(datei);
    Kartei kartei = Kartei.oeffneKartei(datei);
    ansicht.setzeKartei(kartei);
    return kartei;
  }

  private String text(File datei) throws Exception
  {
    // ISO-8859-1 maps every byte to one character, so decoding can never fail on the exported
    // bytes.
    return new String(Files.readAllBytes(datei.toPath()), "ISO-8859-1");
  }

  /** As ListenEditor.neu joins them: the editor makes the element, the list takes it. */
  private Element neu(KarteiAnsicht ansicht, int art)
  {
    // art indexes elementEditor and listenEditor in parallel, using constants such as MINISTRANT
    // from Konstanten.
    Element e = ansicht.elementEditor[art].neu();
    ansicht.listenEditor[art].holeListe().hinzufuegen(e);
    return e;
  }

  @Test
  public void hauptfensterWirdGebaut() throws Exception
  {
    Hauptprogramm fenster = new Hauptprogramm();
    assertNotNull(feld(fenster, "karteiAnsicht"));
    assertEquals("Datei", fenster.getJMenuBar().getMenu(0).getText());
    assertEquals("Hilfe", fenster.getJMenuBar().getMenu(fenster.getJMenuBar().getMenuCount() - 1).getText());
    // The window is built but never shown; dispose releases it.
    fenster.dispose();
  }

  @Test
  public void karteiBereinigenVomMenueLoeschtNurVeraltetes() throws Exception
  {
    Kartei kartei = new Kartei();
    // 300 servers, each with a past leave, and every even-numbered one also with a far-future
    // leave. The cleanup must keep only the 150 future leaves.
    for (int i = 0; i < 300; i++) {
      Ministrant m = new Ministrant();
      m.setzeName("N" + i);
      m.setzeGruppe(kartei.holeGruppenlose());
      m.holeBeurlaubungen().hinzufuegen(new Beurlaubung(new Datum(1, 3, 2020), new Datum(5, 3, 2020)));
      if (i % 2 == 0)
        m.holeBeurlaubungen().hinzufuegen(new Beurlaubung(new Datum(1, 3, 2099), new Datum(5, 3, 2099)));
      kartei.holeMinistranten().hinzufuegen(m);
    }
    // Five services: one each in two past years, one each in two far-future years, and one with
    // its default period. The expected count of 3 means only the two past ones may go.
    for (int jahr : new int[] {2020, 2021, 2098, 2099}) {
      Gottesdienst g = new Gottesdienst();
      g.setzePeriode(new EinmaligePeriode(new Datum(1, 3, jahr)));
      kartei.holeGottesdienste().hinzufuegen(g);
    }
    kartei.holeGottesdienste().hinzufuegen(new Gottesdienst());
    Hauptprogramm fenster = new Hauptprogramm();
    ((KarteiAnsicht)feld(fenster, "karteiAnsicht")).setzeKartei(kartei);
    fenster.setSize(800, 600);
    fenster.setVisible(true);
    JMenu bearbeiten = fenster.getJMenuBar().getMenu(1);
    JMenuItem eintrag = null;
    // getItem returns null for separators, hence the null check before reading a label.
    for (int i = 0; i < bearbeiten.getItemCount(); i++)
      if (bearbeiten.getItem(i) != null && "Kartei bereinigen".equals(bearbeiten.getItem(i).getText()))
        eintrag = bearbeiten.getItem(i);
    CountDownLatch fertig = new CountDownLatch(1);
    JMenuItem bereinigen = eintrag;
    // Runs the menu action on the event thread so the test thread can answer its confirmation with
    // Ja. The latch drops only once doClick has returned.
    SwingUtilities.invokeLater(() -> { bereinigen.doClick(); fertig.countDown(); });
    klicke("Ja");
    // Painting the lists while the cleanup runs, as a user's mouse does, reads them under their locks.
    for (int i = 0; i < 3000 && fertig.getCount() > 0; i++) {
      fenster.repaint();
      Thread.sleep(10);
    }
    // The repaint loop stops when the latch reaches zero or after 3000 rounds of 10 ms, about 30
    // seconds; await then allows one more second before failing.
    assertTrue("Bereinigen hängt", fertig.await(1, TimeUnit.SECONDS));
    int beurlaubungen = 0;
    for (int i = 0; i < 300; i++)
      beurlaubungen += ((Ministrant)kartei.holeMinistranten().holeElement(i)).holeBeurlaubungen().holeGroesse();
    assertEquals(150, beurlaubungen);
    assertEquals(3, kartei.holeGottesdienste().holeGroesse());
    // Disposes on the event thread and waits, so the window is gone before the next test.
    SwingUtilities.invokeAndWait(fenster::dispose);
  }

  @Test
  public void ministrantenEingebenSpeichernExportierenLoeschen() throws Exception
  {
    Kartei kartei = new Kartei();
    Dienst leuchter = new Dienst("Leuchter");
    kartei.holeDienste().hinzufuegen(leuchter);
    KarteiAnsicht ansicht = new KarteiAnsicht(kartei);
    MinistrantEditor ed = (MinistrantEditor)ansicht.elementEditor[MINISTRANT];

    Ministrant anna = (Ministrant)neu(ansicht, MINISTRANT);
    text(ed, "vorname", "Anna");
    text(ed, "name", "Huber");
    text(ed, "adresse", "Kirchweg 1");
    text(ed, "plz", "12345");
    text(ed, "wohnort", "Dorf");
    text(ed, "telefonnummer", "0123");
    // Typed with leading zeros; after the reload the date reads without them, as the check further
    // down shows.
    text(ed, "geburtsdatum", "03.04.2012");
    ((ZahlEingabe)feld(ed, "lieblingsperiode")).setzeWert(30);
    verschiebe((JListenVerbund)feld(ed, "dienste"), leuchter);
    ed.uebernehmen();
    // Added straight to the element after uebernehmen, so these bypass the editor but must still
    // survive saving.
    anna.holeFehlzeiten().hinzufuegen(new Fehlzeit(new TagesPeriode(), new Uhrzeit(8, 0), new Uhrzeit(9, 0)));
    anna.holeBeurlaubungen().hinzufuegen(new Beurlaubung(new Datum(1, 3, 2030), new Datum(5, 3, 2030)));

    Ministrant ben = (Ministrant)neu(ansicht, MINISTRANT);
    text(ed, "vorname", "Ben");
    text(ed, "name", "Maier");
    // The partner box lists the editor's Liste partner, so the element's index there selects it.
    Liste partner = (Liste)feld(ed, "partner");
    ((JComboBox)feld(ed, "partnerWahl")).setSelectedIndex(partner.indexVon(anna));
    ed.uebernehmen();

    Kartei neu = speichernUndOeffnen(ansicht);
    // A freshly opened Kartei must not count as changed. Indices 0 and 1 hold the two servers in
    // the order they were added.
    assertFalse(neu.istGeaendert());
    anna = (Ministrant)neu.holeMinistranten().holeElement(0);
    ben = (Ministrant)neu.holeMinistranten().holeElement(1);
    assertEquals("Huber, Anna", anna.darstellung());
    assertEquals("Kirchweg 1|12345|Dorf|0123|3.4.2012|30", anna.holeAdresse() + "|" + anna.holePLZ()
      + "|" + anna.holeWohnort() + "|" + anna.holeTelefonnummer() + "|" + anna.holeGeburtsdatum()
      + "|" + anna.holeLieblingsperiode());
    // No group was chosen in the editor, so the reloaded server must belong to the Kartei's
    // Gruppenlose group.
    assertSame(neu.holeGruppenlose(), anna.holeGruppe());
    assertSame(anna, ben.holePartner());
    assertEquals("Leuchter", anna.holeDienste().toString());
    assertEquals(1, anna.holeFehlzeiten().holeGroesse());
    assertEquals(1, anna.holeBeurlaubungen().holeGroesse());

    File ascii = ordner.newFile();
    ExportManager.holeExportManager().speichernAlsASCII(neu, ascii);
    String s = text(ascii);
    assertTrue(s, s.contains("Ben Maier") && s.contains("Partner:       Anna Huber"));
    // Rules out the text (keine) followed directly by a Gruppenstunde line in the export of these
    // group-less servers.
    assertFalse(s, s.contains("(keine)" + System.lineSeparator() + "Gruppenstunde"));

    // Deleting a server through the list editor must reset its partner's link to Ministrant.kein.
    ansicht.listenEditor[MINISTRANT].loeschen(anna);
    assertSame(Ministrant.kein, ben.holePartner());
  }

  @Test
  public void gruppeMitGruppenstundeLeiterUndMitgliedern() throws Exception
  {
    Kartei kartei = new Kartei();
    Ministrant[] m = new Ministrant[3];
    for (int i = 0; i < 3; i++) {
      m[i] = new Ministrant();
      m[i].setzeVorname("M" + i);
      // The first server starts in Leiterrunde and the other two in Gruppenlose, so each one has
      // to move into the new group.
      m[i].setzeGruppe(i == 0 ? kartei.holeLeiterrunde() : kartei.holeGruppenlose());
      kartei.holeMinistranten().hinzufuegen(m[i]);
    }
    KarteiAnsicht ansicht = new KarteiAnsicht(kartei);
    GruppenEditor ed = (GruppenEditor)ansicht.elementEditor[GRUPPE];
    Gruppe g = (Gruppe)neu(ansicht, GRUPPE);
    text(ed, "name", "Wölflinge");
    JCheckBox stunde = (JCheckBox)feld(ed, "gruppenstunde");
    stunde.setSelected(false);
    // Unticking the group lesson must disable the weekday box; ticking it again re-enables it for
    // the next selection.
    assertFalse(((JComboBox)feld(ed, "wochentag")).isEnabled());
    stunde.setSelected(true);
    ((JComboBox)feld(ed, "wochentag")).setSelectedIndex(2);
    text(ed, "uhrzeit", "17:00");
    verschiebe((JListenVerbund)feld(ed, "gruppenleiter"), m[0]);
    verschiebe((JListenVerbund)feld(ed, "mitglieder"), m[1]);
    verschiebe((JListenVerbund)feld(ed, "mitglieder"), m[2]);
    ed.uebernehmen();
    // If the check fails, its message shows both servers' group names.
    assertSame(m[1].holeGruppe().darstellung() + m[0].holeGruppe().darstellung(), g, m[1].holeGruppe());
    assertTrue(kartei.istGeaendert());

    MinistrantEditor med = (MinistrantEditor)ansicht.elementEditor[MINISTRANT];
    med.setzeElement(m[2]);
    // Showing a member in the server editor must show its new group in the group box.
    assertEquals("Wölflinge", ((JComboBox)feld(med, "gruppe")).getSelectedItem());

    Kartei neu = speichernUndOeffnen(ansicht);
    // The new group is expected at index 1 of the real groups, after the group the Kartei already
    // has.
    g = (Gruppe)neu.holeEchteGruppen().holeElement(1);
    assertEquals("Wölflinge", g.darstellung());
    // Day, time, leader list as text, and member count. Weekday index 2 reloads as Mittwoch, and
    // the two members are the second and third servers.
    assertEquals("Mittwoch 17:00 M0 2", g.holeGruppenstundeTag() + " " + g.holeGruppenstundeZeit()
      + " " + g.holeGruppenleiter() + " " + g.holeMitglieder().holeGroesse());
    assertSame(g, ((Ministrant)neu.holeMinistranten().holeElement(1)).holeGruppe());

    File ascii = ordner.newFile();
    ExportManager.holeExportManager().speichernAlsASCII(neu, ascii);
    String s = text(ascii);
    String nl = System.lineSeparator();
    // The Gruppenstunde block ends with a blank line before the Gruppenleiter heading, written
    // with the platform's line separator.
    assertTrue(s, s.contains("Gruppenstunde:" + nl + "Mittwoch, 17:00" + nl + nl + "Gruppenleiter:" + nl + "M0"));
  }

  @Test
  public void gottesdiensteDefinierenUndImPlanFinden() throws Exception
  {
    Kartei kartei = new Kartei();
    Dienst leuchter = new Dienst("Leuchter"), weihrauch = new Dienst("Weihrauch");
    kartei.holeDienste().hinzufuegen(leuchter);
    kartei.holeDienste().hinzufuegen(weihrauch);
    for (int i = 0; i < 2; i++)
      kartei.holeMinistranten().hinzufuegen(new Ministrant());
    KarteiAnsicht ansicht = new KarteiAnsicht(kartei);
    GottesdienstEditor ed = (GottesdienstEditor)ansicht.elementEditor[GOTTESDIENST];

    Gottesdienst messe = (Gottesdienst)neu(ansicht, GOTTESDIENST);
    text(ed, "name", "Sonntagsmesse");
    text(ed, "uhrzeit", "10:00");
    ((JCheckBox)feld(ed, "probe")).setSelected(true);
    messe.holeAnforderungen().hinzufuegen(anforderung(leuchter, 2));
    messe.holeAnforderungen().hinzufuegen(anforderung(weihrauch, 1));
    ed.uebernehmen();

    Gottesdienst freitag = (Gottesdienst)neu(ansicht, GOTTESDIENST);
    text(ed, "name", "Herz-Jesu-Freitag");
    text(ed, "uhrzeit", "18:30");
    JComboBox art = (JComboBox)feld(feld(ed, "periode"), "art");
    art.setSelectedIndex(3);
    // Index 3 of art selects the kind whose panel is perioden[3]. Weekday index 4 with week number
    // 1 yields exactly one Friday service, the month's first, in the plan below.
    Object monat = ((Object[])feld(feld(ed, "periode"), "perioden"))[3];
    ((JComboBox)feld(monat, "wochentage")).setSelectedIndex(4);
    ((ZahlEingabe)feld(monat, "wochennummer")).setzeWert(1);
    ed.uebernehmen();

    Kartei neu = speichernUndOeffnen(ansicht);
    messe = (Gottesdienst)neu.holeGottesdienste().holeElement(0);
    assertEquals("Sonntagsmesse 10:00 true 2", messe.holeName() + " " + messe.holeUhrzeit() + " "
      + messe.hatProbe() + " " + messe.holeAnforderungen().holeGroesse());
    Plan plan = new Plan(neu);
    // Over this month the plan holds that single monthly Friday service and four weekly Sunday
    // services, listed by date.
    plan.setzeDaten(new Datum(1, 3, 2027), new Datum(28, 3, 2027));
    plan.berechneGottesdienste(null);
    StringBuilder termine = new StringBuilder();
    for (int i = 0; i < plan.holeGottesdienste().holeGroesse(); i++) {
      GottesdienstInstanz gi = (GottesdienstInstanz)plan.holeGottesdienste().holeElement(i);
      termine.append(gi.holeDatum() + " " + gi.holeUhrzeit() + " " + gi.holeName() + "; ");
    }
    assertEquals("5.3.2027 18:30 Herz-Jesu-Freitag; 7.3.2027 10:00 Sonntagsmesse; "
      + "14.3.2027 10:00 Sonntagsmesse; 21.3.2027 10:00 Sonntagsmesse; "
      + "28.3.2027 10:00 Sonntagsmesse; ", termine.toString());
  }

  static basis.Anforderung anforderung(Dienst dienst, int anzahl)
  {
    // Builds a requirement for anzahl places of the given service.
    basis.Anforderung a = new basis.Anforderung();
    a.setzeDienst(dienst);
    a.setzeAnzahl(anzahl);
    return a;
  }

  @Test
  public void aenderungenDerKarteiWerdenBemerkt() throws Exception
  {
    Kartei kartei = new Kartei();
    Ministrant m = new Ministrant();
    m.setzeGruppe(kartei.holeGruppenlose());
    kartei.holeMinistranten().hinzufuegen(m);
    kartei.holeDienste().hinzufuegen(new Dienst("Kreuz"));
    KarteiAnsicht ansicht = new KarteiAnsicht(kartei);
    // Five rounds, each saving and reopening first, so every change starts from an unchanged
    // Kartei. The changes are: a service, an absence, a leave, the absence's weekday, and the
    // group.
    for (int art = 0; art < 5; art++) {
      kartei = speichernUndOeffnen(ansicht);
      assertFalse(kartei.holeInfo(), kartei.istGeaendert());
      Thread.sleep(5);
      m = (Ministrant)kartei.holeMinistranten().holeElement(0);
      switch (art) {
        case 0: m.holeDienste().hinzufuegen(kartei.holeDienste().holeElement(0)); break;
        case 1: m.holeFehlzeiten().hinzufuegen(new Fehlzeit()); break;
        case 2: m.holeBeurlaubungen().hinzufuegen(new Beurlaubung()); break;
        // Relies on the absence added in round 1 having been saved and reopened, and on a new
        // Fehlzeit carrying a WochenPeriode.
        case 3: ((WochenPeriode)((Fehlzeit)m.holeFehlzeiten().holeElement(0)).holePeriode()).setzeWochentag(3); break;
        default: m.setzeGruppe(kartei.holeLeiterrunde());
      }
      assertTrue("Änderung " + art, kartei.istGeaendert());
    }
  }

  @Test
  public void excelExportEnthaeltAlleListen() throws Exception
  {
    Kartei kartei = new Kartei();
    Ministrant m = new Ministrant();
    m.setzeVorname("Clara");
    m.setzeGruppe(kartei.holeGruppenlose());
    kartei.holeMinistranten().hinzufuegen(m);
    // The third argument is what the Dienste sheet is expected to hold in column 1.
    Dienst d = new Dienst("Kreuz", "vorne", "K");
    kartei.holeDienste().hinzufuegen(d);
    m.holeDienste().hinzufuegen(d);
    Gottesdienst g = new Gottesdienst();
    g.setzeName("Vesper");
    kartei.holeGottesdienste().hinzufuegen(g);
    File xls = ordner.newFile("kartei.xls");
    ExportManager.holeExportManager().speichernAlsXLS(kartei, xls);

    HSSFWorkbook mappe = new HSSFWorkbook(new FileInputStream(xls));
    assertEquals("Ministranten Gruppen Gottesdienste Dienste", mappe.getSheetName(0) + " "
      + mappe.getSheetName(1) + " " + mappe.getSheetName(2) + " " + mappe.getSheetName(3));
    // Row 0 of each sheet is the header row, so data starts at row 1. The server's services sit in
    // column 10.
    assertEquals("Clara", mappe.getSheet("Ministranten").getRow(1).getCell(0).getStringCellValue());
    assertEquals("Kreuz", mappe.getSheet("Ministranten").getRow(1).getCell(10).getStringCellValue());
    assertEquals("Leiterrunde", mappe.getSheet("Gruppen").getRow(1).getCell(0).getStringCellValue());
    // Two rows: the header plus the one real group.
    assertEquals(2, mappe.getSheet("Gruppen").getPhysicalNumberOfRows());
    assertEquals("Vesper", mappe.getSheet("Gottesdienste").getRow(1).getCell(0).getStringCellValue());
    assertEquals("K", mappe.getSheet("Dienste").getRow(1).getCell(1).getStringCellValue());
    mappe.close();
  }

  @Test
  public void gruppenleiterWechselnUndLoeschen() throws Exception
  {
    Kartei kartei = new Kartei();
    Ministrant[] m = new Ministrant[2];
    for (int i = 0; i < 2; i++) {
      m[i] = new Ministrant();
      m[i].setzeVorname("L" + i);
      m[i].setzeGruppe(kartei.holeLeiterrunde());
      kartei.holeMinistranten().hinzufuegen(m[i]);
    }
    KarteiAnsicht ansicht = new KarteiAnsicht(kartei);
    Gruppe g = (Gruppe)neu(ansicht, GRUPPE);
    g.holeGruppenleiter().hinzufuegen(m[0]);
    Liste neueLeiter = new Liste();
    neueLeiter.hinzufuegen(m[1]);
    // Replacing the leader list must take the group out of the old leader's led groups and add it
    // to the new leader's.
    g.setzeGruppenleiter(neueLeiter);
    assertFalse(m[0].holeGeleiteteGruppen().contains(g));
    assertTrue(m[1].holeGeleiteteGruppen().contains(g));
    ansicht.listenEditor[MINISTRANT].loeschen(m[1]);
    // Deleting the only leader must empty the group's leader list; the unnamed group then shows
    // (unbenannt).
    assertEquals(0, g.holeGruppenleiter().holeGroesse());
    assertEquals("(unbenannt)", g.darstellung());
  }

  @Test
  public void jaehrlicheFalschesDatumBleibtKorrigierbar() throws Exception
  {
    KarteiAnsicht ansicht = new KarteiAnsicht(new Kartei());
    // perioden[4] is the yearly period panel, cast further down to JJahresPeriodenAuswahl.
    Object jahr = ((Object[])feld(feld(ansicht.elementEditor[GOTTESDIENST], "periode"), "perioden"))[4];
    JTextField datum = (JTextField)feld(jahr, "datum");
    // Typed, not set: the field takes any text while the user types.
    datum.getDocument().remove(0, datum.getDocument().getLength());
    datum.getDocument().insertString(0, "31.13.", null);
    ((dialoge.JJahresPeriodenAuswahl)jahr).setzePeriode(new zeit.JahresPeriode(zeit.JahresPeriode.WEIHNACHTEN));
    assertFalse(datum.isEnabled());
    ((javax.swing.JRadioButton)feld(jahr, "datumRB")).doClick();
    // Choosing the date option again must re-enable the field so the bad text can be corrected.
    assertTrue(datum.isEnabled());
  }

  @Test
  public void startOhneEingabeEndet() throws Exception
  {
    // Starts the class Tarcisius in a new JVM with this test's classpath and the temporary folder
    // as its working directory.
    ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), "Tarcisius");
    pb.directory(ordner.getRoot());
    // Standard input is an empty file, so any prompt immediately reads end of input, and all
    // output is discarded.
    pb.redirectInput(ordner.newFile());
    pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
    pb.redirectError(ProcessBuilder.Redirect.DISCARD);
    Process p = pb.start();
    try {
      // The process must end within 30 seconds with exit code 0; finally kills it either way.
      assertTrue("Der Start fragt endlos", p.waitFor(30, TimeUnit.SECONDS));
      assertEquals(0, p.exitValue());
    } finally {
      p.destroyForcibly();
    }
  }
}
