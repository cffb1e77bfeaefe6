/*
 * Gathers statistics while a plan is visited, with one EinzelStatistik per server, found by
 * instance. beginnPlan may run once per instance and takes the service count used to scale the gap
 * histogram. Each service start advances every server's counter and saves the pair totals. Each
 * requirement then adds places, pairs, failures and gap bins, and updates the server's statistics.
 * Each service end stores that service's pair share, and endePlan averages deployments.
 */
package erstellung;

import dateien.Plan;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;
import instanzen.MinistrantInstanz;

import java.util.Hashtable;
import java.util.Vector;

import listen.Iterator;
import listen.Liste;

class Analyse implements PlanBesucher {
    /**
     * Set by the first beginnPlan; a second plan on the same instance throws.
     */
    private boolean schonGebraucht = false;

    private int alternativenSumme = 0;
    private int potentiellePaare = 0;
    /**
     * Totals saved at each service start, so endeGottesdienst can work out the share for that
     * service alone.
     */
    private int potentiellePaareNachLetzterGDI = 0;
    private int paare = 0;
    private int paareNachLetzterGDI = 0;

    private int aufstellungsZahl = 0;
    private int anforderungsZahl = 0;
    private int gottesdienstZahl = 0;
    private int gdiSumme = 0;


    private GottesdienstInstanz gdi;
    private Liste einzelStatistiken = new Liste();
    private Hashtable miniNachStatistik = new Hashtable();

    private Vector paarAnteile = new Vector();
    private int fehlschlaege = 0;
    private int[] histogramm = new int[100];
    private double aufstellungsMittel = 0d;

    /**
     * Every server that besucheAufstellung meets must be in this list, because its statistics are
     * looked up by instance.
     */
    public Analyse(Liste minis) {
        Iterator it = minis.holeElementeRobust();
        while(it.hatMehr()) {
            MinistrantInstanz mini = (MinistrantInstanz) it.naechstes();
            EinzelStatistik stat = new EinzelStatistik(mini);
            einzelStatistiken.hinzufuegen(stat);
            miniNachStatistik.put(mini, stat);
        }
    }

    /**
     * Copies the shares under the vector's lock, one for each endeGottesdienst call, in call
     * order.
     */
    public double[] holePaarAnteilEntwicklung() {
        synchronized(paarAnteile) {
            double[] r = new double[paarAnteile.size()];
            for(int i = 0; i < r.length; i++) {
                r[i] = ((Double)paarAnteile.elementAt(i)).doubleValue();
            }
            return r;
        }
    }

    /**
     * NaN when no requirement with two or more places has been visited.
     */
    public double holePaarAnteil() {
        return paare * 1.0d / potentiellePaare;
    }

    public double holeAlternativenMittel() {
        return alternativenSumme * 1.0d / anforderungsZahl;
    }

    public int holeAnforderungsZahl() {
        return anforderungsZahl;
    }

    public int holeGottesdienstZahl() {
        return gottesdienstZahl;
    }

    public int holeAufstellungsZahl() {
        return aufstellungsZahl;
    }


    /**
     * The returned list and histogram array are the live fields, which keep changing until the
     * plan ends.
     */
    public Liste holeEinzelStatistiken() {
        return einzelStatistiken;
    }

    public int holeFehlschlaege() {
        return fehlschlaege;
    }

    public double holeAufstellungsMittel() {
        return aufstellungsMittel;
    }

    public int[] holeAbstandHistogramm() {
        return histogramm;
    }



    public void beginnPlan(Plan p) {
        if(schonGebraucht) {
            throw new RuntimeException();
        }
        schonGebraucht = true;
        gdiSumme = p.holeGottesdienste().holeGroesse();
    }

    /**
     * Advances every server's counter before this service's places are counted, so the gaps
     * measured later include this service.
     */
    public void beginnGottesdienst(GottesdienstInstanz gdi) {
        gottesdienstZahl++;
        for(Iterator it = einzelStatistiken.holeElemente(); it.hatMehr(); ) {
            ((EinzelStatistik) it.naechstes()).naechsterGottesdienst();
        }
        this.gdi = gdi;
        paareNachLetzterGDI = paare;
        potentiellePaareNachLetzterGDI = potentiellePaare;
    }

    public void besucheAufstellung(AnforderungsInstanz a) {
        anforderungsZahl++;
        aufstellungsZahl += a.holeAnzahl();
        // Both members of a matched pair add one to paare, so a full pair of places counts two
        // here; 5 places give 4.
        potentiellePaare += 2 * (a.holeAnzahl() / 2);
        alternativenSumme += a.holeAlternativenAnzahl();
        for(int i = 0; i < a.holeAnzahl(); i++) {
            MinistrantInstanz mini = a.holeAufstellung(i);
            if(mini != null && ! mini.darstellung().equals("???")) {
                EinzelStatistik stat = (EinzelStatistik) miniNachStatistik.get(mini);

                // Places pair up as 0/1, 2/3 and so on; the last place of an odd count has no
                // partner, and the "???" placeholder is none either.
                int partnerIndex = i % 2 == 0 ? i + 1 : i - 1;
                if(partnerIndex < a.holeAnzahl()
                && mini.bildetPaerchenMit(a.holeAufstellung(partnerIndex))
                && ! a.holeAufstellung(partnerIndex).darstellung().equals("???")) {
                    paare++;
                }

                // Read before aufgestellt updates the statistics; -1 means never deployed, and the
                // services counted so far then stand in.
                int abstand = stat.holeAbstandZumLetztenEinsatz();
                if(abstand < 0) abstand = gottesdienstZahl;

                int hl = histogramm.length;
                // Offset from the preferred period scaled to the plan length and clamped, e.g. 100
                // bins, 20 services, offset 2 gives bin 50 + 10 = 60. Without a preference the
                // statistics' stand-in period is used.
                int fach = Math.min(hl - 1, Math.max(0, hl / 2 + hl * (abstand - stat.holeLieblingsPeriode()) / gdiSumme));
                histogramm[fach] ++;
                stat.aufgestellt(gdi, a);
            }
            else {
                // Empty places and "???" count as failures and leave all statistics untouched.
                fehlschlaege ++;
            }
        }
    }

    public void endeGottesdienst(GottesdienstInstanz gdi) {
        double differenzPaare = paare - paareNachLetzterGDI;
        double differenzPotentielle = potentiellePaare - potentiellePaareNachLetzterGDI;
        // A service with no potential pairs, e.g. only one-place requirements, adds 0/0, which is
        // NaN.
        paarAnteile.add(new Double(differenzPaare / differenzPotentielle));
    }

    public void endePlan(Plan p) {
        for(Iterator it = einzelStatistiken.holeElemente(); it.hatMehr();) {
            aufstellungsMittel += ((EinzelStatistik) it.naechstes()).holeAufstellungen();
        }
        // Mean deployments per server; NaN when the plan has no servers.
        aufstellungsMittel /= einzelStatistiken.holeGroesse();
    }

}
