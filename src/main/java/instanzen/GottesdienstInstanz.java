package instanzen;

import basis.Anforderung;
import basis.Gottesdienst;

import erstellung.PlanOption;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

import listen.Element;
import listen.ElementAdapter;
import listen.Iterator;
import listen.Liste;
import listen.ListenBeobachter;

import zeit.Datum;
import zeit.Uhrzeit;
import zeit.ZeitKonstanten;

/**
 * 
 * Stellt einen konkreten Termin dar, zu dem
 * Ministranten kommen sollen (eben "den Gottesdienst"). Im Gegensatz
 * zum {@link Gottesdienst} bezieht sich der Gottesdienst hier auf das
 * aktuelle Datum und wei&szlig; auch, welcher Ministrant
 * wann dient.
 */

public class GottesdienstInstanz 
extends ElementAdapter
{
    // Hilfsvariablen
	private static final int NAME            = 0;
    /**
     * Indexes into bezeichnungen. PROBE and the entries after it are only filled during einfrieren
     * and hold the stored text form of the rehearsal.
     */
    private static final int PROBE           = 1;
	private static final int PROBE_DATUM     = 2;
    private static final int PROBE_UHRZEIT   = 3;
    private static final int PROBE_ORT       = 4;
    
	
    // Basisvariablen
    private Datum           datum;
    private Uhrzeit         uhrzeit;    
    private final String[]  bezeichnungen = new String[5];

    // Interne Variablen
    
    private Liste             anforderungsInstanzen; // Wird bei Bedarf erzeugt
     
    /**
     * Holds the data that exists only while the plan is live. null means frozen, and all setters
     * then throw.
     */
    private Transientes t;

   
    
    private final class Transientes implements Serializable{
        public Probe              probe;
        public boolean            hatProbe;
        public PlanOption        plan;
        public Liste              anforderungen;
        public int prioritaet;
    	
       	public Transientes(){
            plan             = null;
            anforderungen    = new Liste();
    	}
    }
    
    
    public GottesdienstInstanz(PlanOption plan, Gottesdienst gd, Datum datum){
        anforderungsInstanzen = null;
        // Object created with new Transientes (a non-static inner class), so it carries a
        // reference to this instance.
        t = new Transientes();
        
        t.plan             = plan;
        this.datum         = datum;
        this.uhrzeit       = gd.holeUhrzeit();
        this.t.hatProbe    = gd.hatProbe();
        this.t.probe       = Probe.erzeugeVorschlag(datum);
        this.t.prioritaet  = gd.holePeriode().holeGrobenAbstand();
        
        // Only the name is filled here. The rehearsal fields of bezeichnungen stay null until
        // einfrieren, and they are only read once t is null.
        this.bezeichnungen[NAME] = gd.holeName();

        for (Iterator i = gd.holeAnforderungen().holeElemente(); i.hatMehr(); ){
            // Every requirement is copied, so later changes to the original service do not show up
            // in this instance.
            t.anforderungen.hinzufuegen(((Anforderung)i.naechstes()).kopie());
        }
    }
    
    
    private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException{
    	stream.defaultReadObject();
    	// The list observer is not restored by deserialization, so it is registered again here.
    	// Otherwise changes to the requirement instances would no longer reach this service.
    	if (anforderungsInstanzen != null){
    		anforderungsInstanzen.registriereListenBeobachter(new ListenBeobachter(){
    			public void listeVeraendert(Liste liste, Element elem, int index){
    				// super.elementGeaendert is called explicitly so that the notification goes to
    				// the base class implementation.
    				GottesdienstInstanz.super.elementGeaendert();
    			}
    		});
    	}
    }
    
    
    /**
     * @return Datum, zu dem dieser Termin stattfinden soll
     */
    public Datum holeDatum(){
        return datum;
    }        
    
        
    /**
     * @return Uhrzeit, zu der zu versammeln ist
     */
    public Uhrzeit holeUhrzeit(){
        return uhrzeit;
    }
        

    
    /**
     * @return Anforderungsliste aus dem Original-Gottesdienst
     */
    public Liste holeAnforderungen(){
    	return (t == null ? null : t.anforderungen);
    }
    

    /**
     * Erzeugt beim ersten Aufruf Instanzen der Anforderungen dieses Gottesdienstes
     * und liefert sie ab diesem Zeitpunkt immer zur&uuml;ck.
     * <br><br>
     * <em>Hinweis:</em> Auf der erzeugten Liste wird ein {@link ListenBeobachter}
     * registriert, der &Auml;nderungen an den Teilkomponenten (AnforderungsInstanz)
     * an diese GottesdienstInstanz weitergibt.
     * 
     * @return Liste von {@link AnforderungsInstanz} Objekten, die jeweils auf
     *         die Anforderungen dieses Gottesdienstes zur&uuml;ckgehen
     */
    public Liste holeAnforderungsInstanzen(){
    	if (anforderungsInstanzen != null){
    		return anforderungsInstanzen;
    	}
    		
    	anforderungsInstanzen = new Liste();
    	// Fails with a NullPointerException once frozen if the instances were never built.
    	// einfrieren prevents this by calling this method before it clears t.
    	for (Iterator i = t.anforderungen.holeElemente(); i.hatMehr();){
    		anforderungsInstanzen.hinzufuegen(new AnforderungsInstanz(t.plan,(Anforderung)i.naechstes()));
    	}
    	anforderungsInstanzen.registriereListenBeobachter(new ListenBeobachter(){
    		public void listeVeraendert(Liste liste, Element element, int index){
    			GottesdienstInstanz.super.elementGeaendert();
    		}
    	});
    	return anforderungsInstanzen;
    }
    

    /**
     * @return Name dieses Gottesdienstes
     */
    public String holeName(){
        return bezeichnungen[NAME];
    }

    
    /**
     * @return Bisheriger Probentermin oder null
     */
    public Probe holeProbe(){
       	return (t == null ? null : t.probe);
    }
    
    
    /**
     * Bestimmt einen neuen Probentermin zu diesem Gottesdienst.
     * 
     * @param probe
     *        Neuer Probentermin
     */
    public void setzeProbe(Probe probe){
    	if (t != null){
    		// Throws on a null probe. Only a real change triggers a notification.
    		if (!probe.equals(t.probe)){
    			t.probe = probe;
   				elementGeaendert();
    		}
    	} else {
    		throw new RuntimeException();
    	}
    }
    
    
    /**
     * @return true, wenn der Gottesdienst einen Probentermin hat
     */
    public boolean hatProbe(){
        // Once frozen, the stored rehearsal text decides: an empty string means no rehearsal.
        return (t == null ? bezeichnungen[PROBE].length() > 0 : t.hatProbe);
    }
    

    /**
     * Setzt den Probentermin auf verf&uuml;gbar bzw. nicht
     * verf&uuml;gbar.
     * 
     * @param probe
     *        true, wenn der Gottesdienst eine Probe hat, false sonst
     */
    public void setzeProbe(boolean probe){
    	if (t != null){
    		if (probe != t.hatProbe){
    			t.hatProbe = probe;
    			elementGeaendert();
    		}
    	} else {
    		throw new RuntimeException();
    	}
    }
    
    
    /**
     * Bestimmt einen neuen Namen dieses Gottesdienstes.
     * 
     * @param name
     *        Neuer Name dieses Gottesdienstes
     */
    public void setzeName(String name){
    	if (t != null){
        	// Throws if the stored name is null, that is, if the original service had no name.
        	if (!bezeichnungen[NAME].equals(name)){
        		bezeichnungen[NAME] = name;
        		elementGeaendert();
        	}
    	} else {
    		throw new RuntimeException();
    	}
        	
    }
    
    
    /**
     * Bestimmt eine neue Uhrzeit f&uuml;r diesen Gottesdienst.
     * 
     * @param uhrzeit
     *        Neue Uhrzeit
     */
    public void setzeUhrzeit(Uhrzeit uhrzeit){
    	if (t != null){
    		if (!this.uhrzeit.equals(uhrzeit)){
    			this.uhrzeit = uhrzeit;
    			elementGeaendert();
    		}
    	} else {
    		throw new RuntimeException();
    	}
    }
    
    
    /**
     * Bestimmt einen neuen Tag, auf den sich dieser Gottesdienst
     * beziehen soll.
     * 
     * @param datum
     *        Datum, auf das sich diese Komponente beziehen soll
     */
    public void setzeDatum(Datum datum){
    	if (t != null){
    		if (!this.datum.equals(datum)){
    			this.datum = datum;
    			elementGeaendert();
    		}
	    } else {
	    	throw new RuntimeException();
	    }
    }

    
    /**
     * F&uuml;hrt einen Vergleich mit einer anderen GottesdienstInstanz
     * durch.
     */
    public int compareTo(Object o){
        GottesdienstInstanz gd2 = (GottesdienstInstanz)o;
        // The date difference is weighted with the minutes of one day, so the time of day only
        // decides when the date is the same. This assumes the date comparison returns whole days
        // and the time comparison returns minutes. The ID breaks a tie, as in Gottesdienst.
        int erg = 24*60 * holeDatum().compareTo(gd2.holeDatum())
             +         holeUhrzeit().compareTo(gd2.holeUhrzeit());
        return erg == 0 ? holeID() - gd2.holeID() : erg;
    }
    
    
    /**
     * Erzeugt einen String zur Darstellung dieses Gottesdienstes. Der String
     * beinhaltet: Wochentag, Datum, Zeit, Name (so vorhanden).
     * 
     * @return Darstellungsstring f&uuml;r diese Instanz
     */
    public String darstellung(){
    	StringBuffer buffer = new StringBuffer();
    	
   		buffer.append(ZeitKonstanten.WT_NAMEN[datum.holeWochentag()]);
   		buffer.append(", " + datum);
   		buffer.append(", " + uhrzeit);
   		if (bezeichnungen[NAME].length() > 0){
   			buffer.append(" (" + bezeichnungen[NAME] + ")");
   		}
   		return buffer.toString();
    }


    /**
     * Findet heraus, ob dieser Gottesdienst von <em>instanz</em> verdr&auml;ngt wird
     * @param instanz
     *        Instanz des potenziellen verdr&auml;ngenden Gottesdienstes
     * @return true, wenn dieser Gottesdienst komplett verdr&auml;ngt wird, false andernfalls
     */
    public boolean wirdVerdraengtVon(GottesdienstInstanz instanz){
		if (instanz.holeDatum().equals(holeDatum())
		&&  instanz.holeUhrzeit().equals(holeUhrzeit()))
		{
			// Only services at exactly the same date and time can crowd each other out. If either
			// side is already frozen, t is null here and this throws.
			return (instanz.t.prioritaet > t.prioritaet);
		}
		else
		{
			return false;
		}
    }

    
    /**
     * Extrahiert die Informationen &uuml;ber diesen Gottesdienst
     * und speichert sie in einer "statischen" Form.
     */
    public void einfrieren(){
    	if (t == null)
    		return;
    	
    	// Makes sure the instances exist while t is still present, because building them needs
    	// t.plan.
    	holeAnforderungsInstanzen();

    	// The texts are taken while t still exists. Once t is null, the getters return exactly
    	// these stored values.
    	bezeichnungen[PROBE]        = holeProbeString();
    	bezeichnungen[PROBE_DATUM]  = holeProbeDatum();
    	bezeichnungen[PROBE_UHRZEIT]= holeProbeUhrzeit();
    	bezeichnungen[PROBE_ORT]    = holeProbeOrt();
    	
    	synchronized(this) {
        	Liste alte = new Liste();
    		// Each instance is first removed from the observed list and only then frozen. The
    		// notifications from freezing therefore do not travel through the old observer to this
    		// service.
    		while (anforderungsInstanzen.holeGroesse() > 0){
    			AnforderungsInstanz instanz = (AnforderungsInstanz)anforderungsInstanzen.holeElement(0);
    			anforderungsInstanzen.loeschen(instanz);
    			instanz.einfrieren();
    			alte.hinzufuegen(instanz);
    		}
    		// The new list has no observer, so later changes to the frozen instances do not reach
    		// this service.
    		anforderungsInstanzen = alte;
    	}
    	
    	// Must happen last: the getters above only compute from live data while t is present.
    	t = null;
    }
    
    
    /**
     * @return true, wenn das Original des Gottesdienstes nicht mehr existiert, false sonst
     */
    public boolean istEingefroren(){
        return (t == null);
    }
    
    
    /**
     * @return Textuelle Darstellung des Probentermins dieses Gottesdienstes
     *         bzw. der beim Einfrieren gespeicherte Wert
     */
    public String holeProbeString(){
    	if (t == null)
    		return bezeichnungen[PROBE];
    	
    	String probe;

    	if (!t.hatProbe || t.probe == null){
    		probe = "";
    	} else {
    		probe =     ZeitKonstanten.WT_NAMEN[t.probe.holeDatum().holeWochentag()]
					+    ", " + t.probe.holeDatum()
					+    ", " + t.probe.holeUhrzeit();
    		if (t.probe.holeOrt().length() > 0)
    			probe += ", " + t.probe.holeOrt();
    	}

    	return probe;
    }
    

    /**
     * @return Textuelle Darstellung des <b>Probendatums</b> dieses Gottesdienstes
     *         bzw. der beim Einfrieren gespeicherte Wert
     */
    public String holeProbeDatum(){
    	if (t == null)
    		return bezeichnungen[PROBE_DATUM];
    	
    	if (t.probe == null)
    		return "";

   		return t.probe.holeDatum().toString();
    }
    
    
    /**
     * @return Textuelle Darstellung der <b>Probenuhrzeit</b> dieses Gottesdienstes
     *         bzw. der beim Einfrieren gespeicherte Wert
     */
    public String holeProbeUhrzeit(){
    	if (t == null)
    		return bezeichnungen[PROBE_UHRZEIT];
    	
    	if (t.probe == null)
    		return "";

   		return t.probe.holeUhrzeit().toString();
    }


    /**
     * @return Textuelle Darstellung des <b>Probenortes</b> dieses Gottesdienstes
     *         bzw. der beim Einfrieren gespeicherte Wert
     */
    public String holeProbeOrt(){
    	if (t == null)
    		return bezeichnungen[PROBE_ORT];
    	
    	if (t.probe == null)
    		return "";

   		return t.probe.holeOrt();
    }
    
    
    /**
     * Erzeugt eine String-Tabelle, mit der der Gottesdienst
     * visualisiert werden kann.
     * 
     * @return Tabelle mit 4 Spalten
     */
    public String[][] berechneTabelle(){
        Vector  zeilen  = new Vector();
        // The compact layout is used only when the service, the rehearsal and every requirement
        // instance have no name. Then only the people are listed.
        boolean ist1Tab = (holeName().length() == 0 && !hatProbe());
                
        if (ist1Tab){
	        for (Iterator i = holeAnforderungsInstanzen().holeElemente(); i.hatMehr();){
	            ist1Tab &= ( ((AnforderungsInstanz)i.naechstes()).holeName().length() == 0 );
	        }
        }
        
        String[] arr = new String[4];
        
        // Datum in erste Spalte
        arr[0] =  ZeitKonstanten.WT_NAMEN[holeDatum().holeWochentag()]
                  + ", " + holeDatum();
        
        // Zeit in zweite Spalte
        arr[1] = holeUhrzeit().toString();
        
        if (ist1Tab){
        	// Ministranten in dritte und optional vierte Spalte
   	  	    for (Iterator i = holeAnforderungsInstanzen().holeElemente(); i.hatMehr();){
   	  	    	AnforderungsInstanz instanz = (AnforderungsInstanz)i.naechstes();
   	  	    		
  	  	        // Two people go on each row. With 5 people this gives rows 0/1 and 2/3, and
  	  	        // position 4 follows alone on its own row. Unfilled positions throw here.
  	  	        for (int index = 1; index < instanz.holeAnzahl(); index += 2){
   		  		  arr[2] = instanz.holeAufstellung(index - 1).darstellung();
   		  		  arr[3] = "- " + instanz.holeAufstellung(index).darstellung();
   		  		  
   		  		  zeilen.add(arr);
   		  		  arr = new String[4];
  	  	        }
   	  	        if (instanz.holeAnzahl() % 2 == 1){
		  		  arr[2] = instanz.holeAufstellung(instanz.holeAnzahl()-1).darstellung();
		  		  zeilen.add(arr);
		  		  arr = new String[4];
		  		}
   	  	    }
        } else {
        	// Name des Gottesdienstes in dritte Spalte
        	arr[2] = holeName();
        	zeilen.add(arr);
        	arr = new String[4];
        	
        	// Erzeuge Liste mit zu eintragenden Probenzeilen
        	Vector probeZeilen = new Vector();
        	
        	if (hatProbe()){
	        	probeZeilen.add("Probe:");
	        	probeZeilen.add(holeProbeDatum());
	        	probeZeilen.add(holeProbeUhrzeit());
	        	if (holeProbeOrt().length() > 0){
		        	probeZeilen.add(holeProbeOrt());
	        	}
        	}
        	
        	
        	// Anforderungsname in zweite, Ministranten in dritte und vierte Spalte
        	for (Iterator i = holeAnforderungsInstanzen().holeElemente(); i.hatMehr();){
        		AnforderungsInstanz instanz = (AnforderungsInstanz)i.naechstes();
	        	
        		arr[1] = instanz.holeName();
       			
       			for (int index = 1; index < instanz.holeAnzahl(); index += 2){
	        		arr[2] = instanz.holeAufstellung(index - 1).darstellung();
	        		arr[3] = "- " + instanz.holeAufstellung(index).darstellung();
	        		zeilen.add(arr);
	        		
	   		  		// Neue Zeile, ggf. mit der n&auml;chsten Probenzeile in der ersten Spalte
	   		  	  	arr = new String[4];
	   		  	  	// Rehearsal details go into the first column of the following rows, one per
	   		  	  	// row, beneath the date.
	   		  	  	if (!probeZeilen.isEmpty())
	   		  	  		arr[0] = (String)probeZeilen.remove(0);
	        	}
       			if (instanz.holeAnzahl() % 2 == 1){
	        		arr[2] = instanz.holeAufstellung(instanz.holeAnzahl()-1).darstellung();
	        		zeilen.add(arr);

	   		  	  	arr = new String[4];
	   		  	  	if (!probeZeilen.isEmpty())
	   		  	  		arr[0] = (String)probeZeilen.remove(0);
        		}
        	}

       		// Rehearsal lines left over after all people have been listed are added as extra rows;
       		// without any row of people they start right below the name. The loop ends at the
       		// first row that has no rehearsal text.
       		if (arr[0] == null && !probeZeilen.isEmpty())
       			arr[0] = (String)probeZeilen.remove(0);
       		while (arr[0] != null){
	   		  	zeilen.add(arr);
		  		arr = new String[4];
		  	  	if (!probeZeilen.isEmpty())
		  	  		arr[0] = (String)probeZeilen.remove(0);
       		}
        	
        }
        
        
        String[][] table = new String[zeilen.size()][];
        
        for (int i=0; i < table.length; i++){
            table[i] = (String[])zeilen.elementAt(i);
        }
        
        return table;
    }
    
}
