package dateien;

import basis.Dienst;
import basis.Gottesdienst;
import basis.Gruppe;
import basis.Ministrant;

import java.util.ConcurrentModificationException;

/** 
  * Schnittstelle f"ur Klassen zur Verarbeitung der Kartei.
  * Die Verarbeitung l"auft wie folgt ab:
  * <br>
  * <ol>
  *     <li>beginnKartei()</li>
  *     <li>falls <i>iteriereUeberMinistranten()</i> {</li>
  *         <li>beginnMinistranten()</li>
  *         <li>zyklischer Aufruf von besucheMinistrant()</li>
  *         <li>endeMinistranten()</li>
  *     }
  *     <li>falls <i>iteriereUeberGruppen()</i> {</li>
  *         <li>beginnGruppen()</li>
  *         <li>zyklischer Aufruf von besucheGruppe()</li>
  *         <li>endeGruppen()</li>
  *     }
  *     <li>falls iteriereUeberGottesdienste() {</li>
  *         <li>beginnGottesdienste()</li>
  *         <li>zyklischer Aufruf von besucheGottesdienst()</li>
  *         <li>endeGottesdienste()</li>
  *     }
  *     <li>falls iteriereUeberDienste() {</li>
  *         <li>beginnDienste()</li>
  *         <li>zyklischer Aufruf von besucheDienst()</li>
  *         <li>endeDienste()</li>
  *     }
  *     <li>endeKartei()</li>
  * </ol>
  * Wenn <i>kritischeAnzahl()</i> Elemente bearbeitet wurden, wird
  * der Zugriff auf die Kartei w4hrend des Besuchs gesperrt.
  **/ 
public interface KarteiBesucher
{  /** 
     * Wird vor Beginn des Besuchs aufgerufen.
     **/ 
   public void beginnKartei(Kartei k)
      throws ConcurrentModificationException;

   /** 
     * Man iteriert "uber alle Ministranten, wenn
     * dieses Methode true zur"uckgibt.
     **/ 
   public boolean iteriereUeberMinistranten();

   /** 
     * Man iteriert "uber alle Gruppen, wenn
     * dieses Methode true zur"uckgibt.
     **/ 
   public boolean iteriereUeberGruppen();

   /** 
     * Man iteriert "uber alle Gottesdienste, wenn
     * dieses Methode true zur"uckgibt.
     **/ 
   public boolean iteriereUeberGottesdienste();

   /** 
     * Man iteriert "uber alle Dienste, wenn
     * dieses Methode true zur"uckgibt.
     **/ 
   public boolean iteriereUeberDienste();

   /** 
     * Nach dieser Anzahl von Elementen wird der exklusive Zugriff
     * auf das Dateiverzeichnis 8ber die Listen eine Ebene tiefer
     * wiederhergestellt. Auf diese Weise kann man innerhalb von
     * Listen ohne Synchronisierung iterieren.
     **/ 
   public int kritischeAnzahl();

   /**
    * The begin and end calls of each section bracket its visit calls and only happen when the
    * matching iteriere method returns true.
    */
   public void beginnMinistranten();
    
   /**
    * Called once for each ministrant in the kartei, between beginnMinistranten and
    * endeMinistranten.
    */
   public void besucheMinistrant(Ministrant m);

   public void endeMinistranten();

   public void beginnGruppen();

   /**
    * Called once for each group, after the ministrant section has finished.
    */
   public void besucheGruppe(Gruppe g);

   public void endeGruppen();

   public void beginnGottesdienste();

   /**
    * Called once for each service, after the group section, so work collected here can still be
    * acted on in endeKartei.
    */
   public void besucheGottesdienst(Gottesdienst g);

   public void endeGottesdienste();

   public void beginnDienste();

   /**
    * Called once for each dienst; this is the last section before endeKartei.
    */
   public void besucheDienst(Dienst d);

   public void endeDienste();

   /** 
     * Wird nach Beendigung des Besuchs aufgerufen.
     **/ 
   public void endeKartei(Kartei k);
}
