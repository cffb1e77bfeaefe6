/*
 * Drives the plan window directly through its Swing components, which the Oberflaeche helpers feld
 * and finde reach by private field name or by type, without ever showing the window. Most tests
 * build the same small filled plan with plan(), open a Plandarstellung on it, and then act on the
 * line-up combo boxes, the text fields, the service selector gdiAnzeige or the clipboard. They
 * then check that the plan's instances match what the window shows. The rehearsal test opens a
 * dialog through invokeLater and fills it from the test thread, so the order of those calls
 * matters. One test checks JPagePreview paging on its own.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static solvador.Oberflaeche.feld;
import static solvador.Oberflaeche.aufEreignisThread;
import static solvador.Oberflaeche.finde;
import static solvador.Oberflaeche.klicke;
import static solvador.Oberflaeche.knopf;

import basis.Anforderung;
import basis.Dienst;
import basis.Gottesdienst;
import basis.Ministrant;

import dateien.Kartei;
import dateien.Plan;

import erstellung.PlanFehlerBehandler;

import solvador.JPagePreview;
import solvador.SeitenAuswahl;
import solvador.Zwischenablage;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;
import instanzen.MinistrantInstanz;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

import javax.swing.AbstractButton;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import listen.Liste;

import org.junit.Test;

import zeit.Datum;
import zeit.Uhrzeit;

/**
 * The plan window: line-up swaps, freezing, the clipboard and the page preview.
 */
public class PlandarstellungTest
{
  /** A filled plan of three Sundays, two Leuchter each, from six servers without partners. */
  private static Plan plan() throws Exception
  {
    Kartei k = new Kartei();
    Dienst leuchter = new Dienst("Leuchter");
    k.holeDienste().hinzufuegen(leuchter);
    // Each of the six servers can do Leuchter, so each service's two places can be filled without
    // conflicts.
    for (int i = 0; i < 6; i++) {
      Ministrant m = new Ministrant();
      m.setzeVorname("M" + i);
      m.holeDienste().hinzufuegen(leuchter);
      k.holeMinistranten().hinzufuegen(m);
    }
    Gottesdienst g = new Gottesdienst();
    g.setzeUhrzeit(new Uhrzeit(10, 0));
    Anforderung a = new Anforderung();
    a.setzeDienst(leuchter);
    a.setzeAnzahl(2);
    g.holeAnforderungen().hinzufuegen(a);
    k.holeGottesdienste().hinzufuegen(g);
    Plan p = new Plan(k);
    // With the one weekly service, this range yields three GottesdienstInstanz entries, which the
    // tests reach as indices 0 to 2.
    p.setzeDaten(new Datum(7, 3, 2027), new Datum(21, 3, 2027));
    p.berechneGottesdienste(null);
    // The handler returns FRAGEZEICHEN_EINSETZEN for every service and requirement pair, so
    // filling never stops to ask.
    p.bestuecken(null, (gi, ai) -> PlanFehlerBehandler.FRAGEZEICHEN_EINSETZEN);
    return p;
  }

  private static JComponent aufstellung(Plandarstellung pd) throws Exception
  {
    // Unwraps the scroll pane held in the private field aufstellungen to the panel it scrolls,
    // where the per-place combo boxes and text fields live.
    return (JComponent)((JScrollPane)feld(pd, "aufstellungen")).getViewport().getView();
  }

  @Test
  public void tauschenZeigtDenEingesetztenMinistranten() throws Exception
  {
    Plan p = plan();
    Plandarstellung pd = new Plandarstellung(p);
    AnforderungsInstanz ai = (AnforderungsInstanz)((GottesdienstInstanz)p.holeGottesdienste()
      .holeElement(0)).holeAnforderungsInstanzen().holeElement(0);
    JComboBox box = finde(aufstellung(pd), JComboBox.class).get(0);
    // The modulo wraps back to the first item, so four rounds also cover a box with fewer items.
    // Each new selection must show up at once as the first place of the first requirement.
    for (int runde = 0; runde < 4; runde++) {
      box.setSelectedIndex((box.getSelectedIndex() + 1) % box.getItemCount());
      assertEquals(ai.holeAufstellung(0).darstellung(), box.getSelectedItem());
    }
  }

  @Test
  public void eingefrorenerPlanIstNurLesbar() throws Exception
  {
    Plan p = plan();
    Plandarstellung pd = new Plandarstellung(p);
    pd.planEinfrieren();
    assertTrue(p.istEingefroren());
    // A frozen line-up must offer no combo boxes or text fields, while gdiAnzeige keeps its
    // selector box on the first service.
    assertEquals(0, finde(aufstellung(pd), JComboBox.class).size());
    assertEquals(0, finde(aufstellung(pd), JTextField.class).size());
    assertEquals(0, finde(pd.gdiAnzeige, JTextField.class).size());
    assertEquals(0, finde(pd.gdiAnzeige, JComboBox.class).get(0).getSelectedIndex());
  }

  @Test
  public void einfuegenInSpaeterenGottesdienst() throws Exception
  {
    Plandarstellung pd = new Plandarstellung(plan());
    // Selects the third service before the field lookup, so the paste has to land in that
    // service's field.
    pd.gdiAnzeige.setzeIndex(2);
    JTextField feld = finde(aufstellung(pd), JTextField.class).get(0);
    // The window is never shown and cannot take real focus, so each focus listener is called by
    // hand to make the field count as focused for the paste.
    for (FocusListener l : feld.getFocusListeners())
      l.focusGained(new FocusEvent(feld, FocusEvent.FOCUS_GAINED));
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("Kerzen"), null);
    Zwischenablage.holeZwischenablage().holeEinfuegenMenueEintrag().doClick();
    // The pasted text is expected in front of the field's existing text.
    assertEquals("KerzenLeuchter", feld.getText());
  }

  @Test
  public void probeNachUmbenennenBearbeiten() throws Exception
  {
    Plan p = plan();
    Plandarstellung pd = new Plandarstellung(p);
    GottesdienstInstanz gi = (GottesdienstInstanz)p.holeGottesdienste().holeElement(0);
    JTextField name = (JTextField)feld(pd.gdiAnzeige, "bezeichnung");
    name.setText("Hochamt mit Chor");
    // Losing focus is what commits the typed name before the rehearsal dialog opens.
    for (FocusListener l : name.getFocusListeners())
      l.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
    JButton bearbeiten = (JButton)feld(pd.gdiAnzeige, "probeBearbeiten");
    // The click runs later on the event thread, so the test thread stays free to find and fill the
    // dialog it opens.
    SwingUtilities.invokeLater(bearbeiten::doClick);
    AbstractButton ok = knopf("OK");
    // The dialog's text fields are date, time and place, in that order.
    List<JTextField> felder = finde(SwingUtilities.getWindowAncestor(ok), JTextField.class);
    aufEreignisThread(() -> {
      felder.get(0).setText("6.3.2027");
      felder.get(1).setText("17:30");
      felder.get(2).setText("Sakristei");
    });
    klicke("OK");
    while (ok.isShowing()) Thread.sleep(20);
    aufEreignisThread(() -> {});
    assertEquals("6.3.2027 17:30 Sakristei", gi.holeProbe().holeDatum() + " "
      + gi.holeProbe().holeUhrzeit() + " " + gi.holeProbe().holeOrt());
    JComboBox box = finde(pd.gdiAnzeige, JComboBox.class).get(0);
    // The renamed service must still be selected and still show its new name after the rehearsal
    // edit.
    assertEquals("Sonntag, 7.3.2027, 10:00 (Hochamt mit Chor)", box.getSelectedItem());
    assertEquals(0, box.getSelectedIndex());
  }

  @Test
  public void vorschauBlaettertDurchLaengerenPlan() throws Exception
  {
    JPagePreview vorschau = new JPagePreview();
    Book kurz = new Book(), lang = new Book();
    Printable leer = (g, pf, i) -> Printable.PAGE_EXISTS;
    kurz.append(leer, new PageFormat());
    lang.append(leer, new PageFormat(), 3);
    vorschau.setPages(kurz);
    // Loading one page and then three checks that the selector takes the new page count.
    vorschau.setPages(lang);
    SeitenAuswahl auswahl = finde(vorschau, SeitenAuswahl.class).get(0);
    JButton[] knoepfe = (JButton[])feld(auswahl, "buttons");
    knoepfe[2].doClick();
    // Two clicks on the third button move from page index 0 to 2; the label counts from one, so it
    // reads 3 von 3.
    knoepfe[2].doClick();
    assertEquals(2, vorschau.getPageIndex());
    assertEquals(" 3 von 3 ", ((JLabel)feld(auswahl, "label")).getText());
  }

  @Test
  public void leereStelleBesetzen() throws Exception
  {
    Plan p = plan();
    AnforderungsInstanz ai = (AnforderungsInstanz)((GottesdienstInstanz)p.holeGottesdienste()
      .holeElement(0)).holeAnforderungsInstanzen().holeElement(0);
    MinistrantInstanz erster = ai.holeAufstellung(0), zweiter = ai.holeAufstellung(1);
    // Empties the requirement, puts the first server back, and registers the second only as an
    // alternative, which leaves place 1 open.
    ai.reset();
    ai.stelleAuf(erster);
    ai.definiereAlternative(zweiter);
    Plandarstellung pd = new Plandarstellung(p);
    // Choosing the alternative in the second box must fill place 1 and leave place 0 untouched.
    finde(aufstellung(pd), JComboBox.class).get(1).setSelectedItem(zweiter.darstellung());
    assertSame(zweiter, ai.holeAufstellung(1));
    assertSame(erster, ai.holeAufstellung(0));
  }

  @Test
  public void kuerzereListeBehaeltDieEingabe() throws Exception
  {
    Plan p = plan();
    Plandarstellung pd = new Plandarstellung(p);
    pd.gdiAnzeige.setzeIndex(2);
    GottesdienstInstanz dritter = (GottesdienstInstanz)p.holeGottesdienste().holeElement(2);
    JTextField name = (JTextField)feld(pd.gdiAnzeige, "bezeichnung");
    // The name is typed but never committed by a focus change.
    name.setText("Hochamt");
    Liste kurz = new Liste();
    kurz.hinzufuegen(p.holeGottesdienste().holeElement(0));
    kurz.hinzufuegen(p.holeGottesdienste().holeElement(1));
    // Switching to a two-entry list must still write the pending text into the third instance. The
    // selector then shows the shorter list's last entry (index 1) with an empty name field.
    pd.gdiAnzeige.setzeListe(kurz);
    assertEquals("Hochamt", dritter.holeName());
    assertSame(kurz.holeElement(1), pd.gdiAnzeige.holeElement());
    assertEquals("", name.getText());
  }
}
