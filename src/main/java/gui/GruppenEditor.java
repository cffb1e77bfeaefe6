/*
 * Edits one Gruppe: optional name, the weekly Gruppenstunde with weekday and time, notes, and the
 * leaders and members. Leaders and members are each chosen in a JListenVerbund between a source
 * list and the element's own list. Name, time and notes are copied by uebernehmen on focus loss,
 * while the Gruppenstunde checkbox and the weekday box use listener objects that receive this
 * editor. setzeKartei detaches the current Gruppe, sets both sources from the new Kartei and shows
 * its first real group.
 */
package gui;

import basis.Gruppe;

import dateien.Kartei;

import solvador.FormatTextFeld;
import solvador.ZeitFormat;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import listen.Element;
import listen.JListenVerbund;
import listen.Liste;

import zeit.Uhrzeit;
import zeit.ZeitKonstanten;

/**
 * Editor for a single Gruppe in a Kartei; leaders come from the Leiterrunde, members from the
 * servers without a group, so moving one really changes its group.
 */
public class GruppenEditor extends KarteiElementEditor
{
  Gruppe element;

  private JTextField name = new JTextField(20);
  JCheckBox gruppenstunde = new JCheckBox("Gruppenstunde");
  /**
   * The box's index is the weekday number: setzeElement selects holeWochentag() directly.
   */
  JComboBox wochentag = new JComboBox(ZeitKonstanten.WT_NAMEN);
  FormatTextFeld uhrzeit = new FormatTextFeld(new ZeitFormat());
  /**
   * Source and sink start as placeholders; setzeKartei sets the source and setzeElement the sink.
   */
  private JListenVerbund gruppenleiter = new JListenVerbund(new Liste(), new Liste());
  private JListenVerbund mitglieder = new JListenVerbund(new Liste(), new Liste(), true);
  private JTextArea notizen = new JTextArea(7, 50);

  public GruppenEditor()
  {
    Container allgemein = karte();
    Container north = new JPanel(new BorderLayout(5,5));
    north.add("West", label("Name (opt.)"));
    north.add("Center", name);

    JPanel stunde = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    stunde.add(gruppenstunde);
    stunde.add(wochentag);
    stunde.add(uhrzeit);
    uhrzeit.setColumns(5);
    wochentag.setEnabled(false);
    uhrzeit.setEnabled(false);
    north.add("South", stunde);

    JPanel beschr = new JPanel(new GridLayout(1, 1));
    beschr.add(new JScrollPane(notizen, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
    beschr.setBorder(border("Notizen"));

    allgemein.add("North", north);
    allgemein.add("Center", beschr);
    add("Allgemeines", allgemein);

    // As the titles say, the right side of each pair is the source list.
    gruppenleiter.setBorder(border("Gruppenleiter (rechts: Leiterrunde)"));
    mitglieder.setBorder(border("Mitglieder (rechts: ohne Gruppe)"));
    JPanel personen = new JPanel(new GridLayout(0, 1, 5, 5));
    personen.add(gruppenleiter);
    personen.add(mitglieder);
    add("Personen", karte(personen));

    FocusAdapter uebernah = new FocusAdapter() {
      public void focusLost(FocusEvent e) { uebernehmen(); }
    };
    // The weekday box and the checkbox are not registered here, because uebernehmen does not copy
    // them; their own listeners do.
    name.addFocusListener(uebernah);
    uhrzeit.addFocusListener(uebernah);
    notizen.addFocusListener(uebernah);
    gruppenstunde.addChangeListener(new GruppenEditorGruppenstundeListener(this));
    wochentag.addItemListener(new GruppenEditorWochentagListener(this));
  }

  public Element neu()
  {
    Gruppe neu = new Gruppe();
    setzeElement(neu);
    name.requestFocus();
    return neu;
  }

  /**
   * Writes back the old element first, then loads the new one; with null nothing is loaded and
   * nothing is written back any more.
   */
  public void setzeElement(Element element)
  {
    uebernehmen();
    this.element = (Gruppe)element;
    if (this.element == null) return;

    name.setText(this.element.holeName());
    // The listeners write the loaded values back into the same element.
    gruppenstunde.setSelected(this.element.hatGruppenstunde());
    // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or past the
    // last name, so holeWochentag() must lie within WT_NAMEN.
    wochentag.setSelectedIndex(this.element.holeGruppenstundeTag().holeWochentag());
    uhrzeit.setText(this.element.holeGruppenstundeZeit().toString());
    // The sinks become the element's own leader and member lists.
    gruppenleiter.setzeSenke(this.element.holeGruppenleiter());
    mitglieder.setzeSenke(this.element.holeMitglieder());
    notizen.setText(this.element.holeNotizen());
  }

  public void uebernehmen()
  {
    if (element == null) return;
    element.setzeName(name.getText());
    // Text that does not parse keeps the old time.
    try {
      // Only the time is parsed here; the weekday is stored by its item listener.
      element.setzeGruppenstundeZeit(new Uhrzeit(uhrzeit.getText()));
    } catch (Exception e) {
    }
    element.setzeNotizen(notizen.getText());
  }

  public void setzeKartei(Kartei kartei)
  {
    // Stores pending edits in the old Kartei's group and detaches it before the sources change.
    setzeElement(null);
    // The new empty sinks stand in until setzeElement below sets the group's own lists.
    gruppenleiter.setzeQuelleUndSenke(kartei.holeLeiterrunde().holeMitglieder(), new Liste());
    mitglieder.setzeQuelleUndSenke(kartei.holeGruppenlose().holeMitglieder(), new Liste());
    // Shows the first group of the new Kartei.
    setzeElement(kartei.holeEchteGruppen().holeElement(0));
  }
}
