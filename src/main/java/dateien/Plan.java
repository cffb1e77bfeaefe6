package dateien;

import basis.Gottesdienst;
import basis.Ministrant;

import erstellung.PlanBesetzer;
import erstellung.PlanBesucher;
import erstellung.PlanFehler;
import erstellung.PlanFehlerBehandler;
import erstellung.PlanOption;

import solvador.AnforderungDarstellung;
import solvador.FortschrittBeobachter;
import solvador.NamenDarstellung;
import solvador.Optionen;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;
import instanzen.MinistrantInstanz;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.CodeSource;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import listen.Iterator;
import listen.Liste;

import zeit.Datum;

/**
 * Ein Plan ist die gemeinsame Struktur fuer alle Vorgaenge.
 * Ein Plan besteht aus einem Zeitabschnitt sowie den betroffenen
 * Gottesdiensten. Er verfuegt zudem ueber einen Bezugsplan, aus
 * welchem die Ministranteninstanzen stammen.
 * <p>
 * Ein Plan in der Erstellungsphase muss zunaechst Ministranten
 * haben, diese entweder aus der Kartei uebernehmen oder einem
 * Bezugsplan entnehmen. Nunmehr werden die Gottesdienste und ihre
 * Aufstellungen eingefuegt.
 * <p>
 * Nach dem Einfrieren ist jeder Aenderungsversuch auf dem Plan verboten.
 * <p>
 * Plaene werden ueblicherweise ueber die Methodenkette
 * setzeBezugsplan, setzeDaten, berechneGottesdienste und
 * bestuecken erzeugt.
 * 
 * @see dateien.Kartei
 * @see instanzen.MinistrantInstanz
 * @see instanzen.GottesdienstInstanz
 * @see instanzen.AnforderungsInstanz
 */
public class Plan extends Datei implements PlanOption {
    /**
     * Optionen
     */
    private final static Optionen opt = Optionen.holeOptionen();
    /**
     * fuer serialisierung
     */
    private transient Plan dieser = this;
    /**
     * Aktuelle Version
     */
    private static final int version = 0;

    /**
     * Runs a PlanBesucher over every service of the plan in list order. A PlanFehler ends the
     * visit and is only recorded, so the caller has to ask tratEinFehlerAuf afterwards.
     */
    private final class Besuch implements Runnable {
	private FortschrittBeobachter fb;
	private PlanBesucher pb;
	private boolean fehler = false;

	public Besuch(PlanBesucher pb, FortschrittBeobachter fb) {
	    this.pb = pb;
	    this.fb = fb;
	}

	public boolean tratEinFehlerAuf() {
	    return fehler;
	}

	private void besuche(GottesdienstInstanz instanz) {
	    pb.beginnGottesdienst(instanz);
	    Liste anforderungen = instanz.holeAnforderungsInstanzen();
	    Iterator iter = anforderungen.holeElementeRobust();
	    while (iter.hatMehr()) {
		pb.besucheAufstellung((AnforderungsInstanz) iter.naechstes());
	    }
	    pb.endeGottesdienst(instanz);
	}

	public void run() {
	    try {
		if (fb != null) {
		    fb.setzeMinimum(0);
		    // The progress range is counted in services, 0 to the number of services, because run
		    // advances it by one step per service.
		    fb.setzeMaximum(gottesdienste.holeGroesse());
		}
		pb.beginnPlan(dieser);
		// The robust iterator is used because a visitor may change the list of services while the
		// visit runs.
		Iterator iter = gottesdienste.holeElementeRobust();
		while (iter.hatMehr()) {
		    besuche((GottesdienstInstanz) iter.naechstes());
		    // A false step means the observer has cancelled. The loop stops early and counts as
		    // failed, but endePlan is still called, so visitors that write files still close them.
		    if (fb != null && !fb.schritt()) {
			fehler = true;
			break;
		    }
		}
		pb.endePlan(dieser);
	    } catch (PlanFehler e) {
		fehler = true;
	    }
	}
    }

    /**
     * Oeffnet einen Plan
     * 
     * @param from die Datei des Plans
     * @return der geoeffnete Plan
     */
    public static Plan oeffnePlan(File from) throws IOException {
	Plan plan;
	FileInputStream fistr = new FileInputStream(from);
	GZIPInputStream zistr;
	ObjectInputStream ostr;
	try {
	    zistr = new GZIPInputStream(fistr);
	    ostr = new ObjectInputStream(zistr);
	} catch (IOException e) {
	    fistr.close();
	    throw e;
	}
	// The filter has to be set before the first readObject so that every class in the stream is
	// checked, nested ones included.
	ostr.setObjectInputFilter(Plan::pruefeKlasse);
	try {
	    // The version number is written ahead of the object. Any mismatch, like any other failure,
	    // comes out as "Unbekanntes Datenformat".
	    int vers = ostr.readInt();
	    if (vers != version)
		throw new IOException("Falsche Version");
	    plan = (Plan) ostr.readObject();
	} catch (Exception e) {
	    ostr.close();
	    zistr.close();
	    fistr.close();
	    throw new IOException("Unbekanntes Datenformat");
	}
	ostr.close();
	zistr.close();
	fistr.close();
	// datei and dieser are not restored by deserialisation, since dieser is transient and datei is
	// not set from the stream, so both are set here. Without dieser, a Besuch would hand null to
	// beginnPlan.
	plan.datei = from;
	plan.dieser = plan;
	return plan;
    }

    /**
     * Laesst beim Einlesen nur Klassen des Programms sowie
     * Klassen aus java.lang und java.util zu.
     */
    private static ObjectInputFilter.Status pruefeKlasse(ObjectInputFilter.FilterInfo info) {
	// A null class means the filter is checking limits only, such as depth or array length.
	// UNDECIDED leaves that decision to any other filter.
	Class<?> k = info.serialClass();
	if (k == null)
	    return ObjectInputFilter.Status.UNDECIDED;
	// For arrays only the element type counts. For example, String[][] is checked as String.
	while (k.isArray())
	    k = k.getComponentType();
	if (k.isPrimitive())
	    return ObjectInputFilter.Status.ALLOWED;
	// Classes with the bootstrap loader are platform classes. Of these, only java.lang and
	// java.util packages get through.
	if (k.getClassLoader() == null) {
	    String n = k.getName();
	    return (n.startsWith("java.lang.") || n.startsWith("java.util.")) ? ObjectInputFilter.Status.ALLOWED
		    : ObjectInputFilter.Status.REJECTED;
	}
	// Any other class is allowed only if it comes from the same code source as Plan. If Plan has
	// no code source, every such class is rejected.
	CodeSource eigene = Plan.class.getProtectionDomain().getCodeSource();
	CodeSource quelle = k.getProtectionDomain().getCodeSource();
	return (eigene != null && eigene.equals(quelle)) ? ObjectInputFilter.Status.ALLOWED
		: ObjectInputFilter.Status.REJECTED;
    }

    /**
     * zustand runs 0 (new), 1 (reference plan set), 2 (period set), 3 (services computed), 4
     * (staffed), 5 (frozen). The setters below move it forward or back.
     */
    private int zustand;
    /**
     * kartei and bezugsplan are transient, so a plan read by oeffnePlan has both null.
     */
    private transient Kartei kartei;
    private transient Plan bezugsplan;
    private Datum von;
    private Datum bis;
    private String titel;
    private Liste gottesdienste;
    private Liste minis;
    private NamenDarstellung namenDarstellung;
    private AnforderungDarstellung anforderungDarstellung;
    private int alternativenAnzahl;
    private long letzteAenderung;
    /**
     * pWichtigkeit and eWichtigkeit stay at -1 until bestuecken. Until then, the getters read the
     * options instead.
     */
    private double pWichtigkeit;
    private double eWichtigkeit;

    private static final void fehler() {
	throw new RuntimeException();
    }

    /**
     * erstellt einen Ministrantenplan. Der neue Plan enthaelt
     * die uebergebene Kartei, von der Ministranten verwendet
     * werden. Der neue Plan muss noch mindestens setzeBezugsplan
     * und setzeGottesdienste ueber sich ergehen lassen, um
     * gueltig zu sein.
     * 
     * @param     kartei die Kartei
     * @exception PlanFehler falls die Kartei unsinnig ist,
     *  Grund ist in der Ausnahme
     */
    public Plan(Kartei kartei) throws PlanFehler {
	minis = new Liste();
	zustand = 0;
	pWichtigkeit = -1;
	eWichtigkeit = -1;
	namenDarstellung = new NamenDarstellung(-1);
	anforderungDarstellung = new AnforderungDarstellung(-1);
	alternativenAnzahl = opt.holeOption("alternativenanzahl", 5);

	// At least two altar servers and at least one service are required. A card index with exactly
	// one altar server is rejected.
	if (kartei.holeMinistranten().holeGroesse() <= 1)
	    throw new PlanFehler(
		    "Die Kartei enth\u00e4lt zu"
			    + " wenige Ministranten.\nGeben Sie zun\u00e4chst mehr"
			    + " Ministranten ein.");
	if (kartei.holeGottesdienste().holeGroesse() == 0)
	    throw new PlanFehler(
		    "Die Kartei enth\u00e4lt"
			    + " keine Gottesdienste.\nGeben Sie zun\u00e4chst"
			    + " Gottesdienste ein.");

	this.kartei = kartei;
	titel = opt.holeOption("plantitel", "Ministrantenplan");
	letzteAenderung = System.currentTimeMillis();
    }

    /**
     * Speichert den Plan in die angegebene Datei
     */
    public void speichernUnter(File nach) throws IOException {
	// The old save time is kept so it can be put back if writing fails. That way istGeaendert
	// still reports the unsaved change.
	long letzteSicherungAlt = letzteSicherung;
	FileOutputStream fostr = new FileOutputStream(nach);
	GZIPOutputStream zostr = new GZIPOutputStream(fostr);
	ObjectOutputStream ostr = new ObjectOutputStream(zostr);
	letzteSicherung = System.currentTimeMillis();
	try {
	    ostr.writeInt(version);
	    ostr.writeObject(this);
	} catch (Exception e) {
	    letzteSicherung = letzteSicherungAlt;
	    ostr.close();
	    zostr.close();
	    fostr.close();
	    throw new IOException();
	}
	ostr.close();
	zostr.close();
	fostr.close();
	// A successful save also records this file as the reference plan option for later plans.
	opt.definiereOption("bezugsplan", nach.getAbsolutePath());
	this.datei = nach;
    }

    /**
     * Kontrollabfrage. Sind seit dem letzten Speichern des
     * Planes Modifikationen vorgenommen worden, welche
     * normalerweise ebenfalls in einem gespeicherten Plan
     * enthalten sein muessen?
     * 
     * @return true, falls ja
     */
    public boolean istGeaendert() {
	if (gottesdienste != null) {
	    // Changes inside the service list are pulled into letzteAenderung here, so the check also
	    // sees edits that were made only to services.
	    letzteAenderung = Math.max(letzteAenderung, gottesdienste.letzteAenderung());
	}
	return letzteSicherung < letzteAenderung;
    }

    /**
     * Erstellt ein Infoobjekt, welches beispielsweise in der PlanZeile
     * verwendet wird, um zu zeigen, was das fuer ein Plan ist.
     * 
     * @return Eine Infozeile
     */
    public String holeInfo() {
	return holeTitel() + "\n" + "vom " + holeVon() + " bis zum " + holeBis() + "\n" + "Erstellt am "
		+ holeErstellungsdatum() + "\n" + "Status " + ((holeZustand() == 5) ? "eingefroren" : "Entwurf") + "\n"
		+ "Der Plan wurde " + (istGeaendert() ? "" : "nicht ") + "ge\u00e4ndert.";
    }

    /* (non-Javadoc)
     * @see erstellung.PlanOption#holePWichtigkeit()
     */
    public double holePWichtigkeit() {
	// Up to zustand 3 the option value is read as a percentage. For example, the default 50 gives
	// 0.5. From zustand 4 on, the value fixed by bestuecken is returned.
	return zustand > 3 ? pWichtigkeit : ((double) opt.holeOption("pwichtigkeit", 50)) / 100f;
    }

    /* (non-Javadoc)
     * @see erstellung.PlanOption#holeEWichtigkeit()
     */
    public double holeEWichtigkeit() {
	return zustand > 3 ? eWichtigkeit : ((double) opt.holeOption("ewichtigkeit", 50)) / 100f;
    }

    /**
     * Liefert die Ministrantenliste
     * 
     * @return eine Liste von MinistrantInstanz
     */
    public final Liste holeMinis() {
	return minis;
    }

    /* (non-Javadoc)
     * @see erstellung.PlanOption#holeZustand()
     */
    public int holeZustand() {
	return zustand;
    }

    /**
     * Liefere die Kartei, welche zur Erstellung
     * der Instanzen genutzt wurde
     * 
     * @return Die verwendete Kartei
     */
    public Kartei holeKartei() {
	return kartei;
    }

    /**
     * Holt den Bezugsplan
     * 
     * @return Der Bezugsplan
     */
    public Plan holeBezugsplan() {
	return bezugsplan;
    }

    /**
     * Holt den Titel des Planes
     * 
     * @return Der Titel
     */
    public String holeTitel() {
	return titel;
    }

    /**
     * Erster Tag des Planes
     * 
     * @return Der Anfang
     */
    public Datum holeVon() {
	return von;
    }

    /**
     * Letzter Tag des Planes
     * 
     * @return Das Ende
     */
    public Datum holeBis() {
	return bis;
    }

    /**
     * Liste von GottesdienstInstanz
     * 
     * @return Die Gottesdienste
     */
    public Liste holeGottesdienste() {
	return gottesdienste;
    }

    /* (non-Javadoc)
     * @see erstellung.PlanOption#holeAnforderungDarstellung()
     */
    public AnforderungDarstellung holeAnforderungDarstellung() {
	return anforderungDarstellung;
    }

    /* (non-Javadoc)
     * @see erstellung.PlanOption#holeNamenDarstellung()
     */
    public NamenDarstellung holeNamenDarstellung() {
	return namenDarstellung;
    }

    /* (non-Javadoc)
     * @see erstellung.PlanOption#holeAlternativenanzahl()
     */
    public int holeAlternativenanzahl() {
	return alternativenAnzahl;
    }

    /**
     * Setzt den Titel des Planes
     * 
     * @param titel Der neue Titel
     * @exception RuntimeException wenn der Plan eingefroren ist
     */
    public void setzeTitel(String titel) {
	if (istEingefroren())
	    fehler();
	// Setting the same title again leaves the change time alone, so the plan does not show as
	// changed.
	if (this.titel.equals(titel))
	    return;
	this.titel = titel;
	letzteAenderung = System.currentTimeMillis();
    }

    /**
     * Setzt einige Optionen des Planes
     * 
     * @param alternativAnz die Anzahl der vorgelegten Alternativen
     * @param anforderungDarst Darstellungsform der Anforderungen
     *  in Tabellen
     * @param namenDarst Darstellungsform der Namen fuer Tabellen
     * @exception RuntimeException falls der Zustand des Planes dies
     *  verbietet.
     */
    public void setzeOptionen(int alternativAnz, int anforderungDarst, int namenDarst) {
	// Options can only be changed before the services exist, that is up to zustand 2.
	if (zustand > 2)
	    fehler();
	alternativenAnzahl = alternativAnz;
	anforderungDarstellung.setzeTyp(anforderungDarst);
	namenDarstellung.setzeTyp(namenDarst);
	letzteAenderung = System.currentTimeMillis();
    }

    /**
     * Setzt den Bezugsplan. Zeitraum und Gottesdienste
     * werden verworfen, der Zustand wird auf 1 gesetzt.
     * 
     * @param bezug der Bezugsplan
     * @exception RuntimeException fals er Zustand uebernahme
     *  nicht zulaesst
     */
    public void setzeBezugsplan(Plan bezug) {
	// Changing the reference plan throws away the period and the services, so the plan must go
	// through setzeDaten and berechneGottesdienste again.
	if (zustand >= 4)
	    fehler();
	von = null;
	bis = null;
	gottesdienste = null;
	bezugsplan = bezug;
	zustand = 1;
	letzteAenderung = System.currentTimeMillis();
    }

    /**
     * Setzt den Zeitraum des Planes. Die alten Gottesdienste
     * werden verworfen, der Zustand wird auf 2 gesetzt.
     * 
     * @param daten1 das erste Datum
     * @param daten2 das zweite Datum
     * @exception RuntimeException falls Zustand verb.
     */
    public void setzeDaten(Datum daten1, Datum daten2) {
	if (zustand >= 4)
	    fehler();
	// The dates may be passed in either order. von is always the earlier one.
	von = Datum.min(daten1, daten2);
	bis = Datum.max(daten1, daten2);
	gottesdienste = null;
	zustand = 2;
	letzteAenderung = System.currentTimeMillis();
    }

    /**
     * Setzt die Gottesdienste des Planes
     * 
     * @param gottesdienste Liste von GottesdienstInstanz
     * @exception RuntimeException falls Zustand verb.
     */
    public void setzeGottesdienste(Liste gottesdienste) {
	if (zustand != 2 && zustand != 3)
	    fehler();
	zustand = 3;
	this.gottesdienste = gottesdienste;
	letzteAenderung = System.currentTimeMillis();
    }

    /**
     * Laesst den Besucher ueber den Plan und
     * seine Gottesdienste laufen.
     * 
     * @param pb Der Besucher
     * @param bist Der Beobachter ueber den Fortschritt (WartenFenster)
     * @param minAnz : WartenFenster nur ab dieser Anzahl an Gottesdiensten
     * @return ob besuch erfolgreich
     * @exception RuntimeException falls Zustand uebernahme
     *  nicht zulaesst
     */
    public boolean empfange(PlanBesucher pb, FortschrittBeobachter bist, int minAnz) {
	if (holeZustand() < 3)
	    fehler();

	// Progress is shown only when there are at least minAnz services. With minAnz 0, any non-null
	// observer is used.
	boolean zeigenMinimum = gottesdienste.holeGroesse() >= minAnz && bist != null;

	Besuch b = new Besuch(pb, zeigenMinimum ? bist : null);
	// The visit runs in the calling thread, not through starteProzess.
	b.run();
	return !b.tratEinFehlerAuf();
    }

    /**
     * Berechnet die Gottesdienste. Evtl. benoetigt man ein WartenFenster
     * 
     * @param bist Der Geweckte (Fortschrittbeobachter)
     * @throws PlanFehler falls im Zeitraum keine Gottesdienste stattfinden
     */
    public void berechneGottesdienste(FortschrittBeobachter bist) throws PlanFehler {
	if (zustand != 2 && zustand != 3)
	    fehler();
	if (bist != null) {
	    // The range is in day numbers, one step per day. The maximum is the last day plus one. For
	    // example, a period from day 10 to day 12 gives a range of 10 to 13 with three steps.
	    bist.setzeMinimum(von.holeTagnr());
	    bist.setzeMaximum(bis.holeTagnr() + 1);
	}

	Runnable runner = new Runnable() {
	    public void run() {
		Liste liste = new Liste();
		Liste geds = kartei.holeGottesdienste();

		for (Datum datum = von; datum.compareTo(bis) <= 0; datum = datum.holeMorgen()) {
		    Liste listeTag = new Liste();
		    for (Iterator it = geds.holeElemente(); it.hatMehr();) {
			Gottesdienst g = (Gottesdienst) it.naechstes();
			// A service from the card index that falls on a date removes services it displaces on
			// that same day before it is added itself.
			if (g.holePeriode().liegtInPeriode(datum)) {
			    GottesdienstInstanz neuer = new GottesdienstInstanz(Plan.this, g, datum);
			    // entfernt alle, die vom neuen verdraengt werden
			    for (int i = 0; i < listeTag.holeGroesse(); i++) {
				GottesdienstInstanz vorhandener = (GottesdienstInstanz) listeTag.holeElement(i);
				if (vorhandener.wirdVerdraengtVon(neuer)) {
				    // i is decremented after the removal so that the element moved into slot i is
				    // checked too.
				    listeTag.loeschen(listeTag.holeElement(i--));
				}
			    }
			    listeTag.hinzufuegen(neuer);
			}
		    }
		    for (Iterator it = listeTag.holeElemente(); it.hatMehr();) {
			liste.hinzufuegen(it.naechstes());
		    }
		    if (bist != null && !bist.schritt())
			return;
		}

		gottesdienste = liste;
	    }
	};

	if (bist == null)
	    runner.run();
	else
	    bist.starteProzess(runner);

	// This check relies on starteProzess having finished the runner before it returns. A cancelled
	// computation leaves the services null and the state unchanged.
	if (gottesdienste == null)
	    return;
	if (gottesdienste.holeGroesse() == 0)
	    throw new PlanFehler("Im angegebenen Zeitraum finden keine\nGottesdienste statt");
	zustand = 3;
	letzteAenderung = System.currentTimeMillis();
    }

    /* (non-Javadoc)
     * @see erstellung.PlanOption#einfrieren()
     */
    public void einfrieren() {
	if (zustand < 4)
	    fehler();
	if (zustand == 5)
	    return;
	synchronized (this) {
	    Liste neu = new Liste();
	    // Each service is frozen while it is moved into a new list, and the new list then replaces
	    // the old one.
	    while (gottesdienste.holeGroesse() > 0) {
		GottesdienstInstanz g = (GottesdienstInstanz) gottesdienste.holeElement(0);
		gottesdienste.loeschen(g);
		g.einfrieren();
		neu.hinzufuegen(g);
	    }
	    gottesdienste = neu;
	}
	zustand = 5;
    }

    /* (non-Javadoc)
     * @see erstellung.PlanOption#istEingefroren()
     */
    public boolean istEingefroren() {
	return zustand == 5;
    }

    /**
     * Besetzt den Plan: erzeugt die Ministranteninstanzen (aus dem
     * Bezugsplan, falls vorhanden) und laesst einen PlanBesetzer
     * ueber den Plan laufen.
     * 
     * @param bist Waechter ueber den Fortschritt
     * @param behandler 	Der Fehlerbehandler
     * @return ob besuch erfolgreich
     * @exception RuntimeException falls der Plan nicht im Zustand 3 ist
     */
    public boolean bestuecken(FortschrittBeobachter bist, PlanFehlerBehandler behandler) {
	if (zustand != 3)
	    fehler();

	// From here on the weights are fixed on the plan, so later changes to the options no longer
	// apply to it.
	this.pWichtigkeit = holePWichtigkeit();
	this.eWichtigkeit = holeEWichtigkeit();

	Plan bezug = holeBezugsplan();
	Liste aliste;
	if (bezug == null)
	    aliste = new Liste();
	else
	    aliste = bezug.holeMinis();

	NamenDarstellung nd = holeNamenDarstellung();
	Iterator iter = holeKartei().holeMinistranten().holeElemente();
	int gottesdienstAnzahl = gottesdienste.holeGroesse();

	minis = new Liste();
	while (iter.hatMehr()) {
	    Ministrant m = (Ministrant) iter.naechstes();
	    MinistrantInstanz mres = null;
	    for (Iterator jter = aliste.holeElemente(); jter.hatMehr();) { // durchsuchen
		MinistrantInstanz mi = (MinistrantInstanz) jter.naechstes();
		// An altar server from the card index takes over its instance from the reference plan when
		// the IDs match. Otherwise it gets a new instance.
		if (mi.holeMinistrantenID() == m.holeID()) {
		    // Instanz aus dem Bezugsplan uebernehmen
		    mres = new MinistrantInstanz(mi, m, nd, gottesdienstAnzahl);
		    break;
		}
	    }
	    if (mres == null)
		mres = new MinistrantInstanz(m, nd, gottesdienstAnzahl);
	    minis.hinzufuegen(mres);
	}
	// ministranten komplett initialisiert
	if (!empfange(new PlanBesetzer(behandler), bist, 0))
	    return false;
	// komplett abgearbeitet
	zustand = 4;
	letzteAenderung = System.currentTimeMillis();
	return true;
    }
}
