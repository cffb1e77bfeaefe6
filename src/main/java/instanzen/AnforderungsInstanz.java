package instanzen;

import basis.Anforderung;

import erstellung.PlanOption;

import solvador.AnforderungDarstellung;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import listen.Element;
import listen.ElementAdapter;
import listen.Liste;

/**
 * Stellt eine Anforderung eines konkreten
 * gottesdienstes dar. Im Gegensatz zur
 * Anforderung bezieht diese Komponente
 * Belegungen bzw. Einteilungen und g&auml;ngige
 * Alternativen mit ein.
 */

public class AnforderungsInstanz 
extends ElementAdapter
{
    // Hauptvariablen
    private MinistrantInstanz[] aufstellung;
    private Vector              alternativen;
    private int                 aufstellungIndex;
    
    // Hilfsvariablen
    private Anforderung         anforderung;
    private int                 anforderungsID;
    private String              name;
    private AnforderungDarstellung anforderungDarstellung;
    
    private boolean istEingefroren;
    
    
    /**
     * Erzeugt ein neues Objekt (wird in
     * {@link GottesdienstInstanz#holeAnforderungsInstanzen()} erzeugt, OPTION darf <em>nicht</em>
     * null sein). 
     * 
     * @param option
     *        Plan, zu dem der Gottesdienst geh&ouml;rt
     * @param anforderung
     *        Urspr&uuml;ngliche Anforderung, zu der diese Instanz geh&ouml;rt
     */
    public AnforderungsInstanz(PlanOption option, Anforderung anforderung){
    	// Starts empty so that the reset() call inside setzeAnforderung has an array to clear;
    	// setzeAnforderung then replaces it with one sized to the requirement.
    	aufstellung      = new MinistrantInstanz[0];
    	alternativen     = new Vector();
    	aufstellungIndex = 0;
    	name = null;
    	anforderungDarstellung = null;
    	istEingefroren = false;
    	
    	// Must be read before setzeAnforderung, because elementGeaendert there may already ask for
    	// the name. A null option throws here.
    	anforderungDarstellung = option.holeAnforderungDarstellung();
    	setzeAnforderung(anforderung);
    }
    
    
    /**
     * @return Bezeichnung dieser Komponente
     */
    public String darstellung(){
    	return holeName();
    }
    
    
    /**
     * F&uuml;hrt einen Vergleich mit einer 
     * anderen AnforderungsInstanz gem&auml;&szlig;
     * der Anforderungs-ID durch.
     */
    public int compareTo(Object o){
    	AnforderungsInstanz instanz2 = (AnforderungsInstanz)o;
    	// Orders first by requirement ID and only then by element ID, so instances of the same
    	// requirement sort next to each other.
    	int diff = anforderungsID - instanz2.anforderungsID;
    	if (diff == 0){
    		diff = holeID() - instanz2.holeID();
    	}
    	return diff;
    }

    
    public void einfrieren(){
    	if (istEingefroren())
    		return;
    	
    	istEingefroren = true;
        // After freezing, the alternatives list is null, so a method that reads it directly
        // (optimieren) would fail. holeAlternativen and holeAlternativenAnzahl handle this case.
        alternativen = null;
        // The display name is fixed before anforderung and anforderungDarstellung are cleared,
        // because holeName needs them while name is still null.
        name = darstellung();
        anforderung = null;
        anforderungDarstellung = null;
        
        for (int i = 0; i < aufstellung.length; i++){
        	// Fails with a NullPointerException if a position in the line-up was never filled.
        	aufstellung[i].einfrieren();
        }
        
        elementGeaendert();
    }


    public boolean istEingefroren(){
    	return istEingefroren;
    }


    /**
     * Ermittelt die Anzahl der Ministranten, die diese Anforderung von ihrem Gottesdienst erfordert.
     * 
     * @return Anzahl der ben&ouml;tigten Ministranten
     */
    public int holeAnzahl(){
    	return aufstellung.length;
    }
    
    
    /**
     * Zeigt den Ministranten an, der die Stelle <em>index</em> besetzt.
     * 
     * @param index
     *        Index (beginnend bei 0) des Ministranten, dessen Instanz ermittelt werden soll
     * @return Instanz des Ministranten mit der Nummer <em>index</em>
     */
    public MinistrantInstanz holeAufstellung(int index){
    	// Entries may be null until stelleAuf or optimieren has filled every position.
    	return aufstellung[index];
    }
    
    
    /**
     * @return Anforderung, auf die sich diese Komponente bezieht.
     */
    public Anforderung holeAnforderung(){
    	return anforderung;
    }
    
    
    /**
     * Bestimmt Namen dieser Komponente. Ist kein Name gesetzt, wird die
     * Anforderungsdarstellung benutzt, andernfalls der Name der Anforderung
     * bzw. des Dienstes zur&uuml;ckgegeben. 
     * 
     * @return Name dieser Komponente
     */
    public String holeName(){
    	String wert = name;
    	// A display helper takes precedence over the requirement's own name, but only while no
    	// name has been set explicitly.
    	if ((wert == null) && (anforderungDarstellung != null)){
    		return anforderungDarstellung.holeName(this);
    	}
    	if (wert == null){
    		// If no name is set and the instance is frozen, both fields are null at this point,
    		// but einfrieren sets name before it clears them.
    		wert = holeAnforderung().holeName();
    		if ((wert == null) || (wert.length() == 0)){
    			wert = holeAnforderung().holeDienst().holeName();
    		}
    	}
    	return wert;
    }
    
    
    /**
     * Setzt einen  neuen Namen.
     * 
     * @param wert
     *        Neuer Name dieser Komponente    
     */
    public void setzeName(String wert){
    	if (istEingefroren())
    		throw new RuntimeException();
    	
    	// Throws on a null value. An equal name causes no change notification.
    	if (wert.equals(holeName()))
    		return;
    	
    	name = wert;
    	elementGeaendert();
    }
    
    
    /**
     * Versieht diese Komponente mit einem Verweis auf eine
     * Anforderung.
     * 
     * @param anforderung
     *        Verweis auf eine Anforderung
     */
    public void setzeAnforderung(Anforderung anforderung){
    	if (istEingefroren())
    		throw new RuntimeException();
    	
    	// reset() runs while the old array is still in place; the new array is then created full
    	// of nulls, and the insertion index starts again at 0.
    	reset();
    	
    	this.anforderung   = anforderung;
    	this.aufstellung   = new MinistrantInstanz[this.anforderung.holeAnzahl()];
    	this.anforderungsID = anforderung.holeID();
    	
    	elementGeaendert();
    }
    
    
    /**
     * Stellt die theoretische Ausgangssituation wieder her (also
     * ohne Aufstellung und Alternativen).
     */
    public void reset(){
    	if (istEingefroren())
    		throw new RuntimeException();
    	
    	for (int i = 0; i < aufstellung.length; i++){
    		aufstellung[i] = null;
    	}
    	alternativen.clear();
    	
    	aufstellungIndex = 0;
    	
    	elementGeaendert();
    }

    
    /**
     * Stellt einen Ministranten auf der n&auml;chsten Stelle auf. Sind
     * alle Stellen besetzt, wird wieder bei der ersten Stelle begonnen.
     * 
     * @param instanz
     *        Instanz des einzusetzenden Ministranten
     */
    public void stelleAuf(MinistrantInstanz instanz){
    	if (istEingefroren())
    		throw new RuntimeException();
    	
    	// The index keeps counting and wraps around through the modulo. With 3 positions, the
    	// fourth call overwrites position 0. If the requirement asks for 0 people, the modulo by
    	// zero throws an ArithmeticException.
    	aufstellung[aufstellungIndex++ % aufstellung.length] = instanz;
    	
    	elementGeaendert();
    }


    /**
     * Definiert einen Ministranten als Alternative f&uuml;r diesen Gottesdienst,
     * sofern er nicht bereits als Alternative eingetragen ist.
     * 
     * @param instanz
     *        Instanz des Ministranten, der als Alternative definiert werden soll
     */
    public void definiereAlternative(MinistrantInstanz instanz){
    	if (istEingefroren())
    		throw new RuntimeException();
    	
    	if (alternativen.contains(instanz))
    		return;
    	
    	alternativen.add(instanz);
    	
    	elementGeaendert();
   }
    
    
    /**
     * Entfernt einen Ministranten von der Liste der Alternativen, falls er
     * in dieser Liste bereits enthalten war.
     * 
     * @param instanz
     *        Instanz des Ministranten, der entfernt werden soll
     */
    public void loescheAlternative(MinistrantInstanz instanz){
    	if (istEingefroren())
    		throw new RuntimeException();
    	
    	if (!alternativen.contains(instanz))
    		return;
    	
    	alternativen.remove(instanz);
    	
       	elementGeaendert();
    }
    
    
    /**
     * Beschr&auml;nkt die Alternativen auf die ersten <em>anzahl</em> L&uuml;ckenf&uuml;ller.
     * 
     * @param anzahl
     *        Maximale Anzahl der Alternativen, die behalten werden sollen
     */
    public void reduziereAlternativen(int anzahl){
    	if (istEingefroren())
    		throw new RuntimeException();
    	
    	if (alternativen.size() <= anzahl)
    		return;
    	
    	while (alternativen.size() > anzahl){
    		// Always removes the element at position anzahl, so the first anzahl entries stay in
    		// their order. A negative anzahl makes remove throw.
    		alternativen.remove(anzahl);
    	}
    	alternativen.trimToSize();
    	
    	elementGeaendert();    	
    }
    
    
    /**
     * Liest die eingetragenen Alternativen aus.
     * 
     * @return Liste der eingetragenen Alternativen
     *         bzw. l&uuml;ckenf&uuml;ller.
     */
    public Liste holeAlternativen(){
    	Liste l = new Liste();
    	
    	// Frozen instances have no alternatives any more.
    	if (alternativen == null)
    		return l;
    	for (Enumeration e = alternativen.elements(); e.hasMoreElements(); ){
    		l.hinzufuegen((Element)e.nextElement());
    	}
    	return l;
    }
    
    
    /**
     * Bestimmt die Anzahl der Alternativen, die derzeit f&uuml;r diesen Gottesdienst
     * eingetragen sind.
     * 
     * @return Anzahl der eingetragenen Alternativen
     */
    public int holeAlternativenAnzahl(){
    	return (alternativen == null ? 0 : alternativen.size());
    }
    
    
    /**
     * Ersetzt einen Ministranten mit einem L&uuml;ckenf&uuml;ller. 
     * &Uuml;bernimmt der L&uuml;ckenf&uuml;ller B die Stelle von Ministrant A,
     * wird Ministrant A als Alternative eingetragen; Ministrant B selber ist dann nicht
     * mehr in der Liste der Alternativen enthalten.
     * 
     * @param instanz_a
     *        Instanz des Ministranten, der aktuell an der Stelle dient und
     *        durch B ersetzt werden soll
     * @param instanz_b
     *        Instanz des Ministranten, der bisher L&uuml;ckenf&uuml;ller war und
     *        im Austausch mit A dienen soll.
     */
    public void ersetzeADurchB(MinistrantInstanz instanz_a, MinistrantInstanz instanz_b){
    	if (istEingefroren())
    		throw new RuntimeException();
    	
    	if (instanz_a != null && instanz_a.equals(instanz_b))
    		return;
    	
    	int indexA = -1;
    	
    	for (int i = 0; i < aufstellung.length; i++){
    		// Compares references, not equals. If the same instance appears more than once, the
    		// last position wins.
    		if (aufstellung[i] == instanz_a){
    			indexA = i;
    		}
    	}
    	if (indexA == -1)
    		return;
    	
    	int indexB = alternativen.indexOf(instanz_b);
    	if (indexB == -1)
    		return;
    	
    	aufstellung[indexA] = instanz_b;
    	// B's old slot in the alternatives is taken by A, so the order and length of the list do
    	// not change; an empty position gives no alternative.
    	alternativen.removeElementAt(indexB);
    	if (instanz_a != null)
    		alternativen.insertElementAt(instanz_a,indexB);
    	elementGeaendert();
    	}
    
    
    /**
     * Nimmt eine Optimierung der Aufstellung vor. Ziel ist die Aufstellung, bei der
     * die meisten Doppelteinheiten ermittelt werden. Bereits bestehende Aufstellungen
     * k&ouml;nnen verr&auml;umt und neu erstellt werden.
     */
    public void optimieren(){
    	if (istEingefroren())
    		throw new RuntimeException();
    	
    	synchronized(this){
    		// The candidate pool holds the current line-up followed by all alternatives. Every
    		// position must be filled, because liste[i] is dereferenced below.
    		int anzahl = holeAnzahl() + alternativen.size();
    		
    		// Paar-_M&ouml;glichkeiten
    		final boolean[][] moeglich     = new boolean[anzahl][anzahl];
    		
    		// Daraus abgeleitete Gesamtsumme
    		final int[]       fitness      = new int[anzahl];
    		
    		// Reservoir
    		MinistrantInstanz[] liste = new MinistrantInstanz[anzahl];
    		
    		// gefundene Paare
    		final Object[]    paare        = new Object[anzahl*anzahl];
    		int               paareIndex   = 0;
    		
    		for (int i = 0; i < holeAnzahl(); i++){
    			liste[i] = aufstellung[i]; 
    		}
    		for (int i = 0; i < alternativen.size(); i++){
    			liste[i + aufstellung.length] = (MinistrantInstanz)alternativen.elementAt(i);
    		}
    		
    		//**********  Kandidatenlisten erstellen  **********
    		
    		for (int i = 0; i < anzahl; i++){
    			for (int k = 0; k < anzahl; k++){
    				// Both orders (i,k) and (k,i) are evaluated, and i==k is included as well. The
    				// fitness of each pairable partner therefore rises twice per relationship,
    				// once from each direction.
    				boolean wert = liste[i].bildetPaerchenMit(liste[k]);
    				moeglich[i][k] = wert;
    				moeglich[k][i] = wert;
    				if (wert){
    					fitness[i]++;
    					fitness[k]++;
    				}
    			}
    		}
    		
    		//**********  Paare bilden  **********
    		
    		boolean fertig = false;
    		
    		while (!fertig){
    			int     ersterIndex  = 0;
    			int     zweiterIndex = 0;
    			int     rang = Integer.MAX_VALUE;
    			
    			// Suche besten Kandidaten
    			for (int index1 = 0; index1 < anzahl; index1++){
    				// Greedy step: prefers the person with the fewest remaining pairing options,
    				// so the rare combinations are used first. The rang - 1 check skips a
    				// candidate whose pair sum cannot beat the current minimum, because a partner
    				// adds at least 1.
    				if (fitness[index1] > 0 && fitness[index1] < rang - 1){
	    				for (int index2 = 0; index2 < anzahl; index2++){
	    					if (index1 != index2 && moeglich[index1][index2]){
	    						if (fitness[index1] + fitness[index2] < rang){
	    							ersterIndex  = index1;
	    							zweiterIndex = index2;
	    							rang         = fitness[index1] + fitness[index2];
	    						}
	    					}
	    				}
    				}
    			}
    			
    			// Falls ein Paar gefunden wurde
    			if (moeglich[ersterIndex][zweiterIndex]){
    				
    				// Streiche alle Daten, die mit diesem Paar koalieren
    				for (int drittIndex = 0; drittIndex < anzahl; drittIndex++){
    					// Removes every edge that touches either member of the pair and lowers the
    					// fitness of the affected partners, so neither one can be chosen again.
    					if (moeglich[drittIndex][ersterIndex]){
    						moeglich[drittIndex][ersterIndex] = false;
    						moeglich[ersterIndex][drittIndex] = false;
    						fitness[drittIndex]--;
    					}
    					if (moeglich[drittIndex][zweiterIndex]){
    						moeglich[drittIndex][zweiterIndex] = false;
    						moeglich[zweiterIndex][drittIndex] = false;
    						fitness[drittIndex]--;
    					}
    				}
    				moeglich[ersterIndex][zweiterIndex] = false;
    				moeglich[zweiterIndex][ersterIndex] = false;
    				fitness[ersterIndex]=0;
    				fitness[zweiterIndex]=0;
    				
    				paare[paareIndex++] = new int[] {ersterIndex, zweiterIndex};
    			} else {
    				fertig = true;
    			}
    		}
    		
    		Arrays.sort(paare,0,paareIndex,new Comparator(){
				public int compare(Object o,Object p){
	    			if (o == null && p == null)
	    				return 0;
	    			if (o == null)
	    				return 1;
	    			if (p == null)
	    				return -1;
	    			
    				int[] arr = (int[])o;
    				int[] brr = (int[])p;
					// Sorts pairs by ascending index sum. Low indices come from the current
					// line-up, so pairs made of people already placed end up in front.
					return (arr[0] + arr[1]) - (brr[0] + brr[1]);
				}
    		});
    		
    		//**********  Kombi-Liste erzeugen  **********
    		
    		int paareLesenI = 0;
    		int vollstaendig = 0;
    		// Fills positions two at a time: positions 0/1, then 2/3, and so on. An odd last
    		// position is left for the fill-up step below.
    		for (int i = 1; i < holeAnzahl(); i += 2){
    			// With 2k or more positions, paare must contain at least k entries. Otherwise the
    			// loop reads the null tail and stops through the break.
    			int[] arrI = (int[])paare[paareLesenI++];

    			if (arrI == null)
    				break;

    			aufstellung[i - 1] = liste[arrI[0]];
    			liste[arrI[0]] = null;
    			
    			aufstellung[i] = liste[arrI[1]];
    			liste[arrI[1]] = null;
    			
    			vollstaendig += 2;
    		}
    		
    		//**********  Rest auff&uuml;llen  **********

    		int index = 0;
    		for (int i = vollstaendig; i < holeAnzahl(); i++){
    			// There are at least as many non-null entries left as free positions, because
    			// liste has holeAnzahl() + alternatives entries.
    			while (liste[index] == null){
    				index++;
    			}
    			aufstellung[i] = liste[index];
   				liste[index] = null;
    		}
    		
    		alternativen.clear();
    		// Everyone who did not get a position becomes an alternative, in the order of their
    		// pool index.
    		while (index < liste.length) {
    			while (index < liste.length && liste[index] == null){
    				index++;
    			}
    			if (index < liste.length){
    				alternativen.addElement(liste[index]);
    				liste[index] = null;
    			}
    		}
    	}
    }
    
}
