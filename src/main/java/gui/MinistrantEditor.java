/*
 * Edits one Ministrant on four tabs: personal data with group, partner and favourite period; the
 * assigned Dienste; Fehlzeiten and Beurlaubungen; and notes. uebernehmen copies the text fields,
 * birth date, favourite period and notes when a text field loses focus. Group and partner are set
 * by action listeners that map the selected index back into the lists gruppen and partner.
 * setzeKartei must run before neu, because neu takes the group-less Gruppe from the stored Kartei.
 * Each Sperren list is shown by a JListe and edited by a manager, and setzeElement gives both the
 * same list of the element.
 */
package gui;

import basis.Gruppe;
import basis.Ministrant;

import dateien.Kartei;

import dialoge.BeurlaubungManager;
import dialoge.FehlzeitManager;

import solvador.DatumFormat;
import solvador.FormatTextFeld;
import solvador.ZahlEingabe;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import listen.Element;
import listen.JListe;
import listen.JListenVerbund;
import listen.KlapplistenModell;
import listen.Liste;

import zeit.Datum;

/**
 * Editor for a single Ministrant in a Kartei; text fields are written back whenever they lose
 * focus, group and partner as soon as another entry is chosen.
 */
public class MinistrantEditor extends KarteiElementEditor
{
  /**
   * Null until setzeKartei runs; neu reads it.
   */
  private Kartei kartei;
  /**
   * Combo index i stands for gruppen.holeElement(i), so this field and gruppenModell must hold the
   * same list; setzeKartei replaces both together.
   */
  private Liste gruppen = new Liste();
  /**
   * Holds the Kartei's Ministranten followed by Ministrant.kein; combo indices map into it the
   * same way as for gruppen.
   */
  private Liste partner = new Liste();
  private Ministrant element;

  private JTextField vorname = new JTextField(15);
  private JTextField name = new JTextField(15);
  private JTextField adresse = new JTextField();
  private JTextField plz = new JTextField();
  private JTextField wohnort = new JTextField();
  private JTextField telefonnummer = new JTextField();
  private FormatTextFeld geburtsdatum = new FormatTextFeld(new DatumFormat());
  private KlapplistenModell gruppenModell = new KlapplistenModell(gruppen);
  private JComboBox gruppe = new JComboBox(gruppenModell);
  private KlapplistenModell partnerModell = new KlapplistenModell(partner);
  private JComboBox partnerWahl = new JComboBox(partnerModell);
  /**
   * The label beside it says that 0 stands for no favourite period.
   */
  private ZahlEingabe lieblingsperiode = new ZahlEingabe(0, 100, 50);
  /**
   * Per its border title, the left side holds the Dienste assigned to the element.
   */
  private JListenVerbund dienste = new JListenVerbund(new Liste(), new Liste());
  /**
   * Each manager edits the same list that its JListe shows; setzeElement hands both the element's
   * list.
   */
  private FehlzeitManager fehlzeitManager = new FehlzeitManager();
  private BeurlaubungManager beurlaubungManager = new BeurlaubungManager();
  private JListe fehlzeiten = new JListe(new Liste());
  private JListe beurlaubungen = new JListe(new Liste());
  private JTextArea notizen = new JTextArea(7, 50);

  public MinistrantEditor()
  {
    Container allgemein = karte();
    Container labels = new JPanel(new GridLayout(0, 1, 5, 5));
    Container felder = new JPanel(new GridLayout(0, 1, 5, 5));
    labels.add(label("Vorname"));
    felder.add(vorname);
    labels.add(label("Name"));
    felder.add(name);
    labels.add(label("Adresse"));
    felder.add(adresse);
    labels.add(label("PLZ"));
    felder.add(plz);
    labels.add(label("Wohnort"));
    felder.add(wohnort);
    labels.add(label("Telefon"));
    felder.add(telefonnummer);
    labels.add(label("Geburtsdatum"));
    felder.add(geburtsdatum);
    labels.add(label("Gruppe"));
    felder.add(gruppe);
    labels.add(label("Partner"));
    felder.add(partnerWahl);
    labels.add(label("Lieblingsperiode (0 = keine)"));
    JPanel periode = new JPanel(new BorderLayout());
    periode.add("West", lieblingsperiode);
    felder.add(periode);
    allgemein.add("West", labels);
    allgemein.add("Center", felder);
    add("Allgemeines", allgemein);

    dienste.setBorder(border("Dienste (links: zugeteilt)"));
    add("Dienste", karte(dienste));

    fehlzeiten.setBorder(border("Fehlzeiten"));
    beurlaubungen.setBorder(border("Beurlaubungen"));
    fehlzeiten.registriereJListenAktion(fehlzeitManager);
    beurlaubungen.registriereJListenAktion(beurlaubungManager);
    JPanel sperren = new JPanel(new GridLayout(1, 2, 5, 5));
    sperren.add(fehlzeiten);
    sperren.add(beurlaubungen);
    add("Sperren", karte(sperren));

    JPanel notiz = new JPanel(new GridLayout(1, 1));
    notiz.add(new JScrollPane(notizen, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
    notiz.setBorder(border("Notizen"));
    add("Notizen", karte(notiz));

    // The favourite-period input is not registered here, so its value reaches the element only
    // when one of these fields loses focus.
    FocusAdapter uebernah = new FocusAdapter() {
      public void focusLost(FocusEvent e) { uebernehmen(); }
    };
    vorname.addFocusListener(uebernah);
    name.addFocusListener(uebernah);
    adresse.addFocusListener(uebernah);
    plz.addFocusListener(uebernah);
    wohnort.addFocusListener(uebernah);
    telefonnummer.addFocusListener(uebernah);
    geburtsdatum.addFocusListener(uebernah);
    notizen.addFocusListener(uebernah);

    // Group and partner are written only when the user picks one, so a stale box never overwrites
    // a change made elsewhere (e.g. in the group editor).
    gruppe.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // getSelectedIndex() is -1 when nothing is chosen; the check keeps that index away from
        // holeElement.
        if (element != null && gruppe.getSelectedIndex() >= 0)
          element.setzeGruppe((Gruppe)gruppen.holeElement(gruppe.getSelectedIndex()));
      }
    });
    partnerWahl.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The same rule holds for the partner box, whose last index is Ministrant.kein.
        if (element != null && partnerWahl.getSelectedIndex() >= 0)
          element.setzePartner((Ministrant)partner.holeElement(partnerWahl.getSelectedIndex()));
      }
    });
  }

  /**
   * The new Ministrant starts in the group "(keine)"; the ListenEditor adds it to the list.
   */
  public Element neu()
  {
    Ministrant neu = new Ministrant();
    // kartei must already be set by setzeKartei, since the new Ministrant gets its group-less
    // Gruppe.
    neu.setzeGruppe(kartei.holeGruppenlose());
    setzeElement(neu);
    vorname.requestFocus();
    return neu;
  }

  /**
   * Writes back the old element first, then loads the new one; with null nothing is loaded and
   * nothing is written back any more.
   */
  public void setzeElement(Element element)
  {
    // Runs before the assignment, so pending edits go to the Ministrant being left.
    uebernehmen();
    this.element = (Ministrant)element;
    if (this.element == null) return;

    vorname.setText(this.element.holeVorname());
    name.setText(this.element.holeName());
    adresse.setText(this.element.holeAdresse());
    plz.setText(this.element.holePLZ());
    wohnort.setText(this.element.holeWohnort());
    telefonnummer.setText(this.element.holeTelefonnummer());
    geburtsdatum.setText(this.element.holeGeburtsdatum().toString());
    // indexVon gives the position of the element's group in gruppen, which is the position the
    // combo box uses.
    gruppe.setSelectedIndex(gruppen.indexVon(this.element.holeGruppe()));
    partnerWahl.setSelectedIndex(partner.indexVon(this.element.holePartner()));
    lieblingsperiode.setzeWert(this.element.holeLieblingsperiode());
    dienste.setzeSenke(this.element.holeDienste());
    // The manager and the JListe receive the same list, so the list shows what the manager
    // changes.
    fehlzeitManager.setzeListe(this.element.holeFehlzeiten());
    fehlzeiten.setzeListe(this.element.holeFehlzeiten());
    beurlaubungManager.setzeListe(this.element.holeBeurlaubungen());
    beurlaubungen.setzeListe(this.element.holeBeurlaubungen());
    notizen.setText(this.element.holeNotizen());
  }

  public void uebernehmen()
  {
    if (element == null) return;
    element.setzeVorname(vorname.getText());
    element.setzeName(name.getText());
    element.setzeAdresse(adresse.getText());
    element.setzePLZ(plz.getText());
    element.setzeWohnort(wohnort.getText());
    element.setzeTelefonnummer(telefonnummer.getText());
    // Text that does not parse keeps the old date.
    try {
      element.setzeGeburtsdatum(new Datum(geburtsdatum.getText()));
    } catch (Exception e) {
    }
    element.setzeLieblingsperiode(lieblingsperiode.holeWert());
    element.setzeNotizen(notizen.getText());
  }

  public void setzeKartei(Kartei kartei)
  {
    // Detaches the current element first, so swapping the models writes nothing into it.
    setzeElement(null);
    this.kartei = kartei;
    // The listeners read the field gruppen, so it is replaced together with the model's list to
    // keep indices in step.
    gruppen = kartei.holeGruppen();
    gruppenModell.setzeListe(gruppen);
    partner = kartei.holeMinistranten().holeKopie();
    // Appended after the Ministranten, Ministrant.kein becomes the last entry of the partner box.
    partner.hinzufuegen(Ministrant.kein);
    kartei.holeMinistranten().verknuepfenMit(partner);
    partnerModell.setzeListe(partner);
    // The Kartei's Dienste are the source; the empty sink stands in until setzeElement sets the
    // element's Dienste.
    dienste.setzeQuelleUndSenke(kartei.holeDienste(), new Liste());
    // Shows the first Ministrant of the new Kartei, or nothing when the Kartei has none.
    Liste ministranten = kartei.holeMinistranten();
    setzeElement(ministranten.holeGroesse() == 0 ? null : ministranten.holeElement(0));
  }
}
