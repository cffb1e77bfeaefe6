/*
 * Checks time input by trying to build an Uhrzeit from the text; an IllegalArgumentException means
 * invalid, and a single fixed message covers every error.
 */
package solvador;

import zeit.Uhrzeit;

/**
 * Darstellung einer Uhrzeit im Format: SS.MM
 */
public class ZeitFormat extends FormatAdapter {
  
  public String holeFehlermeldung(String fehlername) {
    
    return "Unzulässige Eingabe.\n"+
           "Geben Sie eine Uhrzeit der Form SS.MM ein."; 
  }
  
  public boolean istGueltig(String zeit) {
    
    try { new Uhrzeit(zeit); return true; }
    catch(IllegalArgumentException e) {}
    return false;
  }
}
