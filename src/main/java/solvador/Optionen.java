/*
 * Keeps the program's settings in one shared object that, on first request, reads mini.ini into a
 * sorted map from lowercased section name to that section's lines. The typed holeOption getters
 * look a key up and, when it is missing or, for numbers and booleans, does not parse, store and
 * return the caller's default. The next speichern therefore writes those defaults into the file.
 * definiereOption overwrites entries, and speichern rewrites the whole file from the map in key
 * order.
 */
package solvador;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

//ermoeglicht die Untersuchung und Modifizierung der Optionen in der Ini-Datei
public class Optionen {

  private static Optionen optionen=null;

  /**
   * The object is created on the first call, which reads the file once; every caller then shares
   * it, so a value set in one dialog is seen everywhere and saved together.
   */
  public final static Optionen holeOptionen() {
    if (optionen==null) optionen=new Optionen();
    return optionen;
  }

  /**
   * Keys are lowercased, and each value holds one array element per line. The sorted key order
   * fixes the section order in the saved file.
   */
  private final TreeMap iniDaten=new TreeMap();     //speichert die Paare Schluessel/Werte (String-Arrays)
  private final String nameDesProgramms="Tarcisius";

  private Optionen() {
    oeffnen();
  }

  private void oeffnen() {
    final File iniDatei=new File("."+File.separatorChar+"mini.ini");
   
    if (!iniDatei.exists()) return;                                                                     //Oeffnen klappt nicht, wenn Datei nicht vorhanden ist

    final Vector zeilen=new Vector();
    // The reader is closed on every path, also after a read error.
    try (BufferedReader in=new BufferedReader(new FileReader(iniDatei))) {
      String zeile=in.readLine();
      while (true) {
        // Skips to the next header; empty lines and lines not starting with '[' are ignored, which
        // also drops stray lines after a section's closing blank line.
        while (zeile!=null && (zeile.length()==0 || zeile.charAt(0)!='[')) {
          zeile=in.readLine();
        }
        if (zeile==null) break;
        // The first and last characters are cut off whatever they are, and the name is lowercased
        // and trimmed, e.g. "[ StartAnsicht ]" becomes "startansicht".
        final String id=ohneLeerzeichen(zeile.toLowerCase().substring(1,zeile.length()-1));
        String[] daten=null;
        zeilen.clear();                                                        //Bereite Vector fuer Daten vor
        zeile=in.readLine();
        // A line of only spaces ends the section like an empty one. Data lines are kept untrimmed
        // here and trimmed only on saving.
        while (zeile!=null && ohneLeerzeichen(zeile).length()>0) {             //Lese Daten in Vector ein
          zeilen.addElement(zeile);
          zeile=in.readLine();
        }
        // A header followed directly by a blank line yields an empty array, which the single-value
        // getters treat as missing.
        daten=new String[zeilen.size()];
        for (int i=0; i<daten.length; i++) {
          daten[i]=(String)(zeilen.elementAt(i));
        }
        iniDaten.put(id,daten);                                                   //Lese Daten in TreeMap ein
      }
      // On a read error everything read so far is kept.
    }
    catch (Exception e) {
      //Fehler ignorieren
    }
  }
  
  //speichert alle Aenderungen in der Optionsdatei
  public void speichern() {
    // Each section is written as header, trimmed lines and a blank line, the layout oeffnen reads
    // back. A value that trims to "" becomes an empty line and ends its section early, so an empty
    // title is read back as an empty section.
    try {
      final PrintStream out=new PrintStream(new FileOutputStream("."+File.separatorChar+"mini.ini"));
      final Iterator it=iniDaten.keySet().iterator();
      while (it.hasNext()) {
        final String id=(String)it.next();
        out.println("["+ohneLeerzeichen(id)+"]");
        final String[] daten=(String[])iniDaten.get(id);
        for (int i=0; i<daten.length; i++)
          out.println(    ohneLeerzeichen(daten[i])    );
        out.println("");
      }
      out.close();
    }
    catch (Exception e) {
      //Fehler ignorieren
    }
  }

  /**
   * Only the space character is removed; tabs and other whitespace stay, unlike String.trim.
   */
  private final static String ohneLeerzeichen(String zeichenkette) {
    //löscht alle Leerzeichen am Anfang und Ende eines Strings
    while (zeichenkette.length()>0 && zeichenkette.charAt(0)==' ')
      zeichenkette=zeichenkette.substring(1);
    while (zeichenkette.length()>0 && zeichenkette.charAt(zeichenkette.length()-1)==' ')
      zeichenkette=zeichenkette.substring(0,zeichenkette.length()-1);
    return zeichenkette;
  }
  
  //diese Methoden erlauben das Hinzufügen von Optionen

  public void definiereOption(String schluessel, String wert) {
    if (wert!=null) {
      definiereOption(schluessel,new String[] {wert} );
    }
  }

  /**
   * The key is lowercased for case-insensitive lookup. The array itself is stored, so later
   * changes to it by the caller also change the option.
   */
  public void definiereOption(String schluessel, String[] werte) {
    if (werte!=null)
      iniDaten.put(schluessel.toLowerCase(),werte);
  }

  //diesen wird ein ini-Datei-Eintrag-Schluessel uebergeben. Sie liefern die Einstellungen
  //des Schluessels, wenn der Eintrag vorhanden ist, andernfalls die uebergebenen
  //Standard-Werte, die dann auch als Option gesetzt werden.

  public String[] holeOption(String schluessel, String[] vorgabe) {
    final String[] daten=(String[])iniDaten.get(schluessel.toLowerCase());
    if (daten==null) {
      definiereOption(schluessel,vorgabe);
      return vorgabe;
    }
    else return daten;
  }

  public String holeOption(String schluessel, String vorgabe) {
    final String[] werte=(String[])iniDaten.get(schluessel.toLowerCase());
    // Only the first line is used. A missing key or empty section gives the default, which is
    // stored unless it is null.
    if (werte==null || werte.length==0) {
      if (vorgabe!=null) definiereOption(schluessel,new String[] {vorgabe});
      return vorgabe;
    }
    else return werte[0];
  }

  public int holeOption(String schluessel, int vorgabe) {
    final String[] werte=(String[])iniDaten.get(schluessel.toLowerCase());
    if (werte==null || werte.length==0) {
      definiereOption(schluessel,new String[] {""+vorgabe});
      return vorgabe;
    }
    int zahl=0;
    try {
      // parseInt accepts no surrounding spaces, so a line read as " 42" fails and is replaced by
      // the default just like "abc".
      zahl=Integer.parseInt(werte[0]);
    }
    catch (NumberFormatException e) {
      definiereOption(schluessel,new String[] {""+vorgabe});
      return vorgabe;
    }
    return zahl;
  }

  public int[] holeOption(String schluessel, int[] vorgabe) {
    final String[] werte=(String[])iniDaten.get(schluessel.toLowerCase());
    if (werte==null) {
      if (vorgabe!=null) {
        final String[] sw=new String[vorgabe.length];
        for (int i=0; i<sw.length; i++)
          sw[i]=""+vorgabe[i];
        definiereOption(schluessel,sw);
      }
      return vorgabe;
    }
    final int[] zahlen=new int[werte.length];
    try {
      // One unparseable line makes the whole default be returned and stored, e.g. lines "3","x"
      // give vorgabe, not {3}.
      for (int i=0; i<zahlen.length; i++) {
        zahlen[i]=Integer.parseInt(werte[i]);
      }
    }
    catch (NumberFormatException e) {
      if (vorgabe!=null) {
        final String[] sw=new String[vorgabe.length];
        for (int i=0; i<sw.length; i++)
          sw[i]=""+vorgabe[i];
        definiereOption(schluessel,sw);
      }
      return vorgabe;
    }
    return zahlen;
  }

  public File holeOption(String schluessel, File vorgabe) {
    final String[] werte=(String[])iniDaten.get(schluessel.toLowerCase());
    File datei=vorgabe;
    if (werte==null || werte.length==0) {
      if (vorgabe!=null) definiereOption(schluessel,vorgabe.getAbsolutePath());
      return vorgabe;
    }
    try {
      datei=new File(werte[0]);
    }
    catch (Exception e) {
      if (vorgabe!=null) definiereOption(schluessel,vorgabe.getAbsolutePath());
      datei=vorgabe;
    }
    return datei;
  }

  public File[] holeOption(String schluessel, File[] vorgabe) {
    final String[] werte=(String[])iniDaten.get(schluessel.toLowerCase());
    if (werte==null) {
      if (vorgabe!=null) {
        final String[] sw=new String[vorgabe.length];
        for (int i=0; i<sw.length; i++)
          sw[i]=vorgabe[i].getAbsolutePath();
        definiereOption(schluessel,sw);
      }
      return vorgabe;
    }
    File[] dateien=vorgabe;
    try {
      dateien=new File[werte.length];
      for (int i=0; i<dateien.length; i++) {
        dateien[i]=new File(werte[i]);
      }
    }
    catch (Exception e) {
      dateien=vorgabe;
      if (vorgabe!=null) {
        final String[] sw=new String[vorgabe.length];
        for (int i=0; i<sw.length; i++)
          sw[i]=vorgabe[i].getAbsolutePath();
        definiereOption(schluessel,sw);
      }
    }
    return dateien;
  }

  public boolean holeOption(String schluessel, boolean vorgabe) {
    final String[] werte=(String[])iniDaten.get(schluessel.toLowerCase());
    if (werte==null || werte.length==0) {
      definiereOption(schluessel,new String[] {vorgabe+""});
      return vorgabe;
    }
    // The lowercased text is written back into the stored array, so "TRUE" in the file is later
    // saved as "true". Any other word, such as "yes", is replaced by the default.
    werte[0]=werte[0].toLowerCase();
    boolean ja=false;
    if (werte[0].equals("true")) {
      ja=true;
    }
    else {
      if (werte[0].equals("false")) {
        ja=false;
      }
      else {
        definiereOption(schluessel,new String[] {vorgabe+""});
        ja=vorgabe;
      }
    }
    return ja;
  }

  public void loescheOption(String schluessel) {
    try {iniDaten.remove(schluessel.toLowerCase());} catch (Exception e) {}
  }

  public String holeNameDesProgramms() {
    return nameDesProgramms;
  }

  public void zuruecksetzen() {
    // Only the map is emptied; the file keeps its content until speichern, which would then write
    // an empty file.
    iniDaten.clear();
  }

}
