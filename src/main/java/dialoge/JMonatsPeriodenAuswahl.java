/*
 * A panel that sets a MonatsPeriode by weekday and week number. Listeners on the weekday combo box
 * and on the number input write every change straight into the held periode. holePeriode copies
 * the number once more before returning that same object. setzePeriode loads a given period into
 * both widgets.
 */
package dialoge;

import solvador.ZahlEingabe;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import zeit.MonatsPeriode;
import zeit.Periode;
import zeit.PeriodenWahl;

/**
 * stellt eine Oberfläche zum Festlegen einer MonatsPeriode dar.
 */
public class JMonatsPeriodenAuswahl extends JPanel implements PeriodenWahl {
  MonatsPeriode periode = new MonatsPeriode();
  private final JComboBox wochentage = new JComboBox();
  final ZahlEingabe wochennummer = new ZahlEingabe(1, 5);

  /**
   * erzeugt eine JMonatsPeriodenAuswahl.
   */
  public JMonatsPeriodenAuswahl() {
    super(new BorderLayout());
    Container auswahl = new JPanel(new GridLayout(0, 2, 5, 5));
    add("North", auswahl);
    auswahl.add(new JLabel("Wochentag", JLabel.RIGHT));
    auswahl.add(wochentage);
    auswahl.add(new JLabel("Woche", JLabel.RIGHT));
    auswahl.add(wochennummer);
    // The entries give indexes 0 for Montag through 6 for Sonntag. That index goes straight to
    // setzeWochentag, so this order must match MonatsPeriode's weekday numbering.
    wochentage.addItem("Montag");
    wochentage.addItem("Dienstag");
    wochentage.addItem("Mittwoch");
    wochentage.addItem("Donnerstag");
    wochentage.addItem("Freitag");
    wochentage.addItem("Samstag");
    wochentage.addItem("Sonntag");
    // The listener is registered after the items are added. The selection event from the first
    // addItem on the empty combo therefore does not touch periode.
    wochentage.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        periode.setzeWochentag(wochentage.getSelectedIndex());
      }
    });
    // Focus loss and change events both push the value, so typed and stepped edits reach periode.
    wochennummer.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        periode.setzeWochennummer(wochennummer.holeWert());
      }
    });
    wochennummer.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        periode.setzeWochennummer(wochennummer.holeWert());
      }
    });
    // The listeners are attached, so loading the default period into the widgets may write the
    // same values back into it.
    setzePeriode(periode);
  }

  /**
   * liefert die Periode zurück, die in der JMonatsPeriodenAuswahl eingestellt ist
   * @return Periode
   */
  public Periode holePeriode() {
    // This re-reads the number in case the last edit has not yet caused a focus loss or change
    // event.
    periode.setzeWochennummer(wochennummer.holeWert());
    return periode;
  }

  /**
   * bringt die JMonatsPeriodenAuswahl in den der übergebenen Periode
   * entsprechenden Zustand
   * <BR>pre: <code>p instanceof MonatsPeriode</code>
   * @param p Periode
   */
  public synchronized void setzePeriode(Periode p) {
    // Any period other than a MonatsPeriode throws ClassCastException. Changing the combo index
    // fires the item listener, which writes the weekday into this new periode.
    periode = (MonatsPeriode) p;
    wochentage.setSelectedIndex(periode.holeWochentag());
    wochennummer.setzeWert(periode.holeWochennummer());
  }
}
