/*
 * Cleans the Kartei in one visit. Each Ministrant loses the Beurlaubungen whose istVeraltet() is
 * true. One-time Gottesdienste dated before today are collected while they are visited. They are
 * removed from the Kartei's list only in endeKartei, after the Gottesdienst section has ended.
 */
package dateien;

import basis.Beurlaubung;
import basis.Gottesdienst;
import basis.Ministrant;

import java.util.Enumeration;
import java.util.Vector;

import listen.Liste;

import zeit.Datum;
import zeit.EinmaligePeriode;
import zeit.Periode;

/** 
  * Bereinigt veraltete Beurlaubungen und Gottesdienste aus der Kartei.
  **/ 
public class KarteiBereiniger extends KarteiBesucherAdapter
{  private final Vector zuLoeschendeGottesdienste = new Vector();

   public boolean iteriereUeberMinistranten()
   {  return true;
   }

   public boolean iteriereUeberGottesdienste()
   {  return true;
   }

   public void besucheMinistrant(Ministrant m)
   {  // Veraltete Beurlaubungen werden geloescht.
      Liste ls = m.holeBeurlaubungen();
      synchronized(ls)
      {
         // The loop reads holeGroesse again on each pass. After a removal, i is stepped back so
         // that the element now at position i is still checked.
         for (int i=0; i<ls.holeGroesse(); i++)
         {  Beurlaubung b = (Beurlaubung) ls.holeElement(i);
            if (b.istVeraltet())
            {  ls.loeschen(b);
               i--;
            }
         }
      }
   }

   public void besucheGottesdienst(Gottesdienst g)
   {  // Einmalige Gottesdienste mit Termin in der Vergangenheit werden am Ende geloescht.
      Periode p = g.holePeriode();
      if (p instanceof EinmaligePeriode)
      {  Datum d = ((EinmaligePeriode)p).holeDatum();
         // Only dates strictly earlier than today count, so a service dated today is kept.
         if (d.compareTo(Datum.heute()) < 0)
            zuLoeschendeGottesdienste.addElement(g);
      }
   }

   public void endeKartei(Kartei k)
   {  Liste ls = k.holeGottesdienste();
      Enumeration ge = zuLoeschendeGottesdienste.elements();
      synchronized(ls)
      {  while (ge.hasMoreElements())
            ls.loeschen((Gottesdienst) ge.nextElement());
      }
   }
}
