/*
 * A panel that sets a JahresPeriode either by a day-month date or by an index into
 * JahresPeriode.feiertage. Two grouped radio buttons decide which of the two inputs is enabled.
 * Listeners on the date's focus loss, the combo selection and the radio clicks update the shared
 * periode field as the user works. holePeriode reads the active input once more before returning
 * it, and setzePeriode pushes a given period into the widgets. A holiday index of -1 means date
 * mode.
 */
package dialoge;

import solvador.DatumOhneJahrFormat;
import solvador.FormatTextFeld;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import zeit.DatumOhneJahr;
import zeit.JahresPeriode;
import zeit.Periode;
import zeit.PeriodenWahl;

/**
 * stellt eine Oberfläche zum Festlegen einer JahresPeriode dar.
 */
public class JJahresPeriodenAuswahl extends JPanel implements PeriodenWahl {
  /**
   * setzePeriode replaces this reference with the passed object and does not copy it.
   */
  JahresPeriode periode = new JahresPeriode();
  private final JComboBox feiertage = new JComboBox(
      JahresPeriode.feiertage);
  final FormatTextFeld datum = new FormatTextFeld(new DatumOhneJahrFormat());
  private final JRadioButton datumRB = new JRadioButton("Datum"),
      feiertagRB = new JRadioButton("Feiertag");

  /**
   * erzeugt eine JJahresPeriodenAuswahl
   */
  public JJahresPeriodenAuswahl() {
    super(new BorderLayout());

    Container auswahl = new JPanel(new GridLayout(0, 2, 5, 5));
    Container ecke1 = new JPanel(new GridLayout(0, 1));
    Container ecke2 = new JPanel(new GridLayout(0, 1, 5, 5));
    ecke1.add(datumRB);
    ecke1.add(feiertagRB);
    ecke2.add(datum);
    ecke2.add(feiertage);
    auswahl.add(ecke1);
    auswahl.add(ecke2);
    add("North", auswahl);

    // The ButtonGroup makes the two radio buttons mutually exclusive.
    ButtonGroup bg = new ButtonGroup();
    bg.add(datumRB);
    bg.add(feiertagRB);
    // The listeners are not registered yet, so selecting a combo entry here does not call back
    // into periode.
    setzePeriode(periode);
    datumRB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // As in the focus listener, a malformed date is ignored, so the field is still enabled
        // and can be corrected.
        datum.setEnabled(true);
        feiertage.setEnabled(false);
        try {
          periode.setzeDatum(new DatumOhneJahr(datum.getText()));
        }
        catch (IllegalArgumentException x) {}
      }
    });

    feiertagRB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (!feiertagRB.hasFocus())
          return; // Vorauswahl nicht beachten
        // The holiday shown at that moment is stored as soon as the mode switches, so the period
        // stops using the date.
        periode.setzeFeiertag(feiertage.getSelectedIndex());
        datum.setEnabled(false);
        feiertage.setEnabled(true);
      }
    });

    // This fires on every selection change, including changes made by setzePeriode once the
    // listener is registered.
    feiertage.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        periode.setzeFeiertag(feiertage.getSelectedIndex());
      }
    });

    datum.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        try {
          periode.setzeDatum(new DatumOhneJahr(datum.getText()));
        }
        catch (IllegalArgumentException x) {}
      }
    });
    // The listeners are attached now, so a combo selection change caused by this call also reaches
    // periode.
    setzePeriode(periode);
  }

  /**
   * liefert die Periode zurück, die in der JJahresPeriodenAuswahl eingestellt ist.
   * Fehlerhafte Eingaben im "Halbdatum" werden ignoriert.
   * <BR>pre: -
   * <BR>post: JahresPeriode
   * @return Periode
   */
  public synchronized Periode holePeriode() {
    // The selected radio button decides which input is read. Malformed date text is ignored, and
    // the period keeps its last valid date.
    try {
      if (datumRB.isSelected())
        periode.setzeDatum(new DatumOhneJahr(datum.getText()));
      else
        periode.setzeFeiertag(feiertage.getSelectedIndex());
    }
    catch (IllegalArgumentException exc) {}
    return periode;
  }

  /**
   * bringt die JJahresPeriodenAuswahl in den der übergebenen Periode
   * entsprechenden Zustand
   * <BR>pre: <code>p instanceof JahresPeriode</code>
   * @param p Periode
   */
  public synchronized void setzePeriode(Periode p) {
    // A period that is not a JahresPeriode throws ClassCastException here.
    periode = (JahresPeriode) p;
    int feiertag = periode.holeFeiertag();
    // With -1, the date text is shown and enabled and the combo is disabled. Otherwise the combo
    // shows that index, and the date field keeps its old text but is disabled.
    boolean wahrheit = (feiertag == -1);
    datumRB.setSelected(wahrheit);
    feiertagRB.setSelected(!wahrheit);
    if (wahrheit)
      datum.setText(periode.holeDatum().toString());
    else
      feiertage.setSelectedIndex(feiertag);
    datum.setEnabled(wahrheit);
    feiertage.setEnabled(!wahrheit);
  }
}
