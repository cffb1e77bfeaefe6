/*
 * Builds one print job from up to four list printouts of a Kartei. The constructor creates a
 * ListenDruck subclass for each selected list, lays it out with the given normal and bold font
 * metrics, and stores it in a fixed slot of MyBook. MyBook is the PrinterJob's Pageable and counts
 * pages across its filled slots in slot order, turning a page index for the whole job into one
 * local to a single list. starten prints the assembled job.
 */
package haupt;

import basis.Dienst;
import basis.Gottesdienst;
import basis.Gruppe;
import basis.Ministrant;

import dateien.Kartei;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterJob;

import listen.Element;
import listen.Liste;
import listen.ListenDruck;

/** Erzeugt einen Druckjob, der aus Ministranten- Gruppen-, Gottesdienste-
 * und Diensteliste besteht.
 * erzeugt die Listen und sorgt fuer Dialog und Start des Druckjobs
 */

public class KarteiDruckJob {
    
    private FontMetrics fm;
    private FontMetrics fmb;
    
    private class MiniListenDruck extends ListenDruck {
        public MiniListenDruck(Liste l, PageFormat pf) {
            super(l, pf, new String[] {
            "Name", "Vorname", "Adresse", "Wohnort", "Telefon",
            "Geburtsdatum"}, "Ministrantenliste");
        }
        
        /**
         * Fills one row per Ministrant; each index matches the header at the same position, and
         * column 3 joins postal code and town with a space.
         */
        protected void zeileFuellen(String[] s, Element eintrag) {
            Ministrant mi = (Ministrant) eintrag;
            s[0] = mi.holeName();
            s[1] = mi.holeVorname();
            s[2] = mi.holeAdresse();
            s[3] = mi.holePLZ() + " " + mi.holeWohnort();
            s[4] = mi.holeTelefonnummer();
            s[5] = mi.holeGeburtsdatum().toString();
        }
    }
    
    private class GruppenListenDruck extends ListenDruck {
        public GruppenListenDruck(Liste l, PageFormat pf) {
            super(l, pf, new String[] {
            "Name", "Gr\u00f6\u00dfe", "Gruppenstunde"}, "Gruppenliste");
        }
        
        protected void zeileFuellen(String[] s, Element eintrag) {
            Gruppe g = (Gruppe) eintrag;
            s[0] = g.darstellung();
            // Size counts members and appends the leaders if there are any, e.g. 8 members and 2
            // leaders give "8 (+ 2 GL)".
            s[1] = "" + g.holeMitglieder().holeGroesse();
            if (g.holeGruppenleiter().holeGroesse() > 0) {
                s[1] += " (+ " + g.holeGruppenleiter().holeGroesse()
                + " GL)";
            }
            s[2] = g.hatGruppenstunde() ?
            (g.holeGruppenstundeTag() + ", " + g.holeGruppenstundeZeit())
            : "(keine)";
        }
    }
    
    private class GottesdienstListenDruck extends ListenDruck {
        public GottesdienstListenDruck(Liste l, PageFormat pf) {
            super(l, pf, new String[] {
            "Gottesdienst", "Probe"}, "Gottesdienstliste");
        }
        
        protected void zeileFuellen(String[] s, Element eintrag) {
            Gottesdienst gd = (Gottesdienst) eintrag;
            s[0] = gd.holePeriode() + ", " + gd.holeUhrzeit();
            // The name is appended in parentheses only when it is non-empty.
            if (gd.holeName().length() > 0) s[0] += " (" +gd.holeName() + ")";
            s[1] = gd.hatProbe() ? "ja" : "nein";
        }
    }
    
    private class DienstListenDruck extends ListenDruck {
        public DienstListenDruck(Liste l, PageFormat pf) {
            super(l, pf, new String[] {
            "Name", "K\u00fcrzel", "Beschreibung"},
            "Diensteliste");
        }
        
        protected void zeileFuellen(String[] s, Element eintrag) {
            Dienst d = (Dienst) eintrag;
            s[0] = d.holeName();
            s[1] = d.holeKuerzel();
            s[2] = d.holeBeschreibung();
        }
    }
    
    
    private static final class MyBook implements Pageable, Printable {
        ListenDruck ld[] = new ListenDruck[4];
        
        /**
         * Total page count is the sum over the filled slots; empty slots add nothing.
         */
        public int getNumberOfPages() {
            int ergebnis = 0;
            for (int i = 0; i < ld.length; i++)
                if (ld[i] != null) ergebnis += ld[i].getNumberOfPages();
            return ergebnis;
        }
        
        /**
         * Maps a page index for the whole job to one list by subtracting earlier lists' page
         * counts, e.g. with lists of 3 and 2 pages, page 4 becomes page 1 of the second list.
         */
        public PageFormat getPageFormat(int seitenzahl) {
            for (int i = 0; i < ld.length; i++)
                if (ld[i] != null) {
                    if (seitenzahl < ld[i].getNumberOfPages())
                        return ld[i].getPageFormat(seitenzahl);
                    seitenzahl -= ld[i].getNumberOfPages();
                }
            return ld[-1].getPageFormat(seitenzahl);
        }
        
        public Printable getPrintable(int seitenzahl) {
            // The same object serves every page; print does the per-page dispatch.
            return this;
        }
        
        public int print(Graphics gctx, PageFormat pf, int pageIndex)
        throws PrinterAbortException {
            // Applies the same subtraction as getPageFormat; a negative index or one past the
            // total returns NO_SUCH_PAGE.
            if (pageIndex < 0) return Printable.NO_SUCH_PAGE;
            for (int i = 0; i < ld.length; i++) {
                if (ld[i] != null) {
                    if (pageIndex < ld[i].getNumberOfPages()) {
                        ld[i].print(gctx, pf, pageIndex);
                        return Printable.PAGE_EXISTS;
                    }
                    pageIndex -= ld[i].getNumberOfPages();
                }
            }
            return Printable.NO_SUCH_PAGE;
        }
    }
    
    private PrinterJob pj;
    private MyBook seiten;
    
    public KarteiDruckJob(final Kartei k, final FontMetrics fm,
    final FontMetrics fmb, boolean mini, boolean gruppe,
    boolean gd, boolean dienst){
        pj = PrinterJob.getPrinterJob();
        seiten = new MyBook();
        
        this.fm = fm;
        this.fmb = fmb;
        // Slots are fixed per list type, so the printed order is Ministranten, Gruppen,
        // Gottesdienste, Dienste, whichever lists are selected.
        if (mini) hinzufuegen(new MiniListenDruck(k.holeMinistranten(),
        defaultFormat()), 0);
        if (gruppe) hinzufuegen(new GruppenListenDruck(
        k.holeEchteGruppen(),
        defaultFormat()), 1);
        if (gd) hinzufuegen(new GottesdienstListenDruck(
        k.holeGottesdienste(),
        defaultFormat()), 2);
        if (dienst) hinzufuegen(new DienstListenDruck(k.holeDienste(),
        defaultFormat()), 3);
        pj.setPageable(seiten);
    }
    
    private void hinzufuegen(ListenDruck ld, int i){
        // Layout runs before storing so the page count is known once the printer job asks for it.
        ld.layout(fm,fmb);
        seiten.ld[i] = ld;
    }
    
    private PageFormat defaultFormat(){
        // Each list gets its own clone of the default page format.
        return (PageFormat) pj.defaultPage().clone();
    }
    
    /**
     * Returns false when the user cancels the print dialog.
     */
    public boolean dialogAnzeigen() {
        return pj.printDialog();
    }
    
    public boolean starten(){
        try {
            // Any exception during printing, including an aborted job, makes starten return false.
            pj.print();
            return true;
        } catch (Exception e) { return false; }
    }
}
