package solvador;

import java.io.Serializable;

/**
 *  Klasse zur Speicherung/einheitlichen Darstellung von Namen
 */
 
  public class NamenDarstellung
   implements Serializable
 {
  /**
   * The index in this array is the typ value used by formatiere.
   */
  public static final String[] muster = new String[]
  {
   "Nachname",          // 0
   "Nachname, V.",      // 1
   "Nachname, Vorname", // 2
   "V. N.",             // 3
   "V. Nachname",       // 4
   "Vorname",           // 5
   "Vorname Nachname"   // 6
  };
 
  /**
   * Out-of-range values passed to setzeTyp are ignored, so typ stays at 6 unless a valid value is
   * given.
   */
  private int typ = 6;
  
  public NamenDarstellung
  (
   int typInit
  )
  { setzeTyp(typInit); }
   
  public void setzeTyp
  ( int t)
  { if (t>=0 && t<muster.length) typ = t; }
  
  public int holeTyp()
  { return typ; }
  
  public String formatiere
  (String vn, String nn)
  {
    // If either name is empty, the other name is returned unchanged whatever typ is; null names
    // throw.
    if (vn.length() == 0) // Vorname nicht vorhanden
     return nn;
    if (nn.length() == 0) // Nachname nicht vorhanden
     return vn;
    switch (typ)  
    {
     case 0: // Nachname
      return nn;
     case 1: // Nachname, V.
      return nn+", "+vn.charAt(0)+".";
     case 2: // Nachname, Vorname
      return nn+", "+vn;
     case 3: // V. N.
      // Only this format ends with a trailing space.
      return vn.charAt(0)+". "+nn.charAt(0)+". ";
     case 4: // V. Nachname
      return vn.charAt(0)+". "+nn;
     case 5: // Vorname
      return vn;
    } 
    return vn+" "+nn; // Vorname Nachname
  }
 }
