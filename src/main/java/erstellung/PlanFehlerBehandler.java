package erstellung;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;

/** Dialogmöglichkeiten für Planerstellungsfehler.
 * Über diese Schnittstelle werden
 * planerstellungsspezifische Fehler abgefangen
 * und behandelt. */
public interface PlanFehlerBehandler {

  /** Wird aufgerufen, wenn zu einer Anforderung kein
   * freier Ministrant gefunden werden kann.
   * @param g Der Gottesdienst der nicht bestückt werden kann
   * @param ai Die Anforderung die nicht bestückt werden kann
   * @return <code>BESTUECKUNG_ABBRECHEN</code> oder
   * <code>FRAGEZEICHEN_EINSETZEN</code>
   */
  public int keinMinistrantFrei(GottesdienstInstanz g,AnforderungsInstanz ai);

  /** Bestückung abbrechen.
   */
  public static final int BESTUECKUNG_ABBRECHEN = 0;
  /** Stelle mit einem Fragezeichen auffüllen, fortsetzen.
   */
  public static final int FRAGEZEICHEN_EINSETZEN= 1;
  
}
