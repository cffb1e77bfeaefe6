/*
 * Fills a plan's requirements with servers as a PlanBesucher. beginnPlan reserves the instance,
 * reads the weights and options, and copies the servers into an array that later gets sorted. For
 * each requirement every server is rated, the best one takes the first place, and further places
 * are chosen from the top two after re-rating. Unfilled places go to the PlanFehlerBehandler.
 * Requirements are collected per day, and on a date change or at endePlan tagBeenden shares the
 * alternatives among them and lifts the day blocks. endePlan frees the instance for the next plan.
 */
package erstellung;

import basis.Dienst;
import basis.Ministrant;

import dateien.Plan;

import solvador.Optionen;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;
import instanzen.MinistrantInstanz;

import java.util.Arrays;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import listen.Iterator;
import listen.Liste;

import zeit.Datum;
import zeit.Uhrzeit;

public class PlanBesetzer extends PlanBesucherAdapter {

    private static final class MinistrantInstanzVergleicher implements Comparator {
        public boolean equals(Object o) {
            return (this instanceof MinistrantInstanzVergleicher);
        }

        public int compare(Object o1, Object o2) {
            MinistrantInstanz m1 = (MinistrantInstanz) o1;
            MinistrantInstanz m2 = (MinistrantInstanz) o2;
            double w1 = m1.holeWert();
            double w2 = m2.holeWert();
            // Sorts descending by holeWert, so a positive compare(a, b) means b rates higher.
            return w1 < w2 ? 1 : w1 == w2 ? 0 : -1;
        }
    }


    private static final Comparator vergleicher = new MinistrantInstanzVergleicher();

    // Dieser Ministrant steht dafür, dass die Anforderung _nicht_ erfüllt werden konnte
    private static final MinistrantInstanz fragezeichen =
        new MinistrantInstanz(Ministrant.kein, null, Integer.MAX_VALUE) {
            // Analyse recognises this text as a failed place.
            public String darstellung() { return "???"; }
        };

    /**
     * Cleared by beginnPlan and set again by endePlan, so only one plan is filled at a time.
     */
    private transient boolean frei = true;
    private transient int anzahlInstanzen;
    private transient double pWichtigkeit;
    private transient double eWichtigkeit;
    private transient boolean alternativenOptimieren;

    private transient int alternativenZahl;


    private transient MinistrantInstanz[] minis;
    private transient PlanFehlerBehandler fehlerBehandler;
    private transient Datum heute;
    private transient GottesdienstInstanz gdi;

    /**
     * Requirements of the current day, so later picks can be removed from their alternatives and
     * tagBeenden can balance them.
     */
    private transient Vector heutigeAufstellungen = new Vector();


    public PlanBesetzer(PlanFehlerBehandler fehlerBehandler) {
        this.fehlerBehandler = fehlerBehandler;
    }


    public void beginnPlan(Plan p) throws ConcurrentModificationException {
        if(! frei) {
            throw new ConcurrentModificationException("Versuch, zwei Plaene zugleich zu best.");
        }

        frei = false;

        // The first service's date is used, so the first beginnGottesdienst does not end an empty
        // day; the plan needs at least one service.
        heute = ((GottesdienstInstanz) p.holeGottesdienste().holeElement(0)).holeDatum();

        Optionen optionen = Optionen.holeOptionen();
        pWichtigkeit = p.holePWichtigkeit();
        eWichtigkeit = p.holeEWichtigkeit();
        alternativenZahl = p.holeAlternativenanzahl();
        alternativenOptimieren = optionen.holeOption("alternativenoptimieren", false);

        // Anzahl aller Instanzen im Plan:

        for(Iterator gI = p.holeGottesdienste().holeElementeRobust(); gI.hatMehr(); ) {
            GottesdienstInstanz gottesdienst = (GottesdienstInstanz) gI.naechstes();
            for(Iterator aI = gottesdienst.holeAnforderungsInstanzen().holeElementeRobust(); aI.hatMehr(); ) {
                aI.naechstes();
                anzahlInstanzen++;
            }
        }

        // minis

        Liste mL = p.holeMinis();
        // A separate array, so Arrays.sort reorders only this array and not the plan's list.
        minis = new MinistrantInstanz[mL.holeGroesse()];

        for(int i = 0; i < minis.length; i++) {
            minis[i] = (MinistrantInstanz) mL.holeElement(i);
        }
    }

    public void beginnGottesdienst(GottesdienstInstanz gottesdienst) {
        Datum heute = gottesdienst.holeDatum();
        // A new date closes the previous day before this service's time blocks are set.
        if(! heute.equals(this.heute)) {
            this.heute = heute;
            tagBeenden();
        }

        Uhrzeit zeit = gottesdienst.holeUhrzeit();
        for(int i = 0; i < minis.length; i++) {
            minis[i].setzeHatZeitSperre(heute, zeit);
        }

        this.gdi = gottesdienst;
    }


    public void besucheAufstellung(AnforderungsInstanz anforderungsInstanz) {
        // Zero-place requirements are skipped and do not join the day's list.
        if(anforderungsInstanz.holeAnzahl() == 0) return;
        Dienst dienst = anforderungsInstanz.holeAnforderung().holeDienst();

        for(int i = 0; i < minis.length; i++) {
            minis[i].setzeDienstSperre(dienst);
        }

        anforderungsInstanz.reset();

        // The linear scan keeps the earliest server among those with the highest value.
        MinistrantInstanz bester = minis[0];
        for(int i = 0; i < minis.length; i++) {
            minis[i].bewerten(anforderungsInstanz);
            if(vergleicher.compare(bester, minis[i]) > 0) {
                bester = minis[i];
            }
        }

        // If even the top-rated server is blocked, nothing is filled and error handling starts at
        // place 0.
        if(bester.istGesperrt()) {
            fehlerBehandlung(this.gdi, anforderungsInstanz, 0);
        }
        else {
            aufstellen(bester, anforderungsInstanz);
            // Every placement changes the servers' state, so all are re-rated and sorted before
            // each further place.
            for(int i = 1; i < anforderungsInstanz.holeAnzahl(); i++) {
                for(int j = 0; j < minis.length; j++) {
                    minis[j].bewerten(anforderungsInstanz);
                }
                Arrays.sort(minis, vergleicher);
                // Picks from the two top-rated servers against the previous pick; needs at least
                // two servers.
                MinistrantInstanz derAndere = derBessereVon(bester, minis[0], minis[1]);
                if(derAndere == null) {
                    fehlerBehandlung(this.gdi, anforderungsInstanz, i);
                    break;
                }
                bester = derAndere;
                aufstellen(bester, anforderungsInstanz);
            }
        }

        if(pWichtigkeit > 0) {
            anforderungsInstanz.optimieren();
        }

        // Up to 3 * alternativenZahl unblocked servers become alternatives, taken in the array's
        // current order. That order is best-first after a sort; tagBeenden later cuts them down.
        for(int j = 0, i = 0; j < minis.length && i < 3 * alternativenZahl; j++) {
            if(! minis[j].istGesperrt()) {
                anforderungsInstanz.definiereAlternative(minis[j]);
                i++;
            }
        }

        heutigeAufstellungen.addElement(anforderungsInstanz);
    }

    public void endePlan(Plan p) {
        tagBeenden();
        frei = true;
    }

    /**
     * The live array in its last sorted order.
     */
    public Object holeMemento() {
        return minis;
    }


    private void aufstellen(MinistrantInstanz m, AnforderungsInstanz a) {
        a.stelleAuf(m);
        m.aufstellen(true, a);
        // The day block keeps this server out of every later requirement of the same date.
        m.setzeSperre(true, MinistrantInstanz.HEUTE_SPERRE);
        // The other servers are told they were not placed for this requirement.
        for(int j = 0; j < minis.length; j++) {
            if(m != minis[j]) {
                minis[j].aufstellen(false, a);
            }
        }

        // Diesen Ministranten gibt es nicht mehr als Alternative
        for(Enumeration e = heutigeAufstellungen.elements(); e.hasMoreElements(); ) {
            ((AnforderungsInstanz) e.nextElement()).loescheAlternative(m);
        }
    }

    /**
     * A server that is an alternative in several of the day's requirements stays only with the one
     * that has fewer alternatives, and ties are broken at random. For example, if the earlier one
     * has 5 and the current one 3, then w = 3 - 5 = -2 and the current one keeps it. The counts
     * shrink as removals happen, so the order of the day's list matters.
     */
    private void tagBeenden() {
        Hashtable ministrantNachAnforderung = new Hashtable();

        for(Enumeration aG = heutigeAufstellungen.elements(); aG.hasMoreElements(); ) {
            AnforderungsInstanz aDieserTag = (AnforderungsInstanz) aG.nextElement();
            for(Iterator aTi = aDieserTag.holeAlternativen().holeElemente(); aTi.hatMehr(); ) {
                MinistrantInstanz m = (MinistrantInstanz) aTi.naechstes();
                AnforderungsInstanz erster = (AnforderungsInstanz) ministrantNachAnforderung.get(m);
                if(erster == null) {
                    ministrantNachAnforderung.put(m, aDieserTag);
                }
                else { // Beide koennen dem mini folgen
                    // beschraenke darauf, wer ihn mehr braucht
                    int w = aDieserTag.holeAlternativenAnzahl() - erster.holeAlternativenAnzahl();
                    if(w == 0) {
                        w = (Math.random() > 0.5) ? 1 : (-1);
                    }
                    if(w < 0) {
                        ministrantNachAnforderung.put(m, aDieserTag);
                        erster.loescheAlternative(m);
                    }
                    else {
                        aDieserTag.loescheAlternative(m);
                    }
                }
            }
        }

        for(Enumeration aG = heutigeAufstellungen.elements(); aG.hasMoreElements(); ) {
            AnforderungsInstanz a = (AnforderungsInstanz) aG.nextElement();
            a.reduziereAlternativen(alternativenZahl);
            if(pWichtigkeit > 0 && alternativenOptimieren) {
                a.optimieren();
            }
        }

        // Clearing the list and the day blocks readies the next date.
        heutigeAufstellungen.clear();
        for(int j = 0; j < minis.length; j++) {
            minis[j].setzeSperre(false, MinistrantInstanz.HEUTE_SPERRE);
        }
    }

    /**
     * Entscheidet, ob einer von zwei Ministranten zur Aufstellung passt und gibt ihn zurueck.
     * Wenn beide in Frage kommen, wird ein Kriterium (Paerchen, Zeit) angewandt.
     *
     * Das erste Argument ist das gemeinsame Paerchen.
     * Das zweite und dritte Argument sind die in Frage kommenden Ministranten.
     *
     * @return der passende Ministrant oder null, falls keiner passt.
     */
    private MinistrantInstanz derBessereVon(MinistrantInstanz paerchen, MinistrantInstanz m1, MinistrantInstanz m2) {
        if(m1.istGesperrt() && m2.istGesperrt()) {
            return null;
        }
        if(m1.istGesperrt()) {
            return m2;
        }
        if(m2.istGesperrt()) {
            return m1;
        }

        // m2 wins if pairing outweighs the period weight and only m2 pairs with the previous pick,
        // or if m2 has waited longer; ties go to the higher-rated m1.
        if((pWichtigkeit > eWichtigkeit && paerchen.bildetPaerchenMit(m2) && (! paerchen.bildetPaerchenMit(m1)))
          || m2.holeAbstandZumLetztenEinsatz() > m1.holeAbstandZumLetztenEinsatz()) {
            return m2;
        }

        return m1;
    }


    private void fehlerBehandlung(GottesdienstInstanz gottesdienst, AnforderungsInstanz anforderungsInstanz, int ersteLuecke) {
        if(fehlerBehandler == null) {
            // Without a handler, any unfilled place aborts with PlanFehler.
            throw new PlanFehler();
        }
        // Aborting ends the plan, filling puts "???" in the remaining places; other results leave
        // them empty.
        switch(fehlerBehandler.keinMinistrantFrei(gottesdienst, anforderungsInstanz)) {
            case PlanFehlerBehandler.BESTUECKUNG_ABBRECHEN:
                throw new PlanFehler();
            case PlanFehlerBehandler.FRAGEZEICHEN_EINSETZEN:
                for(int i = ersteLuecke; i < anforderungsInstanz.holeAnzahl(); i++) {
                    anforderungsInstanz.stelleAuf(fragezeichen);
                }
                break;
        }
    }
}
