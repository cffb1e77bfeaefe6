/*
 * Writes a plan as an HTML page while a visit walks the plan. beginnPlan opens the file, writes
 * the head and headings and opens a four-column table; each service adds a grey header row, each
 * requirement adds rows pairing two names with a dash, endeGottesdienst adds an empty spacer row,
 * and endePlan closes table, page and file. Titles, names and descriptions pass through maskiere
 * before output. The stream field is non-null only during a visit, so a second beginnPlan before
 * endePlan is refused.
 */
package dateien;

import erstellung.PlanBesucher;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ConcurrentModificationException;

import zeit.Datum;

/**
 * Erstellt aus einem Plan eine HTML-Seite
 */
public class PlanNachHtmlKonverter implements PlanBesucher {
    private File datei;
    private PrintStream out;
    private FileOutputStream fileOut;

    public PlanNachHtmlKonverter(File datei) {
        this.datei = datei;
    }

    /**
     * Replaces German umlauts and the sharp s by named HTML entities and escapes &, ", < and >;
     * every other character passes unchanged. For example "Müller & Sohn" becomes "M&uuml;ller
     * &amp; Sohn".
     */
    private final static String maskiere(String text) {
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char b = text.charAt(i);
            switch (b) {
                case '\u00e4':
                    ret.append("&auml;");
                    break;
                case '\u00f6':
                    ret.append("&ouml;");
                    break;
                case '\u00fc':
                    ret.append("&uuml;");
                    break;
                case '\u00df':
                    ret.append("&szlig;");
                    break;
                case '\u00c4':
                    ret.append("&Auml;");
                    break;
                case '\u00d6':
                    ret.append("&Ouml;");
                    break;
                case '\u00dc':
                    ret.append("&Uuml;");
                    break;
                case '&':
                    ret.append("&amp;");
                    break;
                case '"':
                    ret.append("&quot;");
                    break;
                case '<':
                    ret.append("&lt;");
                    break;
                case '>':
                    ret.append("&gt;");
                    break;
                default:
                    ret.append(b);
                    break;
            }
        }
        return ret.toString();
    }

    /**
     * Spaces become &nbsp;. This has to run after maskiere, otherwise the & would be masked again.
     */
    private final static String oneLine(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(c == ' ' ? "&nbsp;" : "" + c);
        }
        return sb.toString();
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
        out.println("<html>");
        out.println(" <!-- This file was created by TARCISIUS (c) 2001 -->");
        out.println(" <head>");
        out.println("  <title>" + maskiere(gegenstand.holeTitel()) + " vom " + gegenstand.holeVon() +
                " bis zum " + gegenstand.holeBis() + "</title>");
        out.println(" </head>");
        out.println(" <body>");
        out.println("  <h1>" + maskiere(gegenstand.holeTitel()) + "</h1>");
        out.println("  <h2>" + gegenstand.holeVon() + " bis zum " + gegenstand.holeBis() + "</h2>");
        if (!gegenstand.istEingefroren()) {
            // Only an unfrozen plan is marked as a draft with today's date.
            out.println("  Entwurf vom " + Datum.heute() + "<p>");
        }
        out.println("");
        // The table stays open across all services and is closed only in endePlan.
        out.println("  <table border=0>");
    }

    public void beginnGottesdienst(GottesdienstInstanz gegenstand) {
        out.println("   <tr><td colspan=4 bgcolor=#dddddd>");
        out.println("    <strong>" + oneLine(maskiere(gegenstand.darstellung())) + "</strong>");
        // The rehearsal line appears only when the service has one.
        if (gegenstand.hatProbe()) {
            out.print("    <br><strong>Probe:</strong> " + oneLine(maskiere(gegenstand.holeProbeString())));
        }
        out.println("   </td></tr>");
    }

    public void besucheAufstellung(AnforderungsInstanz g) {
        // One display string per position of the requirement, escaped and with spaces made
        // non-breaking; the private overload prints them as they are, so they must arrive here
        // already escaped.
        String[] elemente = new String[g.holeAnzahl()];
        for (int i = 0; i < elemente.length; i++)
            elemente[i] = oneLine(maskiere(g.holeAufstellung(i).darstellung()));
        besucheAufstellung(g.holeName(), elemente);
    }

    /**
     * Writes one block of rows for a requirement: the name cell spans all rows and the names fill
     * the other three columns as pairs "a - b". For 5 names the span is ceil(5/2) = 3, the first
     * row holds names 0 and 1, the loop writes 2 and 3, and a last row holds name 4 alone, which
     * gives the 3 rows the span promised. With one name the first row shows it with empty dash and
     * partner cells.
     */
    private void besucheAufstellung(String name, String[] elemente) {
        int anzahl = elemente.length;
        out.println("   <tr>");
        // zwei Ministranten je Tabellenzeile
        out.print("    <td bgcolor=#eeeeee rowspan=" + (int) Math.ceil(anzahl / 2f) + " valign=top>");
        // The name is escaped here but not made non-breaking, so it may wrap inside its cell.
        out.println(maskiere(name) + "</td>");
        out.print("    <td>" + (anzahl > 0 ? elemente[0] : "") + "</td>");
        out.print("<td>" + (anzahl > 1 ? "-" : "") + "</td>");
        out.println("<td>" + (anzahl > 1 ? elemente[1] : "") + "</td>");
        out.println("   </tr>");
        // Starting at 3, each step writes the pair at i-1 and i, that is names 2 and 3, then 4 and
        // 5.
        for (int i = 3; i < anzahl; i += 2) {
            out.println("   <tr>");
            out.println("    <td>" + elemente[i - 1] + "</td><td>-</td><td>" +
                    elemente[i] + "</td>");
            out.println("   </tr>");
        }
        // An odd count above 2 leaves the last name unpaired; counts 1 and 2 fit entirely into the
        // first row.
        if (anzahl % 2 == 1 && anzahl > 2) {
            out.println("   <tr>");
            out.println("    <td>" + elemente[anzahl - 1] + "</td><td></td><td></td>");
            out.println("   </tr>");
        }
    }

    public void endeGottesdienst(GottesdienstInstanz gegenstand) {
        out.println("   <tr><td colspan=4><br></td></tr>  <!-- vertical gap -->");
    }

    public void endePlan(Plan gegenstand) {
        out.println("  </table>");
        out.println("");
        out.println("  <hr>");
        out.println("  &copy; " + Datum.heute().holeJahr() + " by " +
                "<a href=\"http://www.projekt.example/tarcisius/\">TARCISIUS</a><br>");
        out.println("  Letzte &Auml;nderung: " + Datum.heute());
        out.println(" </body>");
        out.println("</html>");
        out.close();
        // checkError reports any write failure that the PrintStream swallowed earlier.
        boolean fehler = out.checkError();
        try {
            fileOut.close();
        } catch (IOException e) {
            fehler = true;
        }
        // Cleared before the possible throw so the next visit can begin.
        out = null;
        if (fehler)
            throw new ConcurrentModificationException("Fehler beim Schreiben der Datei");
    }
}
