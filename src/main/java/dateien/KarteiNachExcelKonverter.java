package dateien;

import java.io.File;

/** 
  * Besucher f"ur den Export einer Kartei in eine Excel-Datei.
  * Iteriert "uber alle Elemente, schreibt aber noch nichts.
  **/ 
public class KarteiNachExcelKonverter extends KarteiBesucherAdapter
{  private File zielDatei;

   /**
    * The target file is only kept; none of the methods here write to it.
    */
   public KarteiNachExcelKonverter(File zielDatei)
   {  this.zielDatei = zielDatei;
   }

   /**
    * All four sections are switched on, so every element is visited, even though the visit methods
    * are the empty ones from the adapter.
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
}
