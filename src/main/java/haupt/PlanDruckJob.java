package haupt;

import dateien.Plan;

import solvador.GUIFabrik;

import instanzen.GottesdienstInstanz;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Vector;

import listen.Iterator;
import listen.Liste;

/****************************************************************
*                                                               *
*                   P L A N D R U C K - J O B                   *
*                                                               *
****************************************************************/
public class PlanDruckJob implements Pageable, Printable
{
    /**
     * Metrics are created once, when the class loads. The bold metrics are derived from the 11 pt
     * normal font.
     */
    private static final FontMetrics
      titelF     =
        GUIFabrik.erzeugeFontMetrics(new Font("Serif", Font.PLAIN, 24)),
      untertitelF =
        GUIFabrik.erzeugeFontMetrics(new Font("Serif", Font.PLAIN, 18)),
      normalF    =
        GUIFabrik.erzeugeFontMetrics(new Font("Serif", Font.PLAIN, 11)),
      fettF      =
        GUIFabrik.erzeugeFontMetrics(normalF.getFont().deriveFont(Font.BOLD));

    /**
     * Anteile der einzelnen Tabellenspalten an der gedruckten Breite.
     */

    private static final double[] breiten = {.29, .15, .27, .29};

    private Plan                plan;
    private       int[]          topGodis;  // erster Gottesdienst je Seite, zuletzt die Gesamtzahl
    /**
     * One gap per page, added after each service on that page.
     */
    private int[]          kleister;  // Abstände untereinander
    private final PrinterJob     pj      = PrinterJob.getPrinterJob();
    private       PageFormat     seite;

    public PlanDruckJob(Plan plan)
    {
        this.plan = plan;
        // The layout uses the default page, so the page count is fixed before printing starts.
        layout();
        pj.setPageable(this);
    }

    /**
     * Erzeugt ein Layout des zu druckenden Plans. Dabei werden zwei
     * Tabellen verwaltet, die beschreiben, wie sich das Layout ergibt:
     * <UL>
     *   <LI> <tt>topGodis</tt> enthält eine Liste der Indizes der im
     *        Layout stehenden Gottesdienste.
     *        Daraus ergibt sich der Plan folgendermaßen: Den Seitenzahlen
     *        0, 1, 2, ... werden die Indexbereiche [0..n), [n...m), [m, l)
     *        zugewiesen, etc. Als letzter Eintrag steht die Gesamtzahl der
     *        Gottesdienste, d.h. size(topGodis) ist immer um 1 größer als
     *        die Seitenzahl.
     *   <LI> <tt>kleister</tt> enthält die vertikalen Abstände zwischen den
     *        Gottesdiensten je Seite. Auf diese Weise wird der Text
     *        gleichmäßig auf dem Blatt verteilt.
     * </UL>
     */
    private void layout()
    {
        final Vector tops  = new Vector();
        final Vector abstaende = new Vector();
        tops.add(new Integer(0));
        // Gesamtlayout

        seite       = pj.defaultPage();
        int y              = 0;
        final int hoehe = (int) seite.getImageableHeight();

        // Page 0 starts below the title, the subtitle and three normal lines, which is the same
        // header that print draws.
        y = y +
          titelF .getHeight() +
          untertitelF.getHeight() +

          3 * normalF.getHeight();

        // Füllgrad

        Iterator i  = plan.holeGottesdienste().holeElemente();
        int idxLetzter = 0;
        // This is the gap after each service on a page that is not full, and on the last page.
        int freiAktuell = normalF.getHeight(); // Abstand nach oben ist frei

        while(i.hatMehr())
        { /* Stück für Stück dazufügen */
            // Layout für den nächsten Gottesdienst probieren

            GottesdienstInstanz god = ( GottesdienstInstanz ) i.naechstes();
            final int zeilenN = god.berechneTabelle().length;

            // Only the service's lines are checked against the page height. The following gap is
            // not counted.
            if(y + normalF.getHeight() * zeilenN < hoehe)
            { /* Füllgrad passt */
                y += normalF.getHeight() * zeilenN + freiAktuell;
            }
            else
            { /* Seite überlaufen... */
                // Abstand

                int abst = (hoehe-y) / (idxLetzter-
                  ((Integer)tops.lastElement()).intValue() + 1)
                  + freiAktuell;

                abstaende.add(new Integer(abst));

                tops.add(new Integer(idxLetzter));
                // The service that did not fit opens the next page. Its height is counted there.
                y = normalF.getHeight() * zeilenN + freiAktuell;
            }

            idxLetzter++;
        }

        // The last page keeps the unstretched gap.
        abstaende.add(new Integer(freiAktuell));
        // The closing total makes page n cover the indices [topGodis[n], topGodis[n+1]).
        tops.add(new Integer(plan.holeGottesdienste().holeGroesse()));

        topGodis = new int[tops.size()];
        for(int j = 0; j < topGodis.length; ++j)
            topGodis[j] = ((Integer)tops.elementAt(j)).intValue();

        kleister = new int[abstaende.size()];
        for(int j = 0; j < kleister.length; ++j)
            kleister[j] = ((Integer)abstaende.elementAt(j)).intValue();
    }

    /**
     * Liefert die Gesamtseitenzahl des Druckjobs.
     * Die Berechnung dazu ist weiter oben erklärt.
     */
    public int getNumberOfPages()
    {
        return topGodis.length - 1;
    }

    public PageFormat getPageFormat(int nr)
    {
        // Every page reports the default format used for the layout.
        return seite;
    }

    public Printable getPrintable(int nr)
    {
        return this;
    }

    /**
     * Füllt die Grafik mit der gewuenschten Plan-Seite.
     * Die Seiten-Nummer faengt bei 0 an; die Seiten 0 bis n-1
     * sind aufgrund der Layout-Berechnung auch schon korrekt
     * befuellt.
     */
    public int print(Graphics g, PageFormat pf, int seitenNr)
    {
        if(seitenNr < 0 || seitenNr >= topGodis.length - 1) return NO_SUCH_PAGE;

        // Moves the origin to the printable area, so y = 0 is its top edge.
        g.translate((int)pf.getImageableX(), (int)pf.getImageableY());

        int y      = 0;
        final int hoehe = (int)pf.getImageableHeight();
        final int breite = (int)pf.getImageableWidth();
        final int spalten[] = new int[4];
        spalten[0] = 0;
        for(int s = 1; s < 4; ++s)
            spalten[s] = spalten[s-1] + (int)(breite * breiten[s-1]);

        /* --- Titel ----------------------------------------------- */

        if(seitenNr == 0)
        {
            final String titel = plan.holeTitel();

            g.setFont(titelF.getFont());

            y +=titelF.getHeight();

            int start = (breite - titelF.stringWidth(titel)) / 2;

            g.drawString(titel, start, y);

            /* --- Untertitel --------------------------------------- */

            String unt = "vom " + plan.holeVon() + " bis zum " + plan.holeBis();

            g.setFont(untertitelF.getFont());

            y += untertitelF.getHeight();

            start = (breite - untertitelF.stringWidth(unt)) / 2;
            g.drawString(unt, start, y);

            g.drawLine(0, y+normalF.getHeight(), breite, y+normalF.getHeight());

            y+=3*normalF.getHeight();
        }
        else
            y += normalF.getHeight();

        /* Gottesdienste eintragen */

        final int abst = kleister[seitenNr];
        final Liste list = plan.holeGottesdienste();

        // Reset on each page, so the first service on a page always shows its title. A repeated
        // title is printed only once per page.
        String letzterTitel = "";

        for(int li = topGodis[seitenNr]; li < topGodis[seitenNr+1]; ++li)
        {
            final GottesdienstInstanz god = (GottesdienstInstanz)list.holeElement(li);
            final String tx[][] = god.berechneTabelle();

            g.setFont(fettF.getFont());

            if(tx[0][0] != null && !tx[0][0].equals(letzterTitel))
            {
                g.drawString(tx[0][0], spalten[0], y);
                letzterTitel = tx[0][0];
            }
            g.drawString(tx[0][1] + " Uhr", spalten[1], y);
            // The third column is bold only when it has text and the service has a name. Otherwise
            // columns 2 and 3 are printed in the normal font.
            if(tx[0][2] != null && tx[0][2].length() > 0 &&
              god.holeName().length() > 0)
                // dritte Spalte fett
                g.drawString(tx[0][2], spalten[2], y);
            else
            { /* dritte und vierte Spalte mager */
                g.setFont(normalF.getFont());

                for(int c = 2; c < 4; ++c)
                    if(tx[0][c] != null)
                        g.drawString(tx[0][c], spalten[c], y);
            }

            y+=fettF.getHeight();

            g.setFont(normalF.getFont());

            /* Rest darstellen */
            for(int r = 1; r < tx.length; ++r)
            { /* Zeilen */
                for(int c = 0; c < 4; ++c)
                { /* Spalten */
                    if(tx[r][c] != null)
                        g.drawString(tx[r][c], spalten[c], y);
                }
                y+=normalF.getHeight();
            }
            y+=abst;
        }

        return PAGE_EXISTS;
    }

    //------------------------------------------------------------------
    //   A C C E S S
    //------------------------------------------------------------------

    public Plan holePlan(){ return plan; }

    //------------------------------------------------------------------
    //   C O N V E N I E N C E
    //------------------------------------------------------------------

    private PageFormat defaultFormat()
    {
        return ( PageFormat ) pj.defaultPage().clone();
    }

    /**
     * Returns false when the user cancels the print dialog.
     */
    public boolean dialogAnzeigen()
    {
        return pj.printDialog();
    }

    /**
     * Prints without a dialog and returns false on any exception.
     */
    public boolean starten()
    {
        try
        {
            pj.print();
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
}
