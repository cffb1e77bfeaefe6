/*
 * Edits one GottesdienstInstanz of a Plan on two tabs: name, date, time, the Probe with its own
 * date, time and place, and the Anforderungen. Losing focus in any of the six text fields calls
 * uebernehmen, which copies all of them; the Probe checkbox has its own listener. setzeElement
 * writes the previous instance back and then loads the new one, but a frozen instance is neither
 * loaded nor written, so the fields keep their old text while it is selected. The constructor ends
 * with setzeKartei, which only hands the Kartei's Dienste to the Anforderung dialog.
 */
package gui;

import basis.Gottesdienst;

import dateien.Kartei;
import dateien.Plan;

import dialoge.JAnforderungDialog;

import solvador.DatumFormat;
import solvador.FormatTextFeld;
import solvador.ZeitFormat;

import instanzen.GottesdienstInstanz;
import instanzen.Probe;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import listen.Element;
import listen.JListe;
import listen.Liste;

import zeit.Datum;
import zeit.Uhrzeit;

/**
 * Editor for a single GottesdienstInstanz of a plan that is not yet filled; a frozen instance is
 * never written.
 */
public class GottesdienstInstanzEditor extends KarteiElementEditor
{
  /**
   * Used by neu only, as the owner of each new instance and the source of its date.
   */
  private final Plan plan;
  /**
   * While this is null or frozen, uebernehmen writes nothing.
   */
  GottesdienstInstanz element;
  Liste dienste = new Liste();
  JAnforderungDialog anforderungDialog = new JAnforderungDialog();

  private JTextField name = new JTextField(20);
  private FormatTextFeld datum = new FormatTextFeld(new DatumFormat());
  private FormatTextFeld uhrzeit = new FormatTextFeld(new ZeitFormat());
  JCheckBox probe = new JCheckBox("Probe");
  FormatTextFeld probeDatum = new FormatTextFeld(new DatumFormat());
  FormatTextFeld probeUhrzeit = new FormatTextFeld(new ZeitFormat());
  JTextField probeOrt = new JTextField();
  private JListe anforderungen = new JListe(new Liste());

  /**
   * Runs before the plan has its dates, so it reads none of them.
   */
  public GottesdienstInstanzEditor(Plan plan, Kartei kartei)
  {
    this.plan = plan;
    Container allgemein = karte();
    Container labels = new JPanel(new GridLayout(0, 1, 5, 5));
    Container felder = new JPanel(new GridLayout(0, 1, 5, 5));
    labels.add(label("Bezeichnung"));
    felder.add(name);
    labels.add(label("Datum"));
    felder.add(datum);
    labels.add(label("Uhrzeit"));
    felder.add(uhrzeit);
    // The empty label fills the label column's row beside the checkbox; each GridLayout(0, 1)
    // makes one row per component, so both columns need the same number of components to stay
    // aligned.
    labels.add(label(""));
    felder.add(probe);
    labels.add(label("Probe: Datum"));
    felder.add(probeDatum);
    labels.add(label("Uhrzeit"));
    felder.add(probeUhrzeit);
    labels.add(label("Ort (opt.)"));
    felder.add(probeOrt);
    // The three Probe fields start disabled; this constructor does not enable them.
    probeDatum.setEnabled(false);
    probeUhrzeit.setEnabled(false);
    probeOrt.setEnabled(false);
    allgemein.add("West", labels);
    allgemein.add("Center", felder);
    add("Allgemeines", allgemein);

    anforderungen.setBorder(border("Anforderungen"));
    anforderungen.registriereJListenAktion(new GottesdienstInstanzEditorAnforderungsAktion(this));
    add("Anforderungen", karte(anforderungen));

    FocusAdapter uebernah = new FocusAdapter() {
      public void focusLost(FocusEvent e) { uebernehmen(); }
    };
    name.addFocusListener(uebernah);
    datum.addFocusListener(uebernah);
    uhrzeit.addFocusListener(uebernah);
    probeDatum.addFocusListener(uebernah);
    probeUhrzeit.addFocusListener(uebernah);
    probeOrt.addFocusListener(uebernah);
    probe.addChangeListener(new GottesdienstInstanzEditorProbeListener(this));
    setzeKartei(kartei);
  }

  public Element neu()
  {
    // Builds the instance from a fresh Gottesdienst dated plan.holeVon(), so unlike the
    // constructor, neu needs the plan's dates to be set already.
    GottesdienstInstanz neu = new GottesdienstInstanz(plan, new Gottesdienst(), plan.holeVon());
    setzeElement(neu);
    name.requestFocus();
    return neu;
  }

  /**
   * Writes back the old element first, then loads the new one; with null or a frozen instance
   * nothing is loaded and nothing is written back.
   */
  public void setzeElement(Element element)
  {
    uebernehmen();
    this.element = (GottesdienstInstanz)element;
    // For a frozen instance the field still changes, so later uebernehmen calls return early as
    // well.
    if (this.element == null || this.element.istEingefroren()) return;

    name.setText(this.element.holeName());
    datum.setText(this.element.holeDatum().toString());
    uhrzeit.setText(this.element.holeUhrzeit().toString());
    Probe p = this.element.holeProbe();
    probeDatum.setText(p.holeDatum().toString());
    probeUhrzeit.setText(p.holeUhrzeit().toString());
    probeOrt.setText(p.holeOrt());
    // The listener writes the loaded value back into the same element.
    probe.setSelected(this.element.hatProbe());
    anforderungen.setzeListe(this.element.holeAnforderungen());
  }

  public void uebernehmen()
  {
    if (element == null || element.istEingefroren()) return;
    element.setzeName(name.getText());
    // Fields that do not parse keep the old value.
    try {
      element.setzeDatum(new Datum(datum.getText()));
    } catch (Exception e) {
    }
    try {
      element.setzeUhrzeit(new Uhrzeit(uhrzeit.getText()));
    } catch (Exception e) {
    }
    // A new Probe is built from parts: date and time start as the stored values and are replaced
    // only when their text parses, while the place is taken as typed. For example, a date field
    // holding "x" and a time field holding "9:15" give Probe(old date, 9:15, place text).
    Probe p = element.holeProbe();
    Datum pDatum = p.holeDatum();
    Uhrzeit pUhrzeit = p.holeUhrzeit();
    try {
      pDatum = new Datum(probeDatum.getText());
    } catch (Exception e) {
    }
    try {
      pUhrzeit = new Uhrzeit(probeUhrzeit.getText());
    } catch (Exception e) {
    }
    element.setzeProbe(new Probe(pDatum, pUhrzeit, probeOrt.getText()));
  }

  /**
   * Neither detaches nor reloads the shown element; it only swaps the Dienste offered for
   * Anforderungen.
   */
  public void setzeKartei(Kartei kartei)
  {
    dienste = kartei.holeDienste();
    anforderungDialog.setzeDienste(dienste);
  }
}
