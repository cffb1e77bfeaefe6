package solvador;

/**
 * Format gibt an, welche Formatierungen für ein bestimmtes FormatTextFeld
 * gelten. Das dient der Eingabekontrolle.
 */
public interface Format
{
  /**
   * Implementations may be called with any field text, including the empty string.
   */
  boolean istGueltig(String text);

  /**
   * Liefert die Fehlermeldung, die anzuzeigen ist, wenn der übergebene
   * Text nicht dem Format entspricht. "null" signalisiert, die
   * Standardmeldung zu verwenden. Ein Zeilenumbruch wird durch <tt>\n</tt>
   * angegeben.
   */
  String holeFehlermeldung(String text);

  /**
   * Liefert die Standard-Fehlermeldung, die anzuzeigen ist, wenn der
   * Text nicht dem Format entspricht. "null" signalisiert, dass keine
   * Standardmeldung definiert ist. Ein Zeilenumbruch wird durch <tt>\n</tt>
   * angegeben.
   */
  String holeFehlermeldung();
}
