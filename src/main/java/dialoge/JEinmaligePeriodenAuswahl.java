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
import zeit.EinmaligePeriode;
import zeit.Periode;
import zeit.PeriodenWahl;

/**
 * stellt eine Oberfläche zum Festlegen einer EinmaligePeriode dar.
 */
public class JEinmaligePeriodenAuswahl extends JPanel implements PeriodenWahl {
  /**
   * The same instance is handed out by holePeriode, so callers see later edits made through this
   * panel.
   */
  EinmaligePeriode periode = new EinmaligePeriode();
  FormatTextFeld datum = new FormatTextFeld(new DatumFormat());
  
  /**
   * erzeugt ein JEinmaligePeriodenAuswahl.
   */
  public JEinmaligePeriodenAuswahl() {
    super(new BorderLayout());
    Container auswahl = new JPanel(new GridLayout(0, 2, 5, 5));
    auswahl.add(new JLabel("Datum", JLabel.RIGHT));
    auswahl.add(datum);
    // Commits the date as soon as the field loses focus; unparsable text is ignored and the last
    // valid date stays in the Periode.
    datum.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        try {
          periode.setzeDatum(new Datum(datum.getText()));
        }
        catch (IllegalArgumentException x) {}
      }
    });
    add("North", auswahl);
    setzePeriode(periode);
  }

  /**
   * liefert die über die Oberfläche festgelegte einmalige Periode zurück.
   * @return EinmaligePeriode
   */
  public Periode holePeriode() {
    // Re-reads the field because the focus may not have left it before holePeriode is called.
    try {
      periode.setzeDatum(new Datum(datum.getText()));
    }
    catch (IllegalArgumentException exc) {}
    return periode;
  }

  /**
   * bringt die Oberfläche in den der übergebenen EinmaligePeriode
   * entsprechenden Zustand.
   * @param p Periode
   */
  public void setzePeriode(Periode p) {
    // Throws ClassCastException for any Periode that is not an EinmaligePeriode.
    periode = (EinmaligePeriode)p;
    datum.setText(periode.holeDatum().toString());
  }

}
