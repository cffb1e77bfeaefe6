/*
 * Edits one Dienst at a time on a single tab: a name that must not be empty, an optional
 * abbreviation and a description. uebernehmen writes the field contents back into the current
 * Dienst whenever a field loses focus. It also runs before another element is loaded, so switching
 * elements keeps the edits.
 */
package gui;

import basis.Dienst;

import dateien.Kartei;

import solvador.FormatSammlung;
import solvador.FormatTextFeld;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import listen.Element;
import listen.Liste;

public class DienstEditor extends KarteiElementEditor
{
  private Kartei kartei;
  /**
   * Starts empty and is replaced by the Kartei's list in setzeKartei.
   */
  private Liste dienste = new Liste();
  private Dienst element;

  private FormatTextFeld name = new FormatTextFeld(FormatSammlung.nichtLeer);
  private JTextField kuerzel = new JTextField();
  private JTextArea beschreibung = new JTextArea(7, 50);
   
  public DienstEditor()
  {
    Container allgemein = karte();
    Container north = new JPanel(new BorderLayout(5,5));
    JPanel kration = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    kration.add(label("Kürzel (opt.) "));
    kration.add(kuerzel);
    kuerzel.setColumns(3);

    north.add("West", label("Bezeichnung"));
    north.add("Center", name);
    north.add("East", kration);

    JPanel beschr = new JPanel(new GridLayout(1, 1));
    beschr.add(new JScrollPane(beschreibung, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
    beschr.setBorder(border("Beschreibung"));

    allgemein.add("North", north);
    allgemein.add("Center", beschr);
    add("Allgemeines", allgemein);

    FocusAdapter uebernah = new FocusAdapter() {
      public void focusLost(FocusEvent e) { uebernehmen(); }
    };

    beschreibung.addFocusListener(uebernah);
    name.addFocusListener(uebernah);
    kuerzel.addFocusListener(uebernah); 
  }

  public Element neu()
  {
    Dienst neu = new Dienst();
    // Saves pending edits to the previous element first. The new Dienst is returned but not added
    // to any list here.
    uebernehmen(); 
    setzeElement(neu);
    name.requestFocus();
    return neu;
  }

  public void setzeElement(Element element)
  {
    uebernehmen();
    this.element = (Dienst)element;
    // With null, the fields keep their old text and later uebernehmen calls do nothing.
    if (this.element == null) return;

    // The nichtLeer format is taken off while the stored name is loaded and put back afterwards.
    name.setzeFormat(null);
    name.setText(this.element.holeName());
    name.setzeFormat(FormatSammlung.nichtLeer);
    beschreibung.setText(this.element.holeBeschreibung());
    kuerzel.setText(this.element.holeKuerzel());
  }

  public void uebernehmen()
  {
    if (element == null) return;
    element.setzeName(name.getText());
    element.setzeBeschreibung(beschreibung.getText());
    element.setzeKuerzel(kuerzel.getText());
  } 

  public void setzeKartei(Kartei kartei)
  {
    this.kartei = kartei;
    dienste = this.kartei.holeDienste();
    // Shows the first Dienst, or nothing when the Kartei has none.
    if (dienste.holeGroesse() == 0)
      setzeElement(null);
    else 
      setzeElement(dienste.holeElement(0));
  }
}
