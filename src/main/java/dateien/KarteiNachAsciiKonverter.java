/*
 * Writes the whole Kartei as plain text into one target file. beginnKartei opens the stream, and
 * every section and element method prints into it. Each beginn method writes an underlined
 * heading, and each besuche method writes one block ending in blank lines. endeKartei closes the
 * file and reports any write or close failure. Because the shared stream field is set for the
 * length of a visit, the methods only work between beginnKartei and endeKartei, in the order the
 * KarteiBesucher contract gives.
 */
package dateien;

import basis.Dienst;
import basis.Gottesdienst;
import basis.Gruppe;
import basis.Ministrant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ConcurrentModificationException;

import listen.Iterator;

/** 
  * Konvertiert eine Kartei in eine ASCII-Datei, die in
  * einem Textverarbeitungsprogramm angesehen und gedruckt
  * werden kann.
  **/ 
public class KarteiNachAsciiKonverter extends KarteiBesucherAdapter
{  private transient FileOutputStream fileOut;
   /**
    * This field is non-null exactly while a visit is running. beginnKartei uses it to refuse a
    * second, overlapping visit.
    */
   private transient PrintStream out;
   private File zielDatei;

   public KarteiNachAsciiKonverter(File zielDatei)
   {  this.zielDatei = zielDatei;
   }

   /**
    * A failure to open the target file is rethrown as ConcurrentModificationException, the only
    * exception the interface declares for beginnKartei.
    */
   public void beginnKartei(Kartei k)
      throws ConcurrentModificationException
   {  if (out != null)
         throw new ConcurrentModificationException("Zeitgleiches Besuchen unerlaubt.");
      // Datei öffnen.
      try
      {  fileOut = new FileOutputStream(zielDatei);
         out = new PrintStream(fileOut);
      }
      catch (IOException e)
      {  throw new ConcurrentModificationException("Fehler beim Erstellen der Datei.");
      }
   }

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

   /**
    * Returns 50 instead of the adapter's Integer.MAX_VALUE. Per the KarteiBesucher contract, this
    * is the element count after which the Kartei is locked for the visit.
    */
   public int kritischeAnzahl()
   {  return 50;
   }

   public void beginnMinistranten()
   {  out.println("Ministrantenliste");
      out.println("=================");
      out.println("");
   }
    
   /**
    * Each block is a list of labelled lines whose values start at a 15-character column.
    * holeGruppe, holePartner and holeNotizen must not return null.
    */
   public void besucheMinistrant(Ministrant m)
   {  out.println(m.holeVorUndNachname());
      out.println(m.holeAdresse());
      out.println(m.holePLZ() + " " + m.holeWohnort());
      out.println("Tel.: " + m.holeTelefonnummer());
      out.println("Geb.-Dat.: " + m.holeGeburtsdatum());
      out.println("");
      out.println("Gruppe:        " + m.holeGruppe().darstellung());
      out.println("Partner:       " + m.holePartner().holeVorUndNachname());
      out.println("Einsatz:       " + m.holeLieblingsperiode() + "%");
      out.print("Dienste:       ");
      Iterator it = m.holeDienste().holeElemente();
      if (!it.hatMehr())
         out.println("-");
      // Prints two Dienste per line. When more follow, the line ends in a comma and the next line
      // starts with 15 spaces to align under the values. For example, five Dienste A to E give the
      // lines "A, B, ", "C, D, " and "E".
      while (it.hatMehr())
      {  out.print(it.naechstes().darstellung());
         if (it.hatMehr())
            out.print(", " + it.naechstes().darstellung());
         if (it.hatMehr())
         {
            out.println(", ");
            out.print("               ");
         }
         else
            out.println("");
      }
      out.print("Fehlzeiten:    ");
      it = m.holeFehlzeiten().holeElemente();
      // Fehlzeiten, and below them the Beurlaubungen, get one entry per line, with continuation
      // lines indented. An empty list prints "-".
      if (it.hatMehr())
      {  while (it.hatMehr())
         {  out.println(it.naechstes().darstellung());
            if (it.hatMehr())
               out.print("               ");
         }
      }
      else
         out.println("-");
      out.print("Beurlaubungen: ");
      it = m.holeBeurlaubungen().holeElemente();
      if (it.hatMehr())
      {  while (it.hatMehr())
         {  out.println(it.naechstes().darstellung());
            if (it.hatMehr())
               out.print("               ");
         }
      }
      else
         out.println("-");
      out.println("");
      String s = m.holeNotizen();
      // Empty notes skip the whole Notizen block.
      if (s.length() != 0)
      {  out.println("Notizen:");
         out.println(s);
         out.println("");
      }
      out.println("");
   }

   public void beginnGruppen()
   {  out.println("Gruppen");
      out.println("=======");
      out.println("");
   }

   public void besucheGruppe(Gruppe g)
   {  out.println(g.darstellung());
      out.println("Gruppenstunde:");
      if (g.hatGruppenstunde())
         out.println(g.holeGruppenstundeTag().darstellung() + ", " + g.holeGruppenstundeZeit());
      else
         out.println("keine");
      out.println("");
      Iterator it = g.holeGruppenleiter().holeElemente();
      if (it.hatMehr())
      {  out.println("Gruppenleiter:");
         while (it.hatMehr())
         {  for (int i=0; i<3; i++)
            {  out.print(((Ministrant)it.naechstes()).holeVorUndNachname());
               if (it.hatMehr())
                  out.print(", ");
               else
                  break;
            }
            out.println("");
         }
         out.println("");
      }
      it = g.holeMitglieder().holeElemente();
      if (it.hatMehr())
      {  out.println("Mitglieder:");
         while (it.hatMehr())
         {  for (int i=0; i<3; i++)
            {  out.print(((Ministrant)it.naechstes()).holeVorUndNachname());
               if (it.hatMehr())
                  out.print(", ");
               else
                  break;
            }
            out.println("");
         }
         out.println("");
      }
      String s = g.holeNotizen();
      if (s.length() != 0)
      {  out.println("Notizen:");
         out.println(s);
         out.println("");
      }
      out.println("");
   }

   public void beginnGottesdienste()
   {  out.println("Gottesdienste");
      out.println("=============");
      out.println("");
   }

   public void besucheGottesdienst(Gottesdienst g)
   {  String s = g.holeName();
      // A Gottesdienst without a name starts directly with its Periode line.
      if (s.length() > 0)
         out.println(s);
      out.println("Periode: " + g.holePeriode().darstellung());
      out.println("Uhrzeit: " + g.holeUhrzeit());
      Iterator it = g.holeAnforderungen().holeElemente();
      if (it.hatMehr())
      {  out.println("Anforderungen:");
         while (it.hatMehr())
            out.println(it.naechstes().darstellung());
      }
      String anmerkungen = g.holeAnmerkungen();
      if (anmerkungen.length() > 0)
      {  out.println("Anmerkungen:");
         out.println(anmerkungen);
      }
      out.println("");
   }

   public void beginnDienste()
   {  out.println("Dienste");
      out.println("=======");
      out.println("");
   }

   public void besucheDienst(Dienst d)
   {  out.print("Bezeichnung: " + d.holeName());
      String s = d.holeKuerzel();
      if (s.length() > 0)
         out.println(" (" + s + ")");
      else
         out.println("");
      String beschreibung = d.holeBeschreibung();
      if (beschreibung.length() > 0)
      {  out.println("Beschreibung: ");
         out.println(beschreibung);
         out.println("");
      }
   }

   /**
    * Closing out ends the visit and sets it back to null, so the converter can be used again. A
    * failed write or close is reported like a failed creation.
    */
   public void endeKartei(Kartei k)
   {  // Datei schließen
      out.close();
      // PrintStream keeps IOExceptions to itself, and checkError reports any that happened in
      // earlier writes or in close.
      boolean fehler = out.checkError();
      // Reset before closing fileOut, so the converter can be reused even when the exception below
      // is thrown.
      out = null;
      try
      {  fileOut.close();
      }
      catch (IOException e)
      {  fehler = true;
      }
      if (fehler)
         throw new ConcurrentModificationException("Fehler beim Schreiben der Datei.");
   }
}
