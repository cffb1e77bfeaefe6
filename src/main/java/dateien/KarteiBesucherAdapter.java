package dateien;

import basis.Dienst;
import basis.Gottesdienst;
import basis.Gruppe;
import basis.Ministrant;

import java.util.ConcurrentModificationException;

/** 
  * Basisklasse f"ur Klassen, die die Schnittstelle KarteiBesucher
  * implementieren. Alle Methoden tun nichts, die iteriere-Methoden
  * geben false und kritischeAnzahl() Integer.MAX_VALUE zur"uck.
  **/ 
public class KarteiBesucherAdapter implements KarteiBesucher
{  /** 
     * Wird vor Beginn des Besuchs aufgerufen.
     **/ 
   public void beginnKartei(Kartei k)
      throws ConcurrentModificationException
   {}

   /** 
     * Man iteriert "uber alle Ministranten, wenn
     * dieses Methode true zur"uckgibt.
     **/ 
   public boolean iteriereUeberMinistranten()
   {  return false;
   }

   /** 
     * Man iteriert "uber alle Gruppen, wenn
     * dieses Methode true zur"uckgibt.
     **/ 
   public boolean iteriereUeberGruppen()
   {  return false;
   }

   /** 
     * Man iteriert "uber alle Gottesdienste, wenn
     * dieses Methode true zur"uckgibt.
     **/ 
   public boolean iteriereUeberGottesdienste()
   {  return false;
   }

   /** 
     * Man iteriert "uber alle Dienste, wenn
     * dieses Methode true zur"uckgibt.
     **/ 
   public boolean iteriereUeberDienste()
   {  return false;
   }

   /** 
     * Nach dieser Anzahl von Elementen wird der exklusive Zugriff
     * auf das Dateiverzeichnis 8ber die Listen eine Ebene tiefer
     * wiederhergestellt.
     **/ 
   public int kritischeAnzahl()
   {  return Integer.MAX_VALUE;
   }

   /**
    * All hooks are empty, so a subclass only overrides the sections it needs; a section whose
    * iteriere method still returns false is never entered.
    */
   public void beginnMinistranten()
   {}
    
   /**
    * Empty by default; subclasses that override it also return true from iteriereUeberMinistranten
    * so that it gets called.
    */
   public void besucheMinistrant(Ministrant m)
   {}

   public void endeMinistranten()
   {}

   public void beginnGruppen()
   {}

   public void besucheGruppe(Gruppe g)
   {}

   public void endeGruppen()
   {}

   public void beginnGottesdienste()
   {}

   public void besucheGottesdienst(Gottesdienst g)
   {}

   public void endeGottesdienste()
   {}

   public void beginnDienste()
   {}

   public void besucheDienst(Dienst d)
   {}

   /**
    * Empty by default, so a visitor without a dienst section needs no closing step here.
    */
   public void endeDienste()
   {}

   /** 
     * Wird nach Beendigung des Besuchs aufgerufen.
     **/ 
   public void endeKartei(Kartei k)
   {}
}
