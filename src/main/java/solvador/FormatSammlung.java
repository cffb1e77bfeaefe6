package solvador;

/**
 * Definiert eine Sammlung von Formaten.
 * <p>
 * @see  FormatTextFeld
 */
public final class FormatSammlung
{
  /**
   * Format, das nie ungültig ist.
   */
  public static final Format immerGueltig =
      new FormatAdapter() {
        // Default used by FormatTextFeld when no format is given.
        public boolean istGueltig(String text)
        {
          return true;
        }
      };

  /**
   * Format, das ungültig ist, solange die Daten leer sind.
   */
  public static final Format nichtLeer =
      new FormatAdapter() {
        public boolean istGueltig(String text)
        {
          // Throws NullPointerException on null text; the field's verify catches that and treats
          // it as invalid.
          return text.length() > 0;
        }
        // Only the parameterless variant is overridden, so this becomes the field's stored
        // message.
        public String holeFehlermeldung()
        {
          return "Dieses Feld darf nicht leer bleiben.";
        }
      };
}
