package solvador;

/**
 * Setters for min and max take effect only in EINSTELLUNG; queries work in either state.
 */
public interface FortschrittBeobachter
{
  /**
   * Einstellungsphase oder Beobachtungsphase. In der Einstellungsphase sind
   * alle Einstellungen erlaubt; in der Beobachtungsphase sind nur die Abfragen
   * erlaubt.
   */
  int EINSTELLUNG = 0;
  int BEOBACHTUNG = 1;

  int holeZustand();

  /**
   * Values other than EINSTELLUNG and BEOBACHTUNG are expected to be ignored.
   */
  void setzeZustand(int zustand);

  void setzeMinimum(int min);

  int holeMinimum();

  void setzeMaximum(int max);

  int holeMaximum();

  /**
   * Liefert false, wenn der Fortschrittsdialog jetzt geschlossen wurde.
   * Das kann geschehen, wenn ein Abbruch gewünscht wurde, oder wenn das Maximum
   * erreicht wurde.
   */
  boolean schritt();

  /**
   * Startet den übergebenen Prozess in einem eigenen Thread und zeigt
   * die Fortschrittsanzeige an.
   */
  void starteProzess(Runnable prozess);
}
