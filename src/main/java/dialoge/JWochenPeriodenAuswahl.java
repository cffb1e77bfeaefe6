package dialoge;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import zeit.Periode;
import zeit.PeriodenWahl;
import zeit.WochenPeriode;

/**
 * stellt die GUi-Auswahl einer WochenPeriode zur Verfügung.
 */
public class JWochenPeriodenAuswahl extends JPanel implements PeriodenWahl {
  private WochenPeriode periode = new WochenPeriode();
  private final JComboBox wochentage = new JComboBox();

  /**
   * erzeugt eine JWochenPeriodenAuswahl.
   */
  public JWochenPeriodenAuswahl() {
    super(new BorderLayout());
    Container auswahl = new JPanel(new GridLayout(0, 2, 5, 5));
    auswahl.add(new JLabel("Wochentag", JLabel.RIGHT));
    auswahl.add(wochentage);
    add("North", auswahl);
    // Item order defines the weekday index, 0 being montags.
    wochentage.addItem("montags");
    wochentage.addItem("dienstags");
    wochentage.addItem("mittwochs");
    wochentage.addItem("donnerstags");
    wochentage.addItem("freitags");
    wochentage.addItem("samstags");
    wochentage.addItem("sonntags");
    wochentage.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        periode.setzeWochentag(wochentage.getSelectedIndex());
      }
    });
    // Selecting the weekday fires the listener, which writes the same value back into periode.
    setzePeriode(periode);
  }

  /** 
   * liefert die in der JWochenPeriodenAuswahl eingestellte Periode zurück.
   */
  public Periode holePeriode() {
    return periode;
  }

  /**
   * bringt die JWochenPeriodenAuswahl in Übereinstimmung mit der übergebenen
   * Periode
   * <BR>pre: <code>p instanceof WochenPeriode</code>
   * @param p Periode
   */
  public void setzePeriode(Periode p) {
    periode = (WochenPeriode) p;
    // The Wochentag must lie in 0 to 6, or setSelectedIndex throws.
    wochentage.setSelectedIndex(periode.holeWochentag());
  }
}
