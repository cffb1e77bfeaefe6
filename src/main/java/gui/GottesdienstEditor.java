/*
 * Edits one Gottesdienst on three tabs: general data, Anforderungen and remarks. When one of the
 * text components loses focus, uebernehmen copies every field into the element, while the Probe
 * checkbox and the period selection have listener objects that receive this editor. setzeElement
 * writes the fields into the previous element before it switches, so pending edits stay with the
 * Gottesdienst they were made for. setzeKartei detaches the current element, hands the new
 * Kartei's Dienste to the Anforderung dialog and then shows that Kartei's first Gottesdienst.
 */
package gui;

import basis.Gottesdienst;

import dateien.Kartei;

import dialoge.JAnforderungDialog;
import dialoge.JPeriodenAuswahl;

import solvador.FormatTextFeld;
import solvador.ZeitFormat;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import listen.Element;
import listen.JListe;
import listen.Liste;

import zeit.Uhrzeit;

/**
 * Editor for a single Gottesdienst in a Kartei: name, time, period, rehearsal and the
 * Anforderungen, which are edited in a JAnforderungDialog.
 */
public class GottesdienstEditor extends KarteiElementEditor
{
  /**
   * The Gottesdienst on screen; while it is null, uebernehmen returns at once and no element
   * receives the fields.
   */
  Gottesdienst element;
  /**
   * Starts as an empty Liste so it is not null before setzeKartei replaces it with the Kartei's
   * Dienste.
   */
  Liste dienste = new Liste();
  JAnforderungDialog anforderungDialog = new JAnforderungDialog();

  private JTextField name = new JTextField(20);
  private FormatTextFeld uhrzeit = new FormatTextFeld(new ZeitFormat());
  JPeriodenAuswahl periode = new JPeriodenAuswahl();
  JCheckBox probe = new JCheckBox("Probe");
  /**
   * The empty start list is only a placeholder until setzeElement passes in the element's own
   * Anforderungen.
   */
  private JListe anforderungen = new JListe(new Liste());
  private JTextArea anmerkungen = new JTextArea(7, 50);

  public GottesdienstEditor()
  {
    Container allgemein = karte();
    Container north = new JPanel(new BorderLayout(5,5));
    JPanel zeit = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    zeit.add(label("Uhrzeit "));
    zeit.add(uhrzeit);
    uhrzeit.setColumns(5);
    north.add("West", label("Bezeichnung"));
    north.add("Center", name);
    north.add("East", zeit);

    JPanel perio = new JPanel(new BorderLayout(5,5));
    perio.add("Center", periode);
    perio.add("South", probe);
    perio.setBorder(border("Termin"));

    allgemein.add("North", north);
    allgemein.add("Center", perio);
    add("Allgemeines", allgemein);

    anforderungen.setBorder(border("Anforderungen"));
    anforderungen.registriereJListenAktion(new GottesdienstEditorAnforderungsAktion(this));
    add("Anforderungen", karte(anforderungen));

    JPanel anm = new JPanel(new GridLayout(1, 1));
    anm.add(new JScrollPane(anmerkungen, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
    anm.setBorder(border("Anmerkungen"));
    add("Anmerkungen", karte(anm));

    // One adapter serves all three text components, and its uebernehmen copies every field, not
    // just the one that lost focus.
    FocusAdapter uebernah = new FocusAdapter() {
      public void focusLost(FocusEvent e) { uebernehmen(); }
    };
    name.addFocusListener(uebernah);
    uhrzeit.addFocusListener(uebernah);
    anmerkungen.addFocusListener(uebernah);
    // uebernehmen does not copy the Probe state, so this listener is the only path in this class
    // that stores it.
    probe.addChangeListener(new GottesdienstEditorProbeListener(this));
    periode.addItemListener(new GottesdienstEditorPeriodenListener(this));
  }

  public Element neu()
  {
    Gottesdienst neu = new Gottesdienst();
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
    // Must run while this.element still points at the old Gottesdienst; after the assignment the
    // pending edits would have nowhere to go.
    uebernehmen();
    this.element = (Gottesdienst)element;
    if (this.element == null) return;

    name.setText(this.element.holeName());
    // The Uhrzeit's text form is what uebernehmen later parses back.
    uhrzeit.setText(this.element.holeUhrzeit().toString());
    // The listeners write the loaded values back into the same element.
    periode.setzePeriode(this.element.holePeriode());
    probe.setSelected(this.element.hatProbe());
    anforderungen.setzeListe(this.element.holeAnforderungen());
    anmerkungen.setText(this.element.holeAnmerkungen());
  }

  public void uebernehmen()
  {
    if (element == null) return;
    element.setzeName(name.getText());
    // Text that does not parse keeps the old time.
    try {
      element.setzeUhrzeit(new Uhrzeit(uhrzeit.getText()));
    } catch (Exception e) {
    }
    // The period is read here as well as by its item listener, so a focus loss also stores it.
    element.setzePeriode(periode.holePeriode());
    element.setzeAnmerkungen(anmerkungen.getText());
  }

  public void setzeKartei(Kartei kartei)
  {
    // Detaching first stores pending edits in the old Kartei's element, and the reloads below then
    // write into nothing.
    setzeElement(null);
    dienste = kartei.holeDienste();
    anforderungDialog.setzeDienste(dienste);
    // Shows the first Gottesdienst of the new Kartei, or nothing when the Kartei has none.
    Liste gottesdienste = kartei.holeGottesdienste();
    setzeElement(gottesdienste.holeGroesse() == 0 ? null : gottesdienste.holeElement(0));
  }
}
