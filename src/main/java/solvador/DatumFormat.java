/*
 * Validates text as a full date by trying to construct a Datum, treating an
 * IllegalArgumentException as invalid input.
 */
package solvador;

import zeit.Datum;

public class DatumFormat
extends FormatAdapter
{
  public boolean istGueltig(String text)
  {
    try {
      new Datum(text);
    }
    catch (IllegalArgumentException e) {
      return false;
    }
    return true;
  }

  public String holeFehlermeldung(String text)
  {
    return
        "Unzulässige Eingabe.\n"+
        "Geben Sie ein Datum der Form TT.MM.JJJJ ein.";
  }
}
