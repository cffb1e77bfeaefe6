package dialoge;

import solvador.DatumFormat;
import solvador.FormatTextFeld;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import zeit.Datum;
import zeit.Periode;
import zeit.PeriodenWahl;
import zeit.VierzehnTagePeriode;

/**
 * JPeriodenAuswahl in der verbalen Beschreibung von 14-täglich.
 */
public class JVierzehnTagePeriodenAuswahl extends JPanel implements PeriodenWahl {
  VierzehnTagePeriode periode = new VierzehnTagePeriode();
  final FormatTextFeld datum = new FormatTextFeld(new DatumFormat());

  /**
   * erzeugt eine JPeriodenAuswahl in der verbalen Beschreibung von 14-täglich.
   */
  public JVierzehnTagePeriodenAuswahl() {
    super(new BorderLayout());
    Container auswahl = new JPanel(new GridLayout(0, 2, 5, 5));
    auswahl.add(new JLabel("erstmals am", JLabel.RIGHT));
    auswahl.add(datum);
    add("North", auswahl);
    // Sets the field from the default start date; setzePeriode below does the same again.
    datum.setText(periode.holeInitialDatum().toString());
    datum.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        // Unparsable input is dropped and the last valid initial date stays in effect.
        try {
          periode.setzeInitialDatum(new Datum(datum.getText()));
        }
        catch (IllegalArgumentException x) {}
      }
    });
    setzePeriode(periode);
  }

  /** 
   * liefert die Periode, die durch die Wahl in der JVierzehnTagePeriodenAuswahl
   * festgelegt wurde. 
   */
  public Periode holePeriode() {
    try {
      // Re-reads the field, since the focus may still be in it when the result is requested.
      periode.setzeInitialDatum(new Datum(datum.getText()));
    }
    catch (IllegalArgumentException exc) {}
    return periode;
  }

  /**
   * bringt die Dialogelemente in Übereinstimmung mit der übergebenen Periode.
   */
  public void setzePeriode(Periode p) {
    // Throws ClassCastException for any other Periode type.
    periode = (VierzehnTagePeriode)p;
    datum.setText(periode.holeInitialDatum().toString());
  }
}
