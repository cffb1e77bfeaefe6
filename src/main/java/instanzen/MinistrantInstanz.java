package instanzen;

import basis.Dienst;
import basis.Gruppe;
import basis.Ministrant;

import erstellung.Mathe;

import solvador.NamenDarstellung;
import solvador.Optionen;

import listen.ElementAdapter;

import zeit.Datum;
import zeit.Uhrzeit;

/**
 * Candidate for one service assignment, scored by bewerten and updated by aufstellen; values from
 * the Ministrant are copied in at construction so they stay readable after einfrieren.
 */
public class MinistrantInstanz
    extends ElementAdapter
{
    /**
     * Indices into the sperre array; any one set blocks the instance from scoring and assignment.
     */
    public static final int FEHLZEIT_SPERRE = 0;
    public static final int DIENST_SPERRE = 1;
    public static final int HEUTE_SPERRE = 2;

    /** Gewicht der VERGANGENHEIT bei der Durchschnittsbildung der Zeitspannen, in denen der Ministrant nichts gemacht hat. Beispiel:
        <PRE>
          Abstand Ereignis1 -- Abstand Ereignis2 -- Abstand Ereignis3
        </PRE>
        Die Abstandsliste lautet {Abstand Ereignis1, Abstand Ereignis2, Abstand Ereignis3}.
        Der Durchschnitt wird dann durch
        <PRE>
          d_i = p * d_{i-1} + (1 - p) * a_i
        </PRE>
        berechnet. (p = 0.7), a_i: Abstand zum letzten Einsatz, d_i: Durchschnitt bei i Einsaetzen.
    */
    public static final double ANTEIL_DER_VERGANGENHEIT = 0.7;
    /**
     * Static, so every new instance overwrites the weights for all instances with the current
     * options.
     */
    private static double pWichtigkeit = 0.5;
    private static double eWichtigkeit = 0.5;
    private Ministrant quelle;
    private Gruppe gruppe;
    private String name;
    private String vorname;
    private int miniID;
    private int partnerID;
    private NamenDarstellung namenDarstellung;
    private double w = Double.NEGATIVE_INFINITY;
    /**
     * Placeholder only; both constructors replace it with 2*basisPeriode or the earlier instance's
     * value.
     */
    private int abstandZumLetztenEinsatz = Integer.MAX_VALUE/3;
    private double pGlueck = 0;
    private int lieblingsperiode;
    private final boolean[] sperre = new boolean[3];
    private double durchschnittsPeriode = -1;
    private int zahlDerAufstellungen = 0;

    public MinistrantInstanz(final Ministrant quelle, final NamenDarstellung namenDarstellung,
	                     final int basisPeriode) {
	this.quelle = quelle;
	name = quelle.holeName();
	vorname = quelle.holeVorname();
	partnerID = quelle.holePartner().holeID();
	miniID = quelle.holeID();
	this.namenDarstellung = namenDarstellung;
	gruppe = quelle.holeGruppe();
	abstandZumLetztenEinsatz = 2*basisPeriode;
	final int vorliebe = quelle.holeLieblingsperiode();
	// Option 0 means no preference (MAX_VALUE); otherwise 1..100 maps to a period, e.g.
	// basisPeriode 20 and option 1 gives 20*100/200 = 10, option 100 gives 20*1/200 = 0.
	lieblingsperiode = (vorliebe == 0 ? Integer.MAX_VALUE : basisPeriode * (101 - vorliebe) / 200);
	// Zero is lifted to 1 because bewerten divides by lieblingsperiode.
	if (lieblingsperiode == 0) lieblingsperiode = 1;
	w= -1;

	// Optionen einlesen.
	final Optionen optionen = Optionen.holeOptionen();
	// Option percent to fraction, e.g. the default 50 becomes 0.5.
	pWichtigkeit = optionen.holeOption("pwichtigkeit", 50) * 0.01;
	eWichtigkeit = optionen.holeOption("ewichtigkeit", 50) * 0.01;
    }

    /**
       Erzeugt die Instanz mit den gespeicherten Statistiken dieser MinistrantInstanz.
    */
    public MinistrantInstanz(final MinistrantInstanz vorInstanz, final Ministrant ministrant,
	                     final NamenDarstellung namenDarstellung, final int basisPeriode) {
	// Takes the new source data and options first, then carries the statistics over so the
	// rotation continues across runs.
	this(ministrant,namenDarstellung,basisPeriode);
	abstandZumLetztenEinsatz = vorInstanz.abstandZumLetztenEinsatz;
	pGlueck = vorInstanz.pGlueck;
	durchschnittsPeriode = vorInstanz.durchschnittsPeriode;
	zahlDerAufstellungen = vorInstanz.zahlDerAufstellungen;
    }

    public String holeName() {
	return name;
    }

    public String holeVorname() {
	return vorname;
    }

    /**
       ID des Partners.
    */
    public int holePartnerID() {
	return partnerID;
    }

    /**
       ID auf den Ministranten.
    */
    public int holeMinistrantenID() {
	return miniID;
    }

    /**
       Bestimmt, ob einer der beiden Ministranten der Partner des anderen ist.
    */
    public boolean bildetPaerchenMit(final MinistrantInstanz mi) {
	// Pairing counts in either direction, so one-sided partner entries still match.
	if (mi == null) return false;
	final int myPartner = holePartnerID();
	final int yourPartner =  mi.holePartnerID();
	final int myID = holeMinistrantenID();
	return (myPartner == mi.holeMinistrantenID() || yourPartner == myID);
    }

    /**
       Entfernt alle die Bezuege, die von externen Objekten bestehen.
       Hiernach sind nur noch bestimmte abfragbare Attribute zugaenglich.
       Diese Menode macht die Instanz unbrauchbar.
    */
    public void einfrieren() {
	// After this the source-based setters and group checks no longer work, but name and IDs stay
	// available.
	quelle = null;
	gruppe = null;
    }

    /**
       Sind die Attribute noch abrufbar.
    */
    public boolean istEingefroren() {
	return quelle == null;
    }

    // Vergleich auf Natuerlicher Ordnung.

    public int compareTo(final Object o) {
	final MinistrantInstanz mi = (MinistrantInstanz) o;
	// Orders by formatted display text, so two instances with the same display text compare as 0.
	return darstellung().compareTo(mi.darstellung());

    }

    /* Text fuer dieses Element. Diese Methode ist in der Elementschnittstelle definiert.
     */
    public String darstellung() {
	return namenDarstellung.formatiere(holeVorname(),holeName());
    }

    /* Diese Methode ist in der Objekt-Klasse definiert.
     */
    public boolean equals(final Object o) {
	if (!(o instanceof MinistrantInstanz)) return false;
	final MinistrantInstanz mi = (MinistrantInstanz) o;
	// Same ID is required; then matching first name or last name is enough.
	return holeMinistrantenID() == mi.holeMinistrantenID() &&
	    (holeVorname().equals(mi.holeVorname()) || holeName().equals(mi.holeName()));
    }// equals

    /**
       Berechnet den Wert dieses Elementes bei dieser Anzahl von Aufstellungen.
       @param anf Anforderungsinstanz
    */
    public void bewerten(final AnforderungsInstanz anf) {
	// Blocked instances keep their old w, but holeWert reports negative infinity for them.
	if (istGesperrt()) return;
	final double x = (lieblingsperiode-durchschnittsPeriode()) * (eWichtigkeit/lieblingsperiode); // 1+u(x) = 1+(x - mu)*stw/lieblingsperiode
	final double u = (eWichtigkeit == 0 ? 1 : Mathe.glocke(x));
	// Distance 5 and period 10 give 0.5 before squaring.
	w = (double) abstandZumLetztenEinsatz / lieblingsperiode;
	w *= w;
	// Base score grows with the square of the wait, then luck and fit to the preferred period
	// lower it.
	w += 2;
	w -= pWichtigkeit * pGlueck;
	w -= eWichtigkeit * u;
	MinistrantInstanz mi;
	boolean paerchen = false;
	boolean gruppenInimitat = false;
	// Stops at the first partner or group mate already placed; a partner found first takes
	// precedence.
	for(int i=0; !paerchen && !gruppenInimitat && i<anf.holeAnzahl(); i++) {
	    mi = anf.holeAufstellung(i);
	    if (mi != null && mi.bildetPaerchenMit(this)) {
		paerchen = true;
	    } else {
		// Uses the other instance's quelle, which is null once it is frozen, so frozen instances
		// never count as group mates.
		if (mi != null && gruppe != null && gruppe.holeMitglieder().enthaelt(mi.quelle)) {
		    gruppenInimitat = true;
		}
	    }
	}
	if (paerchen) {
	    // Placing partners together raises the score by the pair weight, e.g. 0.5 gives a factor
	    // of 1.5.
	    w *= 1+pWichtigkeit;
	} else if (gruppenInimitat) {
	    w *= 1+pWichtigkeit/2;
	}
    } // bewerten

    /**
       Wird durch die bewertenmethode vorgeschlagen, so muss der Dienst durchgefuehrt werden,
       dann wird die Ministrantinstanz als aufgestellt vermerkt.
    */
    public void aufstellen(final boolean aufgestellt, final AnforderungsInstanz anf) {
	if (istGesperrt()) return;
	if (aufgestellt) {
	    // Folds the finished wait into the average before the wait is reset to 0 below.
	    durchschnittsPeriode = durchschnittsPeriode();
	    zahlDerAufstellungen++;
	    abstandZumLetztenEinsatz = 0;
	    boolean paerchen = false;
	    for(int i=0; i<anf.holeAnzahl(); i++) {
		if (bildetPaerchenMit(anf.holeAufstellung(i))) {
		    paerchen = true;
		    break;
		}
	    }
	    // Exponential average of being paired: e.g. 0.5 becomes 0.35, plus 0.3 if paired now.
	    pGlueck *= ANTEIL_DER_VERGANGENHEIT;
	    if (paerchen) pGlueck += (1-ANTEIL_DER_VERGANGENHEIT);
	} else {
	    // das heisst beim naechstenmal mit Strafe abstimmen.
	    abstandZumLetztenEinsatz++;
	}
    } // aufstellen(boolean,AnforderungsInstanz)

    public double holeWert() {
	return (istGesperrt() ? Double.NEGATIVE_INFINITY : w);
    }

    public void setzeSperre(final boolean yes, final int art) {
	// art must be one of the three sperre constants or the array access throws.
	sperre[art] = yes;
    }

    public void setzeHatZeitSperre(final Datum datum, final Uhrzeit uhrzeit) {
	// Throws if the instance is frozen, since quelle is then null.
	setzeSperre(!(quelle.hatZeit(datum,uhrzeit)), FEHLZEIT_SPERRE);
    }

    public void setzeDienstSperre(final Dienst dienst) {
	setzeSperre(!(quelle.holeDienste().enthaelt(dienst)), DIENST_SPERRE);
    }

    /**
       Bestimmt, ob dieser Ministrant durch eine der Sperren gesperrt ist.
       @return true gdw eine Sperre gesetzt ist.
    */
    public boolean istGesperrt() {
	return sperre[FEHLZEIT_SPERRE] || sperre[DIENST_SPERRE] || sperre[HEUTE_SPERRE];
    }

    /**
       Berechnet den aktuellen Durchschnitt der Zeitabstaende.
    */
    public double durchschnittsPeriode() {
	// -1 marks no assignment yet; then the current wait alone is the average, e.g. prior 10 and
	// wait 4 give 0.7*10+0.3*4 = 8.2.
	return
	    (durchschnittsPeriode == -1) ? abstandZumLetztenEinsatz :
	    ANTEIL_DER_VERGANGENHEIT * durchschnittsPeriode +
	    (1-ANTEIL_DER_VERGANGENHEIT) * abstandZumLetztenEinsatz;
    }

    /**
       Abstand zum letzten Einsatz.
    */
    public int holeAbstandZumLetztenEinsatz() {
	return abstandZumLetztenEinsatz;
    }

    /**
       Die berechnete Lieblingsperiode.
    */
    public int holeLieblingsPeriode()  {
	return lieblingsperiode;
    }

    /**
       Holt den GlM-Faktor fuer das Glueck.
    */
    public double holePWichtigkeit() {
	return pWichtigkeit;
    }

    /**
       Holt den Glm-Faktor fuer die Mitte.
    */
    public double holeEWichtigkeit() {
	return eWichtigkeit;
    }
}// MinistrantInstanz
