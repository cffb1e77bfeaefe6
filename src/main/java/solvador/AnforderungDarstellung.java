package solvador;

import basis.Anforderung;

import instanzen.AnforderungsInstanz;

import java.io.Serializable;

/**
 * Interne Formatierung der Darstellung einer Anforderung in Listen.
 *
 *
 *
 */
public class AnforderungDarstellung implements Serializable
{
  /**
   * Index into this array is the display type; setzeTyp accepts only 0 to muster.length-1, so
   * adding an entry widens the accepted range.
   */
  public static final String[] muster = {
      "keine",
      "vom Dienst abweichende",
      "alle, Dienste als Kürzel",
      "alle, Dienste in Langform" };

  /**
   * Default 3 stays in force when the constructor gets an out-of-range type, since setzeTyp then
   * leaves the field unchanged.
   */
  public int typ = 3;

  public AnforderungDarstellung(int typ)
  {
    setzeTyp(typ);
  }

  /**
   * Setzt den Anzeigetyp auf den übergebenen Typ, sofern dieser
   * einem der Muster entspricht.
   *
   */
  public void setzeTyp(int typ)
  {
    // Out-of-range values are ignored silently, not rejected; the previous type remains.
    if (typ >= 0 && typ < muster.length)
      this.typ = typ;
  }

  /**
   * Liefert den Anzeigetyp.
   *
   */
  public int holeTyp()
  {
    return typ;
  }

  /**
   * Liefert den Namen der Anforderung bzw. das Kürzel oder den Namen
   * ihres Dienstes, je nach Anforderungsdarstellung.
   *
   */
  public String holeName(AnforderungsInstanz instanz)
  {
    // Any type other than 0, 1 or 2 falls to the long-name branch, including a public field set
    // directly to an out-of-range value.
    switch (typ) {
      case 0:
        return "";
      case 1:
        return instanz.holeAnforderung().holeName();
      case 2:
      {
        Anforderung anforderung = instanz.holeAnforderung();
        String name = anforderung.holeName();
        // An empty requirement name falls back to the service short form; a non-empty name always
        // wins.
        return name.length()==0 ? anforderung.holeDienst().holeKuerzel() : name;
      }
      default:
      {
        Anforderung anforderung = instanz.holeAnforderung();
        String name = anforderung.holeName();
        return name.length()==0 ? anforderung.holeDienst().holeName() : name;
      }
    }
  }
}
