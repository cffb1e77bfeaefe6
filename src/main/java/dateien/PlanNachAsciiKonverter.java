/*
 * Writes a plan as a fixed-width plain-text file while a visit walks the plan. beginnPlan opens
 * the file and writes title, period and, for an unfrozen plan, a draft line; beginnGottesdienst
 * writes each service's table in padded columns; endePlan adds a footer and closes the file. The
 * stream field is non-null only between beginnPlan and endePlan, and heute carries the previous
 * service's date from call to call.
 */
package dateien;

import erstellung.PlanBesucherAdapter;

import instanzen.GottesdienstInstanz;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ConcurrentModificationException;

import zeit.Datum;

public class PlanNachAsciiKonverter extends PlanBesucherAdapter {
    private File datei;
    private PrintStream out;
    private FileOutputStream fileOut;
    private Datum heute;

    /**
     * Column widths in characters, one for each of the four table columns.
     */
    private final static int breiten[] = { 23, 11, 22, 24 };

    public PlanNachAsciiKonverter(File datei) {
        this.datei = datei;
    }

    /**
     * Trims the text, pads it with spaces and cuts it to exactly breite characters; null gives
     * only spaces. For example "Sonntag" with width 3 gives "Son", and "Messe" with width 11 gives
     * "Messe" plus six spaces.
     */
    private final static String einpassen(String text, int breite) {
        if (text == null)
            text = "";
        else
            text = text.trim();

        StringBuffer ret = new StringBuffer();
        ret.append(text);
        for (int i = text.length(); i < breite; i++)
            ret.append(' ');
        return ret.toString().substring(0, breite);
    }

    public void beginnPlan(Plan gegenstand) throws ConcurrentModificationException {
        // A non-null stream means a visit has begun and its endePlan has not run yet.
        if (out != null)
            throw new ConcurrentModificationException("Zeitgleiches Besuchen nicht erlaubt.");
        try {
            fileOut = new FileOutputStream(datei);
            out = new PrintStream(fileOut);
        } catch (IOException e) {
            throw new ConcurrentModificationException("Fehler beim Erstellen der Datei");
        }
        out.println(gegenstand.holeTitel());
        // No service of this plan has been written yet.
        heute = null;
        out.println("vom " + gegenstand.holeVon() + " bis zum " + gegenstand.holeBis());
        out.println("");
        if (!gegenstand.istEingefroren()) {
            out.println("Entwurf vom " + Datum.heute());
        }
    }

    public void beginnGottesdienst(GottesdienstInstanz gegenstand) {
        out.println("");
        String[][] tabelle = gegenstand.berechneTabelle();

        // On a second service on the same day, the first column is moved up one row, which drops
        // the repeated date; the last row's first column is then empty.
        if (gegenstand.holeDatum().equals(heute)) {
            for (int i = 1; i < tabelle.length; i++)
                tabelle[i - 1][0] = tabelle[i][0];
            tabelle[tabelle.length - 1][0] = null;
        } else
            heute = gegenstand.holeDatum();

        int start = 0;
        // A named service gets a header row whose third and fourth columns merge into 46
        // characters; start then skips row 0 in the loop below.
        if (gegenstand.holeName().length() != 0) {
            out.print(einpassen(tabelle[0][0], breiten[0]));
            out.print(einpassen(tabelle[0][1], breiten[1]));
            out.println(einpassen(tabelle[0][2], breiten[2] + breiten[3]).trim());
            start = 1;
        }
        for (int i = start; i < tabelle.length; i++) {
            for (int j = 0; j < 3; j++) {
                out.print(einpassen(tabelle[i][j], breiten[j]));
            }
            // The last column is trimmed so lines carry no trailing spaces.
            out.println(einpassen(tabelle[i][3], breiten[3]).trim());
        }
    }

    public void endePlan(Plan gegenstand) {
        out.println("");
        out.println("(c) " + Datum.heute().holeJahr() + " by TARCISIUS (www.projekt.example/tarcisius/)");
        out.close();
        // PrintStream swallows write failures, so checkError is the only way to learn whether an
        // earlier write failed.
        boolean fehler = out.checkError();
        try {
            fileOut.close();
        } catch (IOException e) {
            fehler = true;
        }
        // Cleared before the possible throw so a later visit can still start.
        out = null;
        if (fehler)
            throw new ConcurrentModificationException("Fehler beim Schreiben der Datei");
    }
}
