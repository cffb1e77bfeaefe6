package solvador;

/**
 *  Eine Schnittstelle für eine Klasse, die die Auswahl des Indexes einer Auswahlbox
 *  rückmeldet.
 */

 public interface IndexListener
 {
  /**
   * Called with the newly selected index of a selection box.
   */
  public void setSelectedIndex(int i);
 }
