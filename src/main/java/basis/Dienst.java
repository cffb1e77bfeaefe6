package basis;

import listen.ElementAdapter;

/** Stellt den Dienst eines Ministranten (Gottesdienst) dar. */
public class Dienst extends ElementAdapter {
	
	/** der Name */
	private String name;
	
	/** die Beschreibung */
	private String beschreibung;
	
	/** das Kürzel */
	private String kuerzel;
	
	
	// Konstruktor
	/** Parameterlos */
	public Dienst()
		{ this(""); }
		
	/** Setzt den Namen */
	public Dienst(String neuerName)
		{ this(neuerName, ""); }
	
	/** Setzt Namen und Beschreibung */
	public Dienst(String neuerName, String neueBeschreibung)
		{ this(neuerName, neueBeschreibung, ""); }
	
	/** Setzt alles */
	public Dienst(String neuerName, String neueBeschreibung, String neuesKuerzel)
		{ name = neuerName; beschreibung = neueBeschreibung; kuerzel = neuesKuerzel; }
	
		
	// Getter
	public String holeName()
		{ return name; }
	public String holeBeschreibung()
		{ return beschreibung; }
	public String holeKuerzel()
		{ return kuerzel; }
		
		
	// Setter
	/** Ein neuer Name wird gesetzt */
	public void setzeName(String neuerName) {
		// A null argument throws here, and an unchanged value fires no notification.
		if (neuerName.equals(name)) return;
		name = neuerName;
		elementGeaendert();
	}
	
	/** Eine neue Beschreibung wird gesetzt */
	public void setzeBeschreibung(String neueBeschreibung) {
		if (neueBeschreibung.equals(beschreibung)) return;
		beschreibung = neueBeschreibung;
		elementGeaendert();
	}
	
	public void setzeKuerzel(String neuesKuerzel) {
		if (neuesKuerzel.equals(kuerzel)) return;
		kuerzel = neuesKuerzel; 
		elementGeaendert();
	}
	
	
	
	// Andere Methoden
	/** String-Repräsentation der Daten */
	public String darstellung() {
		String text = holeName();
		// An empty name is shown as "(unbenannt)".
		return text.length() == 0 ? "(unbenannt)" : text; 
	}
	
		
	/** Vergleich zweier <CODE>Dienst</CODE>e erfolgt auf Basis
		der Konkatenation der Eigenschaften */
	public int compareTo(Object anderes) throws ClassCastException {
		// Compares name, then abbreviation, then description as one lower-cased string, so field
		// borders are lost: "ab"+"c" equals "a"+"bc".
		Dienst anderer = (Dienst) anderes;
		String eigenes = holeName() + holeKuerzel() + holeBeschreibung();
		String fremdes = anderer.holeName() + anderer.holeKuerzel() + anderer.holeBeschreibung();
		return eigenes.toLowerCase().compareTo(fremdes.toLowerCase());
	}
	
	
	
}
