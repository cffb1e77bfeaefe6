package basis;

import java.io.IOException;
import java.io.ObjectInputStream;

import listen.Element;
import listen.ElementAdapter;
import listen.ElementBeobachter;
import listen.Liste;
import listen.ListenBeobachter;

import zeit.Periode;
import zeit.Uhrzeit;
import zeit.WochenPeriode;
import zeit.ZeitKonstanten;

/** Stellt alle Informationen über den Gottesdienst bereit. */
public class Gottesdienst extends ElementAdapter {
	
	/** der Name */
	private String name = "";
	
	/** der Tag */
	private Periode periode = new WochenPeriode(ZeitKonstanten.SONNTAG);
	
	/** die Anforderungen */
	private final Liste anforderungen = new Liste();
	
	/** die Uhrzeit */
	private Uhrzeit uhrzeit = new Uhrzeit();
	
	/** die Anmerkungen */
	private String anmerkungen = "";
	
	/** ob Probe nötig */
	private boolean hatProbe = false;
	
	
	
	/**
	 * Transient observers are rebuilt by init after deserialization, because they are not
	 * serialized.
	 */
	private transient ListenBeobachter anforderungenBeobachter;
	private transient ElementBeobachter periodenBeobachter;
	
	
	
	// Konstruktor
	public Gottesdienst() { super(); init(); }
	
	
	/**
	 * Any change to the requirements list or the period is reported as a change of this
	 * Gottesdienst.
	 */
	private void init() {
		// Leitet Nachrichten weiter (anforderungenBeobachter erzeugen)
		anforderungenBeobachter = new ListenBeobachter () {
			public void listeVeraendert(Liste was, Element wodurch, int art) {
				Gottesdienst.super.elementGeaendert();
			}
		};
		periodenBeobachter = new ElementBeobachter() {
			public void elementGeaendert(Element quelle) {
				Gottesdienst.super.elementGeaendert();
			}
		};
		anforderungen.registriereListenBeobachter(anforderungenBeobachter);
		periode.registriereElementBeobachter(periodenBeobachter);
	}


	// Kümmert sich um erneutes Setzen der Beobachter-Objekte
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The fields must be restored before init registers observers on them.
		in.defaultReadObject();
		init();
	}
	
	
	
	// Getter
	public String holeName()
		{ return name; }
	public Periode holePeriode()
		{ return periode; }
	public Uhrzeit holeUhrzeit()
		{ return uhrzeit; }
	public String holeAnmerkungen()
		{ return anmerkungen; }
	/** Es wird nur ein Handle zur <CODE>Liste</CODE>
		der Anforderungen herausgegeben */
	public Liste holeAnforderungen()
		{ return anforderungen; }
	/** Ob ein <CODE>Gottesdienst</CODE> Probe benötigt */
	public boolean hatProbe()
		{ return hatProbe; }
	
	
	// Setter
	public void setzeName(String neuerName) {
		if (name.equals(neuerName)) return;
		name = neuerName;
		elementGeaendert();
	}

	public void setzePeriode(Periode neuePeriode) {
		// The observer moves from the old Periode to the new one so that only the current Periode
		// reports into this object.
		if (periode.equals(neuePeriode)) return;

		periode.loescheElementBeobachter(periodenBeobachter);
		periode = neuePeriode;
		periode.registriereElementBeobachter(periodenBeobachter);

		elementGeaendert();
	}

	public void setzeUhrzeit(Uhrzeit neueUhrzeit) {
		if (uhrzeit.equals(neueUhrzeit)) return;
		uhrzeit = neueUhrzeit;
		elementGeaendert();
	}
	
	public void setzeAnmerkungen(String neueAnmerkungen) {
		if (anmerkungen.equals(neueAnmerkungen)) return;
		anmerkungen = neueAnmerkungen;
		elementGeaendert();
	}	
	
	public void setzeProbe(boolean neuerZustand) {
		if (neuerZustand == hatProbe) return;
		hatProbe = neuerZustand;
		elementGeaendert();
	}
	
	
	
	// Andere Methoden
	/** Gibt den Namen zurück, bei leerem Namen Periode und Uhrzeit */
	public String darstellung() {
		String erg = holeName();
		if (erg.length() == 0) {			
			erg = holePeriode().darstellung() +  ", " + holeUhrzeit();
		}		
		return erg;
	}
	
	// Überladen
	/** Vergleicht zwei <CODE>Gottesdienst</CODE>e auf Basis
		der Eigenschaften <CODE>Periode</CODE>, <CODE>Uhrzeit</CODE>
		und <CODE>name</CODE>, zuletzt der ID */
	public int compareTo(Object anderesE) {
		// Falls back to the ID so that distinct services with equal data never compare as equal.
		Gottesdienst anderes = (Gottesdienst) anderesE;
		int erg = this.holePeriode().compareTo(anderes.holePeriode());
		if (erg == 0)
			erg = this.holeUhrzeit().compareTo(anderes.holeUhrzeit());
		if (erg == 0)
			erg = this.holeName().compareTo(anderes.holeName());
		if (erg == 0)
			erg = this.holeID() - anderes.holeID();
		return erg;
	}
	
	

	/**
	 * Meldet die Beobachter beim Aufräumen ab.
	 */
	protected void finalize() {
		periode.loescheElementBeobachter(periodenBeobachter);
		anforderungen.loescheListenBeobachter(anforderungenBeobachter);
	}

}
