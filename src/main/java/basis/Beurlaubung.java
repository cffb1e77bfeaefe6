package basis;

import listen.ElementAdapter;

import zeit.Datum;
import zeit.Uhrzeit;

/** die Beurlaubung, modelliert einen Zeitspanne, n.b. Datum von und bis */
public class Beurlaubung extends ElementAdapter implements Sperre {

	/** Von */
	private Datum von;
	
	/** Bis */
	private Datum bis;
	
	

	// Konstruktoren
	/** Parameterlos */
	public Beurlaubung()
		{ this(new Datum(), new Datum()); }
		
	/** Erzeugt eine Beurlaubung von einem Datum bis zu einem anderen.
	 *	Falls Parameter nicht in vorgeschriebener Anordnung, so wird 
	 *	vertauscht. */
	public Beurlaubung(Datum neuesVon, Datum neuesBis) {
		// Swaps reversed dates so that von is never after bis.
		if (neuesVon.compareTo(neuesBis) > 0)
			{ von = neuesBis; bis = neuesVon; }
		else
			{ von = neuesVon; bis = neuesBis; }
	}
		
	/** Erzeugt eine Kopie */
	public Beurlaubung kopie() { return new Beurlaubung(this.holeVon(), this.holeBis()); }
	
	
	// Getter
	public Datum holeVon()
		{ return von; }
	public Datum holeBis()
		{ return bis; }
	
	
	// Setter
	/** Setzt einen neuen Startpunkt */
	public void setzeVon(Datum neuesVon) {
		if (neuesVon.equals(von)) return;
		// A start after the current end makes the old end the start and the new date the end;
		// setzeBis then sends the one change notification.
		if (neuesVon.compareTo(holeBis()) > 0) {
			von = holeBis();
			setzeBis(neuesVon);
		}
		else {
			von = neuesVon;
			elementGeaendert();
		}
	}
	
	/** Setzt einen neuen Endpunkt */
	public void setzeBis(Datum neuesBis)
		{ if (neuesBis.equals(bis)) return; if (holeVon().compareTo(neuesBis) > 0) { bis = holeVon(); setzeVon(neuesBis); } else { bis = neuesBis; elementGeaendert(); } }
		
	/** Setzt beide Zeiten. */
	public void setzeVonBis(Datum neuesVon, Datum neuesBis)
		{ if (neuesVon.compareTo(neuesBis) > 0) { von = neuesBis; bis = neuesVon; } else { von = neuesVon; bis = neuesBis; } elementGeaendert();		  }

	
	
	/** Gibt die String-Repräsentation der Objektes zurück */
	public String darstellung()
		{ return "" + von + " - " + bis; }
	
	
	/**
	 * Orders by start date, and by end date only when the starts are equal.
	 */
	public int compareTo(Object anderer) throws ClassCastException {
		Beurlaubung ander = (Beurlaubung) anderer;
		int erg = this.holeVon().compareTo(ander.holeVon());
		return (erg == 0) ? this.holeBis().compareTo(ander.holeBis()) : erg;
	}

	

	// Implementation des Sperre-Interfaces
	/** Eine Beurlaubung ist dann veraltet, wenn das Bis vor dem heutigen Tage liegt */
	public boolean istVeraltet()
		{ return holeBis().compareTo(Datum.heute()) < 0; }
	
	/** Frei ist, wer an einem Datum außerhalb der Beurlaubung gefragt wird */
	public boolean hatZeit(Datum datum, Uhrzeit ignoriert)
		{ return (datum.compareTo(holeVon()) < 0 || datum.compareTo(holeBis()) > 0); }
	
	/** Gibt eine Beurlaubung mit den gleichen Daten zurück */
	public Sperre erzeugeMemento() { return new Beurlaubung(holeVon(), holeBis()); }
	
	/** Setzt alle Daten des Objektes auf die des dazugehörigen Mementos */
	public void zuruecksetzen(Sperre alterZeit) {
		// Throws ClassCastException when the memento is another kind of Sperre.
		Beurlaubung ganzZeit = (Beurlaubung) alterZeit;
		setzeVonBis(ganzZeit.holeVon(), ganzZeit.holeBis());
	}
	
	/** Prüft, ob sich die Beurlaubung mit der angegebenen überschneidet */
	public boolean ueberschneidetSichMit(Sperre andere) {
		Beurlaubung ganzAndere = (Beurlaubung) andere;
		// Both ends are inclusive, so ranges sharing a single day count as overlapping.
		return ganzAndere.holeVon().compareTo(holeBis()) <= 0 && ganzAndere.holeBis().compareTo(holeVon()) >= 0;
	}
	
	/** Prüft, ob sich die Beurlaubung mit der angegebenen verschmelzen kann und gibt im Bejahungsfall eine
		erzeugte, verschmolzene Beurlaubung zurück; null sonst */
	public Sperre verschmelzenMit(Sperre andere) {
		if (!ueberschneidetSichMit(andere)) return null;
		else {
			Beurlaubung ganzAndere = (Beurlaubung) andere;
			// The merged range runs from the earlier start to the later end.
			return new Beurlaubung(Datum.min(holeVon(), ganzAndere.holeVon()), Datum.max(holeBis(), ganzAndere.holeBis()));
		}
	}
}
