/*
 * Base for tabbed editors of Kartei elements. Subclasses build their tabs with the static helpers
 * and return the pane itself as their GUI. They implement setzeKartei plus the ElementEditor
 * methods uebernehmen, setzeElement and neu.
 */
package gui;

import dateien.Kartei;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import listen.Element;
import listen.ElementEditor;

public abstract class KarteiElementEditor 
  extends JTabbedPane
  implements ElementEditor
{ 
 /** Constructor.
   */
  public KarteiElementEditor()
  { 
    super(JTabbedPane.TOP);
  }

  // implementiere Interface
  public JComponent holeGUI()
  {
    // The editor is its own component, so the tabbed pane itself is what gets embedded.
    return this;
  }

  // erwarte von Unterklassen
  public abstract void setzeKartei(Kartei kartei);

  // Hilfsmethoden

  protected static final JLabel label(String txt)
  {
    return new JLabel(txt, JLabel.RIGHT);
  }

  protected static final Border border(String titel)
  {
    return new TitledBorder(new EtchedBorder(), titel);
  }

  /**
   * Uses the current size, so it only has effect after layout; before that the size is zero.
   */
  protected static final void groesseEinfrieren(JComponent comp)
  {
    Dimension d = comp.getSize();
    comp.setMinimumSize(d);
    comp.setPreferredSize(d);
    comp.setMaximumSize(d);
  }

  protected static final JComponent labelArea(String labels)
  {
    // Text without a line break becomes one plain label. Otherwise each line gets its own label,
    // e.g. "Name\nOrt" gives two rows, and empty lines are skipped by the tokenizer.
    if (labels.indexOf('\n') == -1) return new JLabel(labels);

    StringTokenizer st = new StringTokenizer(labels, "\n");
    Container m = new JPanel(new GridLayout(0,1));
    while (st.hasMoreTokens())
      m.add(new JLabel(st.nextToken()));
    JPanel p = new JPanel(new BorderLayout());
    // North keeps the label column at its natural height instead of stretching it.
    p.add("North", m);
    return p;
  }

  protected static final JPanel karte()
  {
    JPanel panel = new JPanel(new BorderLayout(5,5));
    panel.setBorder(new EmptyBorder(10,10,10,10));
    return panel;
  }

  /**
   * zentr is the BorderLayout position for the labels, e.g. "West".
   */
  protected static final JPanel karte(String zentr, String labels)
  {
    JPanel panel = karte();
    panel.add(zentr, labelArea(labels));
    return panel;
  }

  protected static final JPanel karte(JComponent z)
  {
    JPanel panel = karte();
    panel.add("Center", z);
    return panel;
  }

  // Methoden von ElementEditor
  abstract public void uebernehmen();
  abstract public void setzeElement(Element element);
  abstract public Element neu();
}
