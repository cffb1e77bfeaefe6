package dialoge;

import javax.swing.JPanel;

import zeit.Periode;
import zeit.PeriodenWahl;
import zeit.TagesPeriode;

/**
 * JTagesPeriodenAuswahl ist die GUI-Auswahl für TagesPerioden
 */
public class JTagesPeriodenAuswahl extends JPanel implements PeriodenWahl {

  // alle Instanzen liefern dieselbe TagesPeriode
  private static final Periode tagesPeriode = new TagesPeriode();

  /**
   * liefert die in der JTagesPeriodenAuswahl eingestellte Periode zurück
   */
  public Periode holePeriode() {
    return tagesPeriode;
  }

  // das Argument wird ignoriert, es gibt nichts einzustellen
  public void setzePeriode(Periode p) {}

}
