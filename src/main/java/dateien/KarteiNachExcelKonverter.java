/*
 * Exports the Kartei into an in-memory Excel (HSSF) workbook. Each beginn method opens a new sheet
 * with a header row, and each following besuche call appends one row to that sheet through the
 * shared field blatt. A list is written as its toString text in a single cell. Nothing reaches
 * disk during the visit. schreiben must be called afterwards, because endeKartei is not
 * overridden.
 */
package dateien;

import basis.Dienst;
import basis.Gottesdienst;
import basis.Gruppe;
import basis.Ministrant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/** 
  * Besucher f"ur den Export einer Kartei in eine Excel-Datei.
  * Jede Liste der Kartei wird ein Tabellenblatt mit einer Zeile je Element;
  * {@link #schreiben()} schreibt die Mappe nach dem Besuch in die Datei.
  **/ 
public class KarteiNachExcelKonverter extends KarteiBesucherAdapter
{  private File zielDatei;
   /**
    * The workbook is kept for the converter's whole lifetime and never replaced, so one instance
    * suits one visit. A repeated visit would create sheets with the same fixed names again.
    */
   private final HSSFWorkbook mappe = new HSSFWorkbook();
   /**
    * Holds the sheet opened last. It is null until the first beginn method runs, so a besuche call
    * before that fails.
    */
   private HSSFSheet blatt;

   /**
    * The target file is only kept; schreiben() writes to it.
    */
   public KarteiNachExcelKonverter(File zielDatei)
   {  this.zielDatei = zielDatei;
   }

   /**
    * All four sections are switched on, so every element is visited.
    */
   public boolean iteriereUeberMinistranten()
   {  return true;
   }

   public boolean iteriereUeberGruppen()
   {  return true;
   }

   public boolean iteriereUeberGottesdienste()
   {  return true;
   }

   public boolean iteriereUeberDienste()
   {  return true;
   }

   public void beginnMinistranten()
   {  blatt("Ministranten", new String[] {"Vorname", "Name", "Adresse", "PLZ", "Wohnort",
         "Telefon", "Geburtsdatum", "Gruppe", "Partner", "Einsatz (%)", "Dienste", "Fehlzeiten",
         "Beurlaubungen", "Notizen"});
   }

   /**
    * Numbers and dates are turned into text with "" + value, so every cell in the row holds a
    * string.
    */
   public void besucheMinistrant(Ministrant m)
   {  zeile(new String[] {m.holeVorname(), m.holeName(), m.holeAdresse(), m.holePLZ(),
         m.holeWohnort(), m.holeTelefonnummer(), "" + m.holeGeburtsdatum(),
         m.holeGruppe().darstellung(), m.holePartner().darstellung(),
         "" + m.holeLieblingsperiode(), m.holeDienste().toString(),
         m.holeFehlzeiten().toString(), m.holeBeurlaubungen().toString(), m.holeNotizen()});
   }

   public void beginnGruppen()
   {  blatt("Gruppen", new String[] {"Name", "Gruppenstunde", "Gruppenleiter", "Mitglieder",
         "Notizen"});
   }

   public void besucheGruppe(Gruppe g)
   {  zeile(new String[] {g.darstellung(), g.hatGruppenstunde()
         ? g.holeGruppenstundeTag().darstellung() + ", " + g.holeGruppenstundeZeit() : "keine",
         g.holeGruppenleiter().toString(), g.holeMitglieder().toString(), g.holeNotizen()});
   }

   public void beginnGottesdienste()
   {  blatt("Gottesdienste", new String[] {"Name", "Periode", "Uhrzeit", "Anforderungen",
         "Anmerkungen"});
   }

   public void besucheGottesdienst(Gottesdienst g)
   {  zeile(new String[] {g.holeName(), g.holePeriode().darstellung(), "" + g.holeUhrzeit(),
         g.holeAnforderungen().toString(), g.holeAnmerkungen()});
   }

   public void beginnDienste()
   {  blatt("Dienste", new String[] {"Bezeichnung", "Kürzel", "Beschreibung"});
   }

   public void besucheDienst(Dienst d)
   {  zeile(new String[] {d.holeName(), d.holeKuerzel(), d.holeBeschreibung()});
   }

   /**
    * Writes the workbook built by the visit into the target file.
    */
   public void schreiben() throws IOException
   {  FileOutputStream aus = new FileOutputStream(zielDatei);
      try
      {  mappe.write(aus);
      }
      finally
      {  aus.close();
      }
   }

   private void blatt(String name, String[] titel)
   {  blatt = mappe.createSheet(name);
      zeile(titel);
   }

   private void zeile(String[] werte)
   {  HSSFRow zeile = blatt.createRow(blatt.getPhysicalNumberOfRows());
      for (int i = 0; i < werte.length; i++)
         zeile.createCell(i).setCellValue(werte[i]);
   }
}
