package basis;

import java.io.IOException;
import java.io.ObjectInputStream;

import listen.Element;
import listen.ElementAdapter;
import listen.ElementBeobachter;
import listen.Iterator;
import listen.Liste;
import listen.ListenBeobachter;

import zeit.Uhrzeit;
import zeit.WochenPeriode;
import zeit.ZeitKonstanten;

/** Die Gruppe für die Modellierung des Stammbaumes. */
public class Gruppe extends ElementAdapter {
	
	/** der Name */
	private String name = "";
	
	/** die Mitglieder */
	private Liste kinder = new Liste();
	
	/** die Gruppenleiter */
	private Liste gruppenleiter = new Liste();
	
	/** der Tag der Gruppenstunde */
	private WochenPeriode gruppenstundeTag = new WochenPeriode(ZeitKonstanten.MONTAG);
	
	/** die Gruppenstundenzeit */
	private Uhrzeit gruppenstundeZeit = new Uhrzeit();
	
	/** die Notizen */
	private String notizen = "";
	
	/** Ob die Gruppe eine Gruppenstunde hat */
	private boolean hatGruppenstunde = true;
	
	/** Dieses Feld dient der Erweiterung der Klasse. Sein Zweck wird
	außerhalb der Klasse definiert. */
	private Object erweiterung = null;
	
	
	/** Wird verwendet, um Änderungen der Listen zu empfangen und die
		Gruppenzuordnung der <CODE>Ministrant</CODE>en zu aktualisieren */
	private transient ListenBeobachter listenBeobachter;
	
	/* Wird verwendet, um Änderungen der Periode zu empfangen */
	private transient ElementBeobachter periodenBeobachter;
	
	/* Verweis auf dieses Objekt */
	private final Gruppe diese = this;
	
	
	// Konstruktor
	public Gruppe() { super(); init(); }
	
	// Nach dem Wiederherstellen müssen die Beobachter erneut
	// den Listen und der Periode hinzugefügt werden
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The lists and the period must be restored before init can register observers on them.
		in.defaultReadObject();
		init();
	}
		
	
	private void init() {
		// Leitet Nachrichten weiter (listenBeobachter erzeugen)
		listenBeobachter = new ListenBeobachter() {
			// An addition to the member list sets the member's group; on the leader list, a deletion
			// removes this group from the leader's led groups and an addition adds it.
			public void listeVeraendert(Liste was, Element quelle, int art) {				
				Ministrant ding = (Ministrant) quelle;
				if (art == ELEMENT_HINZUGEFUEGT && was == kinder) {
					ding.setzeGruppeElementar(diese);
				} else if (was == gruppenleiter) {
					switch(art) {
					case ELEMENT_GELOESCHT:
						ding.holeGeleiteteGruppen().remove(diese);
						break;
					case ELEMENT_HINZUGEFUEGT:
						ding.holeGeleiteteGruppen().addElement(diese);
						break;
					}
				}
				Gruppe.super.elementGeaendert();
			}
		};
		kinder.registriereListenBeobachter(listenBeobachter);
		gruppenleiter.registriereListenBeobachter(listenBeobachter);
		
		// Leitet Nachrichten weiter (periodenBeobachter erzeugen)		
		periodenBeobachter = new ElementBeobachter() {
			public void elementGeaendert(Element g) {
				Gruppe.super.elementGeaendert();
			}
		};
		gruppenstundeTag.registriereElementBeobachter(periodenBeobachter);		
	}
	
	// Setter
	public void setzeName(String neuerName) {
		if (this.name.equals(neuerName)) return;
		name = neuerName;
		elementGeaendert();
	}
	public String holeName()
		{ return name; }
	public void setzeStandardName()
		{ setzeName(holeStandardName ()); }
	public String holeStandardName() {
		// With no leaders the standard name is empty; otherwise it is "Gruppe von " followed by
		// the names, separated by commas.
		if (gruppenleiter.holeGroesse() == 0) return "";
		else {
			StringBuffer erg = new StringBuffer();
			erg.append("Gruppe von ");
			Iterator leiter = this.gruppenleiter.holeElemente();
			erg.append(((Ministrant) leiter.naechstes()).holeVorUndNachname());
			while (leiter.hatMehr()) {
				erg.append(", " + ((Ministrant) leiter.naechstes()).holeVorUndNachname());
			}
			return erg.toString();
		}
	}
	public synchronized void setzeGruppenleiter(Liste neueGruppenleiter) {
		// The observer moves to the new list so that membership updates keep arriving after the
		// list is replaced; the old leaders no longer lead this group, the new ones do.
		this.gruppenleiter.loescheListenBeobachter(listenBeobachter);
		for (Iterator alte = this.gruppenleiter.holeElemente(); alte.hatMehr();)
			((Ministrant) alte.naechstes()).holeGeleiteteGruppen().remove(this);
		this.gruppenleiter = neueGruppenleiter;
		for (Iterator neue = this.gruppenleiter.holeElemente(); neue.hatMehr();)
			((Ministrant) neue.naechstes()).holeGeleiteteGruppen().addElement(this);
		this.gruppenleiter.registriereListenBeobachter(listenBeobachter);
		elementGeaendert();
	}
	public Liste holeGruppenleiter()
		{ return gruppenleiter; }
	public synchronized void setzeMitglieder(Liste neueMitglieder) {
		this.kinder.loescheListenBeobachter(listenBeobachter);
		this.kinder = neueMitglieder;
		this.kinder.registriereListenBeobachter(listenBeobachter);
		elementGeaendert();
	}
	public Liste holeMitglieder()
		{ return kinder; }
	
	public synchronized void setzeGruppenstundeTag(WochenPeriode neuerTag) {
		// A null argument is ignored instead of replacing the current day.
		if (neuerTag == null || this.gruppenstundeTag.equals(neuerTag)) {
			return;
		} else {
			gruppenstundeTag.loescheElementBeobachter(periodenBeobachter);
			gruppenstundeTag = neuerTag;
			gruppenstundeTag.registriereElementBeobachter(periodenBeobachter);
			elementGeaendert();
		}
	}
	public void setzeGruppenstundeZeit(Uhrzeit neueZeit) {
		if (neueZeit == null || gruppenstundeZeit.equals(neueZeit))
			return;
		else {
			gruppenstundeZeit = neueZeit;
			elementGeaendert();
		}
	}
	public WochenPeriode holeGruppenstundeTag()
		{ return gruppenstundeTag; }
	public Uhrzeit holeGruppenstundeZeit()
		{ return gruppenstundeZeit; }
	public void setzeGruppenstunde(boolean neuerZustand) {
		if (hatGruppenstunde == neuerZustand) return;
		hatGruppenstunde = neuerZustand;
		elementGeaendert();
	}
	public boolean hatGruppenstunde()
		{ return hatGruppenstunde; }
	
	public void setzeNotizen(String neueNotizen) {
		if (notizen.equals(neueNotizen)) return;
		notizen = neueNotizen;
		elementGeaendert();
	}
	public String holeNotizen()
		{ return notizen; }
	
	// Überladen
	public String darstellung() {
		String erg = holeName();
		if (erg.length() == 0) {
			// The order of fallbacks is the explicit name, then "(unbenannt)" when there are no
			// leaders, then the standard name.
			if (gruppenleiter.holeGroesse() == 0) {
				erg = "(unbenannt)";
			} else {
				erg = holeStandardName();
			}
		}
		return erg;
	}

	/** Vergleicht nach der Darstellung, bei Gleichheit nach der ID. */
	public int compareTo(Object anderes) {
		Gruppe anderer = (Gruppe) anderes;
		// Comparison ignores case, and the ID separates groups that share a display name.
		int erg = this.darstellung().toLowerCase().compareTo(anderer.darstellung().toLowerCase());
		if (erg == 0) erg = this.holeID() - anderer.holeID();
		return erg;
	}
	
}
