package basis;

import java.io.IOException;
import java.io.ObjectInputStream;

import listen.Element;
import listen.ElementAdapter;
import listen.ElementBeobachter;

import zeit.Datum;
import zeit.Periode;
import zeit.Uhrzeit;
import zeit.WochenPeriode;
import zeit.ZeitKonstanten;

/** die Fehlzeit, n.b. Periode von und bis */
public class Fehlzeit extends ElementAdapter implements Sperre {

	/** Wiederholung */
	private Periode periode;
	
	/** Von */
	private Uhrzeit von;
	
	/** Bis */
	private Uhrzeit bis;


	/* Wird verwendet, um Änderungen der Periode zu empfangen */
	private transient ElementBeobachter periodenBeobachter;
	
	

	// Konstruktoren
	/** Parameterlos */
	public Fehlzeit()
		{ this(new WochenPeriode(ZeitKonstanten.MONTAG), new Uhrzeit(), new Uhrzeit()); }
		
	/** Erzeugt eine Fehlzeit von einer Uhrzeit bis zu einer anderen */
	public Fehlzeit(Periode neuePeriode, Uhrzeit neueVon, Uhrzeit neueBis)
		{ periode = neuePeriode; setzeVonBis(neueVon, neueBis); init(); }

	// Nach dem Wiederherstellen muss der Beobachter erneut der Periode hinzugefügt werden
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		init();
	}

	/**
	 * Changes inside the Periode are passed on as changes of this Fehlzeit; the inner observer
	 * calls the superclass method so the notification goes out directly.
	 */
	private void init() {
		// Leitet Nachrichten weiter (periodenBeobachter erzeugen)		
		periodenBeobachter = new ElementBeobachter() {
			public void elementGeaendert(Element g) {
				Fehlzeit.super.elementGeaendert();
			}
		};
		periode.registriereElementBeobachter(periodenBeobachter);
	}


	// Getter
	public Periode holePeriode()
		{ return periode; }
	public Uhrzeit holeVon()
		{ return von; }
	public Uhrzeit holeBis()
		{ return bis; }
		
	// Setter
	public void setzePeriode(Periode neuePeriode) {
		// The observer moves from the old Periode to the new one so that only the current Periode
		// reports into this object.
		if (periode.equals(neuePeriode)) return;

		periode.loescheElementBeobachter(periodenBeobachter);
		periode = neuePeriode;
		periode.registriereElementBeobachter(periodenBeobachter);		
		elementGeaendert();
	}

	/** Setzt einen neuen Startpunkt */
	public void setzeVon(Uhrzeit neuesVon)
		{ setzeVonBis(neuesVon, bis); }
	
	/** Setzt einen neuen Endpunkt */
	public void setzeBis(Uhrzeit neuesBis)
		{ setzeVonBis(von, neuesBis); }
	
	/** Setzt beide Zeiten. */
	public void setzeVonBis(Uhrzeit neuesVon, Uhrzeit neuesBis) {
		// Also treats the swapped pair as unchanged, since both orders store the same values.
		if ((neuesBis.equals(bis) && neuesVon.equals(von)) || (neuesBis.equals(von) && neuesVon.equals(bis)))
			return;

		// Sorts the two times so that von is never after bis.
		von = Uhrzeit.min(neuesVon, neuesBis);
		bis = Uhrzeit.max(neuesVon, neuesBis);
		elementGeaendert();
	}	
	
	
	
	/** Gibt die String-Repräsentation der Objektes zurück */
	public String darstellung() {
		return "" + periode.darstellung() + ", " + von + " - " + bis + " Uhr";
	}
	
	
	/**
	 * Orders by period, then start, then end.
	 */
	public int compareTo(Object vorneAnderes) throws ClassCastException {
		Fehlzeit anderes = (Fehlzeit) vorneAnderes;
		int erg = this.holePeriode().compareTo(anderes.holePeriode());
		if (erg == 0) erg = this.holeVon().compareTo(anderes.holeVon());
		if (erg == 0) erg = this.holeBis().compareTo(anderes.holeBis());
		return erg;
	}

	

	// Implementation des Sperre-Interfaces
	/** Frei ist, wer außerhalb der Periode oder außerhalb von Von bis Bis gefragt wird */
	public boolean hatZeit(Datum datum, Uhrzeit gefragt) {
		// Busy only on a date in the period and between von and bis inclusive.
		Uhrzeit anfang = holeVon();
		Uhrzeit ende = holeBis();
		return	!holePeriode().liegtInPeriode(datum) ||
				anfang.compareTo(gefragt) > 0 ||
				ende.compareTo(gefragt) < 0;
	}
	
	/** Gibt eine Fehlzeit mit den gleichen Daten zurück */
	public Sperre erzeugeMemento()
		{ return new Fehlzeit(holePeriode().kopie(), holeVon(), holeBis()); }
	
	/** Setzt alle Daten des Objektes auf die des dazugehörigen Mementos */
	public void zuruecksetzen(Sperre alteZeit) {
		Fehlzeit ganzZeit = (Fehlzeit) alteZeit;
		// Shares the memento's Periode object instead of copying it.
		setzePeriode(ganzZeit.holePeriode());
		setzeVonBis(ganzZeit.holeVon(), ganzZeit.holeBis());
	}
	
	/** Prüft, ob sich die Fehlzeit mit der angegebenen überschneidet */
	public boolean ueberschneidetSichMit(Sperre andere) {
		Fehlzeit ganzAndere = (Fehlzeit) andere;
		// Fehlzeiten with unequal periods never overlap, even if their times do.
		if (!ganzAndere.holePeriode().equals(holePeriode())) return false;
		return von.compareTo(ganzAndere.bis) <= 0 && bis.compareTo(ganzAndere.von) >= 0;
	}
	
	/** Prüft, ob sich die Fehlzeit mit der angegebenen verschmelzen kann und gibt im Bejahungsfall eine
		erzeugte, verschmolzene Fehlzeit zurück; null sonst */
	public Sperre verschmelzenMit(Sperre andere) {
		if (!ueberschneidetSichMit(andere)) return null;
		else {
			Fehlzeit ganzAndere = (Fehlzeit) andere;
			// The merged Fehlzeit shares this object's Periode and spans the earlier start to the
			// later end.
			return new Fehlzeit(holePeriode(), Uhrzeit.min(holeVon(), ganzAndere.holeVon()), Uhrzeit.max(holeBis(), ganzAndere.holeBis()));
		}
	}



	/**
	 * Meldet den Beobachter beim Aufräumen von der Periode ab.
	 */
	protected void finalize() {
		periode.loescheElementBeobachter(periodenBeobachter);
	}


}
