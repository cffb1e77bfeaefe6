/*
 * A Swing panel for editing a Fehlzeit through a weekday combo box and two time fields.
 * setzeFehlzeit loads the fields from the Fehlzeit, and only uebernehmen writes them back. The
 * Fehlzeit's period is cast to WochenPeriode in both methods, so any other kind of period fails
 * with ClassCastException.
 */
package dialoge;

import basis.Fehlzeit;

import solvador.FormatTextFeld;
import solvador.ZeitFormat;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import zeit.Uhrzeit;
import zeit.WochenPeriode;
import zeit.ZeitKonstanten;

public class JFehlzeitDialog extends JPanel {
  private Fehlzeit fehlzeit;
  /**
   * The selected index is used directly as the weekday number, so the order of WT_NAMEN must match
   * WochenPeriode's numbering.
   */
  private final JComboBox wochentag = new JComboBox(
      ZeitKonstanten.WT_NAMEN);
  private final FormatTextFeld von = new FormatTextFeld(new ZeitFormat()),
      bis = new FormatTextFeld(new ZeitFormat());

  public JFehlzeitDialog() {
    this(new Fehlzeit());
  }

  public JFehlzeitDialog(Fehlzeit f) {
    setzeFehlzeit(f);
    // Each wrapper pairs a time field with an "Uhr" label, so the 3x2 grid shows one label and one
    // control per row.
    Container tagWahl = new JPanel(new BorderLayout(5, 5));
    tagWahl.add("Center", von);
    tagWahl.add("East", new JLabel("Uhr"));
    Container zeitWahl = new JPanel(new BorderLayout(5, 5));
    zeitWahl.add("Center", bis);
    zeitWahl.add("East", new JLabel("Uhr"));
    setLayout(new GridLayout(3, 2, 5, 5));
    add(new JLabel("Wochentag", JLabel.RIGHT));
    add(wochentag);
    add(new JLabel("von", JLabel.RIGHT));
    add(tagWahl);
    add(new JLabel("bis", JLabel.RIGHT));
    add(zeitWahl);
  }

  public Fehlzeit holeFehlzeit() {
    return fehlzeit;
  }

  public void setzeFehlzeit(Fehlzeit f) {
    fehlzeit = f;
    wochentag
        .setSelectedIndex(((WochenPeriode) fehlzeit.holePeriode())
            .holeWochentag());
    von.setText(fehlzeit.holeVon().toString());
    bis.setText(fehlzeit.holeBis().toString());
  }

  public void uebernehmen() {
    ((WochenPeriode) fehlzeit.holePeriode()).setzeWochentag(wochentag
        .getSelectedIndex());
    Uhrzeit von, bis;
    // The weekday has already been written at this point. A bad time text therefore keeps the new
    // weekday but leaves both old times in place.
    try {
      von = new Uhrzeit(this.von.getText());
      bis = new Uhrzeit(this.bis.getText());
      fehlzeit.setzeVonBis(von, bis);
    } catch (IllegalArgumentException exc) {
    }
  }
}
