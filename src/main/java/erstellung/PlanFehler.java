package erstellung;

/** <code>RuntimeException</code> für Fehler in der Planerstellung.
 * Enthält Fehlerbeschreibungen.
 */
public class PlanFehler extends RuntimeException {
  /**
   * Unchecked, so plan creation code need not declare it; erzeugePlan catches it only around the
   * constructor.
   */
  public PlanFehler(){super();}
  public PlanFehler(String bez){super(bez);}
}
