package zeit;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Ein Datum. Die intern gespeicherte Tagnummer kann 0 oder negativ sein.
 * Das kalendarische Datum nach Gregorianischem Kalender.
 * Die Wochentage werden so bezeichnet:<br>
 * 0 = Montag<br>
 * 1 = Dienstag<br>
 * 2 = Mittwoch<br>
 * 3 = Donnerstag<br>
 * 4 = Freitag<br>
 * 5 = Samstag<br>
 * 6 = Sonntag<br>
 * 2000 wurde ein Schaltjahr, 2100 nicht!
 */
public final class Datum implements Serializable, Comparable, ZeitKonstanten {
	/** Referenzjahr. */
	public static final int REFERENZ_JAHR = 1970;

	/** Referenzmonat. */
	public static final int REFERENZ_MONAT = 1;

	/** Referenztag. */
	public static final int REFERENZ_TAG = 1;

	/**
	 * Weekday of the reference date in the 0 = Monday scheme; 3 is Thursday.
	 */
	public static final int REFERENZ_WOCHENTAG = 3;

	/**
	 * Statische Methode zum Errechnen der Tagnummer eines Datums, d.h.
	 * des Abstands in Tagen zum Referenzdatum.
	 * @param tag Tag
	 * @param monat Monat
	 * @param jahr Jahr
	 * @return Die entsprechende Tagnummer.
	 */
	public static final int holeTagNummer(int tag, int monat, int jahr) {
		// Plain 365-day years from the reference year; leap days are added or subtracted below.
		// For years before 1970 this value is negative.
		int tagnrStartJahr = 0 + 365 * (jahr - REFERENZ_JAHR);
		int result;
		if (REFERENZ_JAHR <= jahr) { // Jahr ab dem Referenzjahr
			// Anzahl der Tage, die seit Beginn des Jahres vergangen sind
			// ergeben sich aus der Summe aller Tage der Monate vor dem
			// aktuellen. Der aktuelle Monat wird nicht dazugezählt.
			for (int i = REFERENZ_MONAT; i < monat; i++)
				tagnrStartJahr += TAGE_PRO_MONAT[i];
			// Example: 3.2.1970 gives 31 + 3 - 1 = 33.
			result = tagnrStartJahr + tag - REFERENZ_TAG;
			// für alle seit dem Referenzjahr vergangenen Jahre abfragen, ob
			// sie ein Schaltjahr waren:
			for (int i = REFERENZ_JAHR; i < jahr; i++)
				if (Datum.istSchaltjahr(i))
					result++;
			// ist das aktuelle Jahr ein Schaltjahr und das aktuelle Datum
			// liegt nicht in den Monaten 1 oder 2, so ist ein Tag dazuzu-
			// rechnen:
			if (monat > FEBRUAR && Datum.istSchaltjahr(jahr))
				result++;
		} else { // Zeitreise in die Vergangenheit
			// zunächst bis zum Ende des Jahres vortasten:
			int tagnr = tagnrStartJahr + 365;
			// Ein Tag hinzu, falls aktuelles Jahr ein Schaltjahr ist:
			if (Datum.istSchaltjahr(jahr))
				tagnr++;
			// Anzahl der Tage, die bis zum Ende des Jahres fehlen:
			for (int i = monat + 1; i <= DEZEMBER; i++)
				tagnr -= TAGE_PRO_MONAT[i];
			// vom Ende des Monats zum gewünschten Tag zurück tasten:
			tagnr -= TAGE_PRO_MONAT[monat]
					- // Tage im betreffenden Monat
					tag + // bis zum Gewünschten Tag des Monats
					1; // und dann noch einen Tag zurück
			// aktuelle Jahr dekrementieren bis zum Referenzjahr und
			// die dabei vergangenen Schaltjahre abziehen:
			for (int i = jahr; i < REFERENZ_JAHR; i++)
				if (Datum.istSchaltjahr(i))
					tagnr--;
			// falls das aktuelle Jahr ein Schaltjahr war und das aktuelle
			// Datum im ersten oder zweiten Monat liegt, so ist ein Tag
			// abzuziehen:
			if (Datum.istSchaltjahr(jahr) && monat <= FEBRUAR)
				tagnr--;

			result = tagnr;
		}

		return result;
	}

	/**
	 * Ermittelt, ob ein Jahr ein Schaltjahr war.
	 * @param jahr Das Jahr, dessen Eigenschaft bestimmt werden soll.
	 */
	public static boolean istSchaltjahr(int jahr) {
		// Example: 2000 is a leap year, 1900 and 2100 are not, 2024 is.
		return (jahr % 400 == 0)
			|| (jahr % 100 != 0) && (jahr % 4 == 0);
	}


	/**
	 * Statische Methode zum Prüfen eines Datums.
	 * @param tag Tag
	 * @param monat Monat
	 * @param jahr Jahr
	 * @result true, falls ein gültiges Datum vorliegt. Anderenfalls
	 *               wird eine Exception geworfen.
	 * @exception IllegalArgumentException 
	 */
	protected final static boolean pruefe(int tag, int monat, int jahr)
			throws IllegalArgumentException {
		// erst einmal feststellen, ob das Jahr in Ordnung ist und ob der
		// Monat über 12 liegt oder 0:
		if (jahr < 1000 || jahr > 9999 
				|| monat < JANUAR || monat > DEZEMBER) {
			throw new IllegalArgumentException();
		}
		else {
			// falls man nicht über 9999 oder unter 1000 liegt, ist das
			// Jahr in Ordnung und somit feststellbar, ob es ein Schaltjahr
			// war:
			boolean sprungJahr = Datum.istSchaltjahr(jahr);
			// Der Tag muss positiv sein:
			boolean result = tag > 0;
			// Der ungültige Tag muss abgefangen werden:
			if ((monat != FEBRUAR || !sprungJahr) && tag > TAGE_PRO_MONAT[monat])
				result = false;
			// Im Februar eines Schaltjahres ist ein Tag über 29 ungültig:
			if (monat == FEBRUAR && sprungJahr && tag > 29)
				result = false;
			if (!result)
				throw new IllegalArgumentException();
			else
				return true;
		}
	}

	/**
	 * Statische Methode zum Auslesen des aktuellen Datums.
	 * @return Das aktuelle Datum.
	 */
	public static Datum heute() {
		Calendar calendar = new GregorianCalendar();
		return new Datum(calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.MONTH) + 1, 
				calendar.get(Calendar.YEAR));
	}

	/**
	 * Statische Methode zum Ermitteln des Ostersonntags.
	 */
	public static Datum holeOstern(int jahr) {
		// Outside this range of years the Easter computation is rejected.
		if (jahr < 1583 || jahr > 8702)
			throw new IllegalArgumentException();
		int ostern = gibOstern(jahr);
		// The result counts March days, so values above 31 fall in April; 32 becomes 1 April.
		return ostern > 31 ? new Datum(ostern - 31, APRIL, jahr)
				: new Datum(ostern, MAERZ, jahr);
	}

	/** Interne Methode zum Errechnen von Ostern. */
	private static int gibOstern(int jahr) {
		int m_jahr = jahr % 19;
		int n_jahr = jahr % 4;
		int o_jahr = jahr % 7;
		// Integer division truncates; the order of the operations determines the result.
		int p_jahr = ((jahr / 100) * 8 + 13) / 25 - 2;
		int q_jahr = jahr / 100 - jahr / 400 - 2;
		int r_jahr = (15 + q_jahr - p_jahr) % 30;
		int s_jahr = (6 + q_jahr) % 7;
		int t_jahr = (19 * m_jahr + r_jahr) % 30;
		if (t_jahr == 28 && m_jahr > 10)
			t_jahr = 27;
		if (t_jahr == 29)
			t_jahr = 28;
		int u_jahr = (2 * n_jahr + 4 * o_jahr + 6 * t_jahr + s_jahr) % 7;
		return 22 + t_jahr + u_jahr;
	}

	/** Interne Tagnummer. */
	private int tagnr;

	/** Tage in den Monaten. */
	private final static int[] TAGE_PRO_MONAT = {0, 31, 28, 31, 30, 31, 30,
			31, 31, 30, 31, 30, 31 };

	/** Konstruktor für das Referenzdatum (Tagnummer 0). */
	public Datum() {
	}

	/**
	 * Konstruktor für ein Datum im Format Tag.Monat.Jahr.
	 * Falls das übergebene Datum ungültig war, so wird eine Exception
	 * geworfen.
	 */
	public Datum(String datumString) throws IllegalArgumentException {
		try {
			StringBuffer buffer = new StringBuffer();
			// Leerzeichen beseitigen:
			for (int i = 0; i < datumString.length(); i++) {
				char c = ' ';
				// Assigns the current character to c and compares it with a space; only non-space
				// characters are kept.
				if (c != (c = datumString.charAt(i)))
					buffer.append(c);
			}
			datumString = buffer.toString();
			int punkt1Index = datumString.indexOf('.');
			// A missing dot gives index -1, substring fails, and the catch below turns this into
			// IllegalArgumentException.
			int punkt2Index = datumString.indexOf('.', punkt1Index + 1);
			int tag = Integer.parseInt(
				datumString.substring(0, punkt1Index));
			int monat = Integer.parseInt(
					datumString.substring(punkt1Index + 1, punkt2Index));
			int jahr = Integer.parseInt(
					datumString.substring(punkt2Index + 1));
			// zweistellige Jahreszahlen unter 70 gehören ins 21.
			// Jahrhundert, die übrigen zweistelligen ins 20.:
			if (jahr < 70)
				jahr += 2000;
			else if (jahr < 100)
				jahr += 1900;
			// Das Datum prüfen. Die Prüfungs-Methode wirft eine Exception,
			// falls das Datum ungültig ist:
			Datum.pruefe(tag, monat, jahr);
			tagnr = Datum.holeTagNummer(tag, monat, jahr);
		} catch (Exception e) { 
			// jeder Fehler gilt als ungültiges Datum:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Konstruktor für das Datum.
	 * Es wird eine Exception geworfen, falls das Datum ungültig war.
	 * @param tag Tag
	 * @param monat Monat
	 * @param jahr Jahr
	 * @exception IllegalArgumentException
	 */
	public Datum(int tag, int monat, int jahr)
			throws IllegalArgumentException {
		Datum.pruefe(tag, monat, jahr);
		tagnr = Datum.holeTagNummer(tag, monat, jahr);
	}

	/**
	 * Not validated; any day number, including negative ones, is accepted.
	 */
	public Datum(int tagnr) {
		this.tagnr = tagnr;
	}

	/**
	 * Methode zum Lesen der Tagnummer, d.h. der Offset in Tagen zum Referenzdatum,
	 * wobei das Referenzdatum den Offset 0 besitzt.
	 * @return Tagnummer
	 */
	public int holeTagnr() {
		return tagnr;
	}

	public int[] holeTagMonatJahr() {
		// die Tagnummer tagnr beschreibt den Abstand vom Referenzdatum bis
		// zum betreffenden Datum:
		int[] result = { 1, 1, 1970};
		// Works on a copy; the stored day number is not changed.
		int tagnr = this.tagnr;
		// Tagnummer in Schritten von 400 Jahren nicht-negativ machen:
		while (tagnr < 0) {
			// 400 Gregorian years always have 146097 days, so the month and day stay the same when
			// moving 400 years.
			tagnr += 400 * 365 + 400 / 4 - 400 / 100 + 400 / 400;
			result[2] -= 400;
		}
		// Ganze Jahre abziehen, solange mindestens 366 Tage übrig sind:
		while (tagnr >= 366) {
			// Schaltjahr
			if (istSchaltjahr(result[2]))
				tagnr--;
			// normales Jahr
			tagnr -= 365;
			// Zum nächsten Jahr gelangt man hier allemal:
			result[2]++;
		}
		// Genau 365 Tage in einem normalen Jahr: Beginn des nächsten Jahres
		if (tagnr == 365 && !istSchaltjahr(result[2])) {
			tagnr -= 365;
			result[2]++;
		}
		// Nun den Monat bestimmen:
		if (tagnr >= 31) {
			result[1]++;
			tagnr -= 31;
			// Februar eines Schaltjahres überspringen:
			if (istSchaltjahr(result[2]) && tagnr >= 29) { // Februar + 29 Tage
				result[1]++;
				tagnr -= 29;
			}
			// Das Datum liegt im Februar:
			else if (istSchaltjahr(result[2]) || tagnr < 28) { // Februar + keine 29 Tage
				result[0] += tagnr;
				return result;
			}
			else {
				result[1]++;
				tagnr -= 28;
			}
			// Die restlichen Monate abziehen:
			while (tagnr >= TAGE_PRO_MONAT[result[1]]) {
				tagnr -= TAGE_PRO_MONAT[result[1]];
				result[1]++;
			}
			// kein Schaltjahr, da bereits abgehandelt!
			result[0] += tagnr;
		}
		else
			result[0] += tagnr;

		return result;
	}

	public int holeTag() { return holeTagMonatJahr()[0]; }

	public int holeMonat() { return holeTagMonatJahr()[1]; }

	public int holeJahr() { return holeTagMonatJahr()[2]; }

	public int holeWochentag() {
		if (tagnr >= 0) {
			return (tagnr + REFERENZ_WOCHENTAG) % 7;
		} else {
			// Intended to make the value non-negative before the modulo; for large negative
			// numbers the added multiple is large, so watch for int overflow.
			return (tagnr - tagnr * 7 + REFERENZ_WOCHENTAG) % 7;
		}
	}

	public Datum holeMorgen() {
		return new Datum(tagnr + 1);
	}

	public Datum holeGestern() {
		return new Datum(tagnr - 1);
	}

	// Interface Object
	public String toString() {
		int[] result = holeTagMonatJahr();
		return "" + result[0] + "." + result[1] + "." + result[2];
	}

	public boolean equals(Object o) {
		return o instanceof Datum && tagnr == ((Datum)o).tagnr;
	}

	public int hashCode() {
		return tagnr;
	}

	// Interface Comparable
	public int compareTo(Object o) {
		// The difference stays within int range for valid day numbers of four-digit years.
		return tagnr - ((Datum)o).tagnr;
	}

	/** Maximum zweier Daten. */
	public static final Datum max(Datum a, Datum b) {
		return a.holeTagnr() > b.holeTagnr() ? a : b;
	}

	/** Minimum zweier Daten. */
	public static final Datum min(Datum a, Datum b) {
		return a.holeTagnr() < b.holeTagnr() ? a : b;
	}

	public static void main(String[] argv)
			throws Exception {
		final String[] wochentage = { "Mo", "Di", "Mi", "Do", "Fr", "Sa", "So" };

		// Requires at least one argument, but it is not used afterwards.
		String datum = argv[0];
		Datum heute = Datum.heute();
		System.out.println("Eingabe:   " + heute);
		System.out.println("Wochentag: " + wochentage[heute.holeWochentag()]);
		System.out.println("Tagnummer: " + heute.holeTagnr());
		System.out.println("Morgen:    " + heute.holeMorgen());
		System.out.println("Gestern:   " + heute.holeGestern());
		final Datum ostern = Datum.holeOstern(heute.holeJahr());
		System.out.println("Ostern:    " + wochentage[ostern.holeWochentag()] + ", " + ostern);
		System.out.println();
	}

}
