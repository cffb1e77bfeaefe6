package listen;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.util.Vector;

import zeit.Datum;

/**
 * Diese abstrakte Klassen dient dem Druck von Listen. Man benoetigt nur die
 * main-Methode, in der einfach der Aufruf
 * 
 * <pre>
 * 	PrinterJob pjob = PrinterJob.getPrinterJob();
 *         if (pjob.printDialog()) {
 *           PageFormat pf = pjob.defaultPage();
 *           pjob.setPrintable(dieDruckObjekt, pf);
 *           pjob.print();
 *         }
 * </pre>
 * 
 * und die Klasse, die den eigentlichen Inhalt der Zeilen liefert.
 * 
 */
public abstract class ListenDruck implements Printable, Pageable {
	/** Zusaetzlicher Abstand nach jeweils 5 Zeilen. */
	final private static int SMALLSKIP = 6;

	/**
	 * Not used in the code shown.
	 */
	final private static int MEDSKIP = 10;

	final private static int BIGSKIP = 14;

	/**
	 * Min. Punkte Abstand die 2 Spalten voneinander in der auf Papier gedruckten
	 * Liste haben sollen
	 */
	final private static int MINDESTSPALTENABSTAND = 5;

	/** Die Quelle des Listendrucks */
	private Liste l;

	/** Das PageFormat */
	private PageFormat format;

	/** Der Listentitel */
	private String listentitel;

	/** Der Tabellentitel */
	private String[] titel;

	/** Spaltenpositionen */
	private int[] x;

	/** An welchen Zeilen der Liste muss wann neu angesetzt werden */
	private int[] startIndex = null;

	/**
	 * Wurde schon das Layout erstellt?
	 * @see #layout(FontMetrics, FontMetrics)
	 */
	private boolean istGelayoutet = false;

	/**
	 * FontMetrics des Titles
	 */
	private FontMetrics fmb;

	/**
	 * FontMetrics des Standard-Fontes
	 */
	private FontMetrics fm;

	/**
	 * Konstruktor.
	 * 
	 * @param eineListe
	 *            gedruckte Liste
	 * @param einFormat
	 *            PageFormat des Drucks
	 * @param titelliste
	 *            Spaltentitel
	 * @param einDruckTitel
	 *            Hauptueberschrift
	 */
	public ListenDruck(Liste eineListe, PageFormat einFormat,
			String[] titelliste, String einDruckTitel) {
		l = eineListe;
		format = einFormat;
		titel = titelliste;
		listentitel = einDruckTitel;
	}

	/**
	 * {@inheritDoc}
	 */
	public Printable getPrintable(int seitenindex) {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public PageFormat getPageFormat(int seitenindex) {
		return format;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getNumberOfPages() {
		// Returns -1 (unknown page count) until layout has run.
		if (!istGelayoutet)
			return -1;
		return startIndex.length;
	}

	/**
	 * Legt das Layout des bzw. der erzeugten Seiten fest.
	 * 
	 * @param eineFontMetrics
	 *            FontMetrics des Standard-Fontes
	 * @param eineFontMetrics2
	 *            FontMetrics des Titles
	 */
	public void layout(FontMetrics eineFontMetrics,
			FontMetrics eineFontMetrics2) {
		// FontMetrics merken
		fm = eineFontMetrics;
		fmb = eineFontMetrics2;

		// calc the positions for the text to paint
		x = new int[titel.length];
		String strings[] = new String[titel.length];

		// Each column starts at the width of its title and grows to its widest cell.
		for (int i = 0; i < titel.length; i++)
			x[i] = fmb.stringWidth(titel[i]);

		Iterator appolIterator = l.holeElemente();
		int i = 0, minXPos = fmb.stringWidth("Nr.");

		while (appolIterator.hatMehr()) {
			zeileFuellen(strings, appolIterator.naechstes());
			// The number column has to fit "Nr." and the largest row number.
			minXPos = Math.max(minXPos, fm.stringWidth("" + (++i)));

			for (int j = 0; j < strings.length; j++)
				x[j] = Math.max(x[j], fm.stringWidth(strings[j]));
		}

		// falls zu breit: wechsle auf Querformat
		int sum = minXPos;
		for (int j = 0; j < x.length; j++)
			sum += x[j] + MINDESTSPALTENABSTAND;
		// With the number column, the n columns have n gaps, one before each column.
		// Landscape is chosen, but the width used below is read again from the same format.
		if (sum > format.getImageableWidth())
			format.setOrientation(PageFormat.LANDSCAPE);

		// The remaining width is spread evenly over the columns; it is negative if the columns are
		// too wide.
		int av = (int) ((format.getImageableWidth() - sum) / x.length);
		int last = minXPos;
		int start = (int) format.getImageableX() + 1;

		for (int j = 0; j < x.length; j++) {
			int tmp = last;
			last = x[j];
			// Each column starts after the previous one's width plus the gap and the share av.
			// Example: start 73, number width 20, av 10 gives x[0] = 108.
			x[j] = start + tmp + MINDESTSPALTENABSTAND + av;
			start = x[j];
		}

		// eigentliche Positions-Berechnung fuer Seitenumbrueche
		int YPos = 5 * fm.getHeight();
		Vector springer = new Vector();
		// Page 0 always starts at row 0, so there is at least one page even for an empty list.
		springer.add(new Integer(0));
		for (i = 0; i < l.holeGroesse(); i++) {
			int hoehe = 1;
			zeileFuellen(strings, l.holeElement(i));
			for (int j = 0; j < strings.length; j++)
				hoehe = Math.max(hoehe, holeZeilenZahl(strings[j]));
			YPos += hoehe * fm.getHeight();
			if (YPos >= format.getImageableHeight()) {
				// The row that overflows starts the next page and takes its height there.
				springer.add(new Integer(i));
				YPos = (5 + hoehe) * fm.getHeight();
			}
			// The skip follows every fifth row, as in print.
			if (i % 5 == 4)
				YPos += SMALLSKIP;
		}

		// die Positionen speichern
		startIndex = new int[springer.size()];
		for (int j = 0; j < springer.size(); j++)
			startIndex[j] = ((Integer) springer.elementAt(j)).intValue();

		istGelayoutet = true;
	}

	/**
	 * Ermittelt die Zeilenanzahl eines Strings.
	 * 
	 * @return Anzahl der Zeilen, in dem der String dargestellt werden muss
	 */
	private final static int holeZeilenZahl(String aString) {
		int count = 1;
		for (int i = 0; i < aString.length(); i++)
			if (aString.charAt(i) == '\n')
				count++;
		return count;
	}

	/**
	 * Zerlegt einen String an den Zeilenumbruechen.
	 * 
	 * @param anArchive
	 *            der zu zerlegende String
	 * @return die einzelnen Zeilen
	 */
	private final static String[] zerpfluecken(String anArchive) {
		// A limit of -1 keeps trailing empty lines, so the count matches holeZeilenZahl.
		String erg[] = anArchive.split("\n", -1);
		return erg;
	}

	/**
	 * Must fill werte with exactly one entry per title, with no null entries, for layout and print
	 * to work.
	 */
	abstract protected void zeileFuellen(String[] werte, Element eintrag);

	/**
	 * {@inheritDoc}
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterAbortException {
		if (!istGelayoutet)
			throw new PrinterAbortException("Die Liste wurde nicht gelayoutet!");

		if (pageIndex < 0 || pageIndex >= getNumberOfPages())
			return NO_SUCH_PAGE;

		Font f = fm.getFont();
		Font fb = fmb.getFont();

		int ZeilenHoehe = fm.getHeight();
		int YPos = (int) (pageFormat.getImageableY() + ZeilenHoehe);
		int XStart = (int) pageFormat.getImageableX() + 1;

		g.setFont(fb);
		g.drawString(listentitel, XStart, YPos);
		g.setFont(f);
		String anString = "Seite " + (pageIndex + 1) + "/" + getNumberOfPages();
		g.drawString(anString, XStart + (int) pageFormat.getImageableWidth()
				- 2 - fm.stringWidth(anString), YPos);
		YPos += ZeilenHoehe;

		anString = "Stand: " + Datum.heute();
		g.drawString(anString, XStart, YPos);
		YPos += ZeilenHoehe;

		// Und jetzt die eigentliche Seite...
		g.setFont(fb);
		g.drawString("Nr.", XStart, YPos);
		// Spaltentitel
		for (int j = 0; j < x.length; j++)
			g.drawString(titel[j], x[j], YPos);

		// Header macht Linie
		g.drawLine(XStart, YPos + ZeilenHoehe - 1, XStart
				+ (int) pageFormat.getImageableWidth() - 2, YPos
				+ ZeilenHoehe - 1);
		YPos += 2 * ZeilenHoehe + 1;

		g.setFont(f);

		// Zeilenbereich dieser Seite bestimmen
		int first = startIndex[pageIndex];
		// The last page runs to the end of the list.
		int last = startIndex.length > pageIndex + 1 ? startIndex[pageIndex + 1]
				: l.holeGroesse();

		String zeilenArray[] = new String[x.length];

		for (int i = first; i < last; i++) {
			// Zeile fuellen
			zeileFuellen(zeilenArray, l.holeElement(i));

			// Darstellung der 1.Spalte
			g.drawString("" + (i + 1), XStart, YPos);

			int zeilenANZ = 1;

			// Darstellung der Zeile
			for (int j = 0; j < x.length; j++) {
				drawString(g, zeilenArray[j], x[j], YPos);
				zeilenANZ = Math.max(zeilenANZ, holeZeilenZahl(zeilenArray[j]));
			}
			YPos += zeilenANZ * ZeilenHoehe;

			// eventuelle Verschoenerung
			if (i % 5 == 4)
				YPos += SMALLSKIP;
		}

		return PAGE_EXISTS;
	}

	private final static void drawString(Graphics g, String string, int x, int y) {
		// Multi-line cells are drawn line by line, because Graphics.drawString does not break
		// lines at newline characters.
		if (holeZeilenZahl(string) != 1) {
			String[] strings = zerpfluecken(string);
			int ZeilenHoehe = g.getFontMetrics().getHeight();
			for (int i = 0; i < strings.length; i++)
				g.drawString(strings[i], x, y + ZeilenHoehe * i);
		} else
			g.drawString(string, x, y);
	}
}
