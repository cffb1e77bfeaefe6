package solvador;

/**
 * Adapter für eine Standardimplementation eines Formats. Die Methode
 * <tt>istGueltig(String)</tt> ist abstrakt, muss also in jedem
 * Adapter implementiert werden.
 */
public abstract class FormatAdapter
implements Format
{
  public abstract boolean istGueltig(String text);

  /**
   * Returning null makes the text field fall back to its stored message.
   */
  public String holeFehlermeldung(String text)
  {
    return null;
  }

  /**
   * Null here lets FormatTextFeld use its generic message.
   */
  public String holeFehlermeldung()
  {
    return null;
  }
}
