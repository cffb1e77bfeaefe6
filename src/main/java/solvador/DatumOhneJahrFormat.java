/*
 * Accepts text only if a DatumOhneJahr can be built from it; otherwise the fixed message asks for
 * day and month without year.
 */
package solvador;

import zeit.DatumOhneJahr;

public class DatumOhneJahrFormat
extends FormatAdapter
{
  public boolean istGueltig(String text)
  {
    try {
      new DatumOhneJahr(text);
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
        "Geben Sie ein Datum der Form TT.MM. ein.";
  }
}
