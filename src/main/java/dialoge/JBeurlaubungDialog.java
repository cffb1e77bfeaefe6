/*
 * A Swing panel that shows the start and end dates of a Beurlaubung in two date-formatted text
 * fields. Edits are written back only when uebernehmen is called. The constructor fills the fields
 * through setzeBeurlaubung before building the layout. The panel keeps the object it was given and
 * changes it in place, so holeBeurlaubung returns that same object.
 */
package dialoge;

import basis.Beurlaubung;

import solvador.DatumFormat;
import solvador.FormatTextFeld;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import zeit.Datum;

/**
 * zeigt eine Beurlaubung in einem Dialog an und ermöglicht sie zu editieren.
 */
public class JBeurlaubungDialog extends JPanel {
  private Beurlaubung beurlaubung;

  private FormatTextFeld von = new FormatTextFeld(new DatumFormat());
  private FormatTextFeld bis = new FormatTextFeld(new DatumFormat());

  public JBeurlaubungDialog() {
    // Delegates with a new Beurlaubung, so the fields show its default dates.
    this(new Beurlaubung());
  }

  public JBeurlaubungDialog(Beurlaubung b) {
    // The fields are created at declaration, so they can be filled before the layout exists.
    setzeBeurlaubung(b);
    setLayout(new BorderLayout(5, 5));
    // Three two-row grids placed West, Center and East keep each label, its field and its
    // "(incl.)" note on one row.
    Container labels = new JPanel(new GridLayout(2, 1, 5, 5));
    Container ecke1 = new JPanel(new GridLayout(2, 1, 5, 5));
    Container ecke2 = new JPanel(new GridLayout(2, 1, 5, 5));
    labels.add(new JLabel("von", JLabel.RIGHT));
    ecke1.add(von);
    ecke2.add(new JLabel("(incl.)"));
    labels.add(new JLabel("bis", JLabel.RIGHT));
    ecke1.add(bis);
    ecke2.add(new JLabel("(incl.)"));
    add("West", labels);
    add("Center", ecke1);
    add("East", ecke2);
  }

  public Beurlaubung holeBeurlaubung() {
    return beurlaubung;
  }

  public void setzeBeurlaubung(Beurlaubung b) {
    beurlaubung = b;
    // This overwrites any unsaved text in the fields.
    von.setText(beurlaubung.holeVon().toString());
    bis.setText(beurlaubung.holeBis().toString());
  }

  public void uebernehmen() {
    Datum von, bis;
    try {
      // Both texts are parsed before setzeVonBis is called. If either throws
      // IllegalArgumentException, the Beurlaubung keeps its old dates and the fields keep the
      // typed text.
      von = new Datum(this.von.getText());
      bis = new Datum(this.bis.getText());
      beurlaubung.setzeVonBis(von, bis);
    } catch (IllegalArgumentException exc) {
    }
  }
}
