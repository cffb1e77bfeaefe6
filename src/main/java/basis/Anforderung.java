package basis;

import listen.ElementAdapter;

/** Modelliert die Anforderung eines Dienstes. */
public class Anforderung extends ElementAdapter {
		
	/** der Name der Anforderung */
	private String name = "";
	
	/** der Dienst */
	private Dienst dienst = new Dienst();
	
	/** die Anzahl */
	private int anzahl = 1;
	
	/** Dieses Feld dient der Erweiterung der Klasse. Sein Zweck wird
	außerhalb der Klasse definiert. */
	private Object erweiterung = null;
	
	
	// Konstruktor
	public Anforderung() { }
	
	
	/** Gibt den Namen zurück */
	public String holeName()
		{ return name; }
	
	/** Gibt den Dienst zurück */
	public Dienst holeDienst()
		{ return dienst; }
	
	/** Gibt die Zahl zurück */
	public int holeAnzahl()
		{ return anzahl; }
	
	/** Ein Name wird gesetzt */
	public void setzeName(String neuerName) {
		// Returns early so an unchanged name fires no change notification; a null argument throws
		// here.
		if (neuerName.equals(name)) return; // not changed
		name = neuerName;
		elementGeaendert();
	}
	
	/** Setzt einen neuen Dienst */
	public void setzeDienst(Dienst neuerDienst) {
		// Equality is decided by Dienst.equals, so an equal but distinct Dienst is not stored and
		// fires nothing.
		if (neuerDienst.equals(dienst)) return;
		dienst = neuerDienst;
		elementGeaendert();
	}
	
	/** Setzt eine neue Anzahl */
	public void setzeAnzahl(int neueAnzahl) {
		if (neueAnzahl == anzahl) return; // not changed
		anzahl = neueAnzahl;
		elementGeaendert();
	}
	
	
	// Überladen
	/** Erzeugt eine Repräsentation des Objektes */
	public String darstellung() {
		String text = holeName();
		// An empty name falls back to the service name, e.g. "Lektor (2)" when three fields are
		// unset.
		if (text.length() == 0) text = holeDienst().holeName();
		return text + " (" + holeAnzahl() + ")"; 
	}
		
	/** Vergleicht auf Grundlage der ID */
	public int compareTo(Object anderes) throws ClassCastException
		{ return holeID() - ( (Anforderung) anderes).holeID(); }
	
	
	
	
	// Spezielle Methoden
	/** Erzeugt ein neues Objekt mit den gleichen Daten. */
	public Anforderung kopie() {
		// The Dienst reference is shared with the original, not copied, so edits to it show up in
		// both.
		Anforderung zurueck = new Anforderung();
		zurueck.setzeDienst(this.holeDienst());
		zurueck.setzeAnzahl(this.holeAnzahl());
		zurueck.setzeName(this.holeName());
		return zurueck;
	}
	
}
