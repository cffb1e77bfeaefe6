package zeit;

/**
 * Periode nach einem bestimmten Tag des Jahres. Die Festtage, die unbeweglich
 * an einem Datum feststehen sind: Neujahr, Hl. 3 Könige, Mariä Himmelfahrt,
 * Allerheiligen, 24. Dez., 25. Dez., 26. Dez., Silvester
 */

public class JahresPeriode extends Periode implements ZeitKonstanten {
	/**
	 * Feiertagskonstanten<br>
	 * DATUM entspricht keinem bestimmten Feiertag, daher nur das Datum
	 * verwenden.
	 */
	public static final int DATUM = -1,
			NEUJAHR = 0, DREI_KOENIGE = 1,
			/* Fastnacht */
			KARNEVALSSONNTAG = 2, ROSENMONTAG = 3, FASTNACHT = 4, ASCHERMITTWOCH = 5,
			/* Fastenzeit */
			ERSTER_FASTENSONNTAG = 6, ZWEITER_FASTENSONNTAG = 7, DRITTER_FASTENSONNTAG = 8,
			VIERTER_FASTENSONNTAG = 9, FUENFTER_FASTENSONNTAG = 10,
			PALMSONNTAG = 11,
			/* Ostern */
			GRUENDONNERSTAG = 12, KARFREITAG = 13, KARSAMSTAG = 14, OSTERSONNTAG = 15, OSTERMONTAG = 16,
			OSTERDIENSTAG = 17, OSTERMITTWOCH = 18, OSTERDONNERSTAG = 19, OSTERFREITAG = 20,
			OSTERSAMSTAG = 21,
			WEISSER_SONNTAG = 22,
			MUTTERTAG = 23, CHRISTI_HIMMELFAHRT = 24, PFINGSTSONNTAG = 25,
			PFINGSMONTAG = 26, FRONLEICHNAM = 27,
			MARIA_HIMMELFAHRT = 28, ERNTEDANKFESTE = 29,
			ALLERHEILIGEN = 30,
			/* Advent */
			ERSTER_ADVENT = 31, ZWEITER_ADVENT = 32, DRITTER_ADVENT = 33, VIERTER_ADVENT = 34,
			HEILIG_ABEND = 35,
			WEIHNACHTEN = 36, STEPHANUS = 37,
			SILVESTER = 38,
			/** Hilfskonstante für das Maximum */
			MAXIMUM = 38;
	/**
	 * Namen der Feiertage
	 * 
	 * @see DATUM
	 */
	public static final String feiertage[] = { "Neujahr", "Hl. 3 K\u00f6nige", "Karnevalssonntag",
			"Rosenmontag", "Fastnacht", "Aschermittwoch", "1. Fastensonntag", "2. Fastensonntag",
			"3. Fastensonntag", "4. Fastensonntag", "5. Fastensonntag", "Palmsonntag",
			"Gr\u00fcndonnerstag", "Karfreitag", "Karsamstag", "Ostersonntag",
			"Ostermontag", "Di. der Osteroktav", "Mi. der Osteroktav",
			"Do. der Osteroktav", "Fr. der Osteroktav", "Sa. der Osteroktav",
			"Wei\u00dfer Sonntag", "Muttertag", "Christi Himmelfahrt", "Pfingstsonntag",
			"Pfingsmontag",
			"Fronleichnam", "Maria Himmelfahrt", "Erntedankfest", "Allerheiligen",
			"1. Advent", "2. Advent", "3. Advent", "4. Advent",
			"Heilig Abend", "Weihnachten", "Stephanus", "Silvester" };
	/**
	 * Daten für unbewegliche Feste
	 */
	private final static DatumOhneJahr daten[] = { new DatumOhneJahr(1, JANUAR),
			new DatumOhneJahr(6, JANUAR), null, null, null, null, null, null, null, null,
			null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null,
			null, null,
			new DatumOhneJahr(15, AUGUST), null,
			new DatumOhneJahr(1, NOVEMBER), null, null, null, null,
			new DatumOhneJahr(24, DEZEMBER), new DatumOhneJahr(25, DEZEMBER), new DatumOhneJahr(26, DEZEMBER),
			new DatumOhneJahr(31, DEZEMBER) };
	/**
	 * Holds day and month for fixed-date feasts and for DATUM; stays null for movable feasts,
	 * which selects the calculated branch in liegtInPeriode.
	 */
	private DatumOhneJahr datum;
	/**
	 * One of the feast constants from NEUJAHR to MAXIMUM, or DATUM when only the stored day and
	 * month count.
	 */
	private int feiertag;

	/**
	 * Initialisiert die Periode auf heute
	 */
	public JahresPeriode() {
		this(new Datum());
	}

	/**
	 * Initialisiert das Datum auf den übergebenen Tag
	 * 
	 * @param datum
	 *            Initialisierungsdatum
	 */
	public JahresPeriode(Datum datum) {
		setzeDatum(datum);
	}

	/**
	 * Initialisiert die Periode auf den übergebenen Festtag
	 * 
	 * @param feiertag
	 *            der Initialisierungsfeiertag
	 * @throws IllegalArgumentException
	 *             falls der Feiertag nicht initiierbar ist
	 */
	public JahresPeriode(int feiertag) throws IllegalArgumentException {
		// This sets datum to today and feiertag to DATUM first, so setzeFeiertag always sees a
		// value different from any real feast and assigns it.
		this(new Datum());
		setzeFeiertag(feiertag);
	}

	/**
	 * Erzeugt ein Duplikat dieser JahresPeriode und gibt es zurück.
	 */
	public Periode kopie() {
		// For DATUM this runs setzeFeiertag(DATUM), which returns early and leaves today's date,
		// so the stored date has to be copied afterwards.
		JahresPeriode periode = new JahresPeriode(holeFeiertag());
		if (holeFeiertag() == DATUM)
			periode.setzeDatum(holeDatum());
		return periode;
	}

	/**
	 * Prüft, ob das übergebene Datum auf den Feiertag fällt. Ändert daher nicht
	 * selbst das Datum, da das Datum bereits vorhanden ist und nur abgefragt
	 * zu werden braucht.
	 * 
	 * @param datum
	 *            zu testender Tag
	 * @return den Wahrheitswert, ob das Datum auf den Feiertag fällt.
	 */
	public synchronized boolean liegtInPeriode(Datum datum) {
		// Fixed dates compare only day and month, so any year matches.
		if (this.datum != null)
			return this.datum.holeMonat() == datum.holeMonat() && this.datum.holeTag() == datum.holeTag();

		// For the Advent cases this is moved forward by 7 days per case that falls through.
		Datum tag = datum;
		switch (feiertag) {
		case MUTTERTAG:
			/*
			 * Muttertag: 2. Sonntag im Mai => Sonntag, Mai, (Tag-1)/7 = 1
			 */
			return tag.holeWochentag() == SONNTAG && tag.holeMonat() == MAI && (tag.holeTag() - 1) / 7 == 1;
		case ERNTEDANKFESTE:
			/*
			 * Erntedankfest: 1. Sonntag im Oktober, (Tag-1)/7 = 0
			 */
			return tag.holeWochentag() == SONNTAG && tag.holeMonat() == OKTOBER && (tag.holeTag() - 1) / 7 == 0;
		// The missing breaks are intended: the 1st Advent is shifted 21 days, the 2nd 14 and the
		// 3rd 7, and then each is checked against the rule for the 4th Advent.
		case ERSTER_ADVENT:
			tag = new Datum(tag.holeTagnr() + 7);
		case ZWEITER_ADVENT:
			tag = new Datum(tag.holeTagnr() + 7);
		case DRITTER_ADVENT:
			tag = new Datum(tag.holeTagnr() + 7);
		// The 4th Advent is the Sunday from 18 to 24 December, so the date must be below 25 and
		// adding 7 must go past 24.
		case VIERTER_ADVENT:
			/* 18. - 24. Dez => ??.12. <= 24 && ??.12. + 7 > 24 */
			return tag.holeWochentag() == SONNTAG && tag.holeMonat() == DEZEMBER &&
					tag.holeTag() < 25 && tag.holeTag() + 7 > 24;
		// Day offset from Easter. A positive n lies before Easter, for example Aschermittwoch with
		// 46 days. A negative n lies after Easter, for example Pfingstsonntag with 49 days.
		default:
			/*
			 * alle variablen Feiertage sind gleich Ostern - n
			 */
			Datum ostern = Datum.holeOstern(datum.holeJahr());
			/*
			 * bestimme Anzahl der verschobenen Tage
			 */
			int n = 0;
			switch (feiertag) {
			case KARNEVALSSONNTAG:
				n = 49;
				break;
			case ROSENMONTAG:
				n = 48;
				break;
			case FASTNACHT:
				n = 47;
				break; /* = KARNEVALSDIENSTAG */
			case ASCHERMITTWOCH:
				n = 46;
				break;
			case ERSTER_FASTENSONNTAG:
				n = 42;
				break;
			case ZWEITER_FASTENSONNTAG:
				n = 35;
				break;
			case DRITTER_FASTENSONNTAG:
				n = 28;
				break;
			case VIERTER_FASTENSONNTAG:
				n = 21;
				break;
			case FUENFTER_FASTENSONNTAG:
				n = 14;
				break;
			case PALMSONNTAG:
				n = 7;
				break;
			case GRUENDONNERSTAG:
				n = 3;
				break;
			case KARFREITAG:
				n = 2;
				break;
			case KARSAMSTAG:
				n = 1;
				break;
			case OSTERSONNTAG:
				n = 0;
				break;
			case OSTERMONTAG:
				n = -1;
				break;
			case OSTERDIENSTAG:
				n = -2;
				break;
			case OSTERMITTWOCH:
				n = -3;
				break;
			case OSTERDONNERSTAG:
				n = -4;
				break;
			case OSTERFREITAG:
				n = -5;
				break;
			case OSTERSAMSTAG:
				n = -6;
				break;
			case WEISSER_SONNTAG:
				n = -7;
				break;
			case CHRISTI_HIMMELFAHRT:
				n = -39;
				break;
			case PFINGSTSONNTAG:
				n = -49;
				break;
			case PFINGSMONTAG:
				n = -50;
				break;
			case FRONLEICHNAM:
				n = -60;
				break;
			}
			// The day n days after the tested date must be Easter in the tested date's year.
			return tag.holeTagnr() + n == ostern.holeTagnr();
		}
	}

	/**
	 * Gibt das Initialisierungsdatum zurück.
	 * 
	 * @return das initiierte Datum
	 */
	public DatumOhneJahr holeDatum() {
		return datum;
	}

	/**
	 * Setzt das Initialisierungsdatum auf das übergebene vollständige Datum.
	 * Das Element informiert daraufhin seine Beobachter über den
	 * Datumswechsel. Bei der Konvertierung des vollständigen Datums wird das
	 * Jahr vernachlässigt und nur Tag und Monat beachtet.
	 * 
	 * @param datum
	 *            das neue Initialisierungsdatum
	 * @see elementGeaendert()
	 */
	public synchronized void setzeDatum(Datum datum) {
		// Drops the year, so the period repeats every year.
		setzeDatum(new DatumOhneJahr(datum));
	}

	/**
	 * Setzt das Initialisierungsdatum auf das übergebene Datum. Das Element
	 * informiert daraufhin seine Beobachter über den Datumswechsel.
	 * 
	 * @param datum
	 *            das neue Initialisierungsdatum
	 * @see elementGeaendert()
	 */
	public synchronized void setzeDatum(DatumOhneJahr datum) {
		// Setting the same date again changes nothing and does not notify observers.
		if (this.datum != null && this.datum.equals(datum))
			return;

		// Any feast is cleared, so holeFeiertag and toString then describe the plain date.
		feiertag = DATUM; // falls feiertag gerade Feiertag ist, wird ueberschrieben
		this.datum = datum;
		elementGeaendert();
	}

	/**
	 * Gibt den Feiertag der Periode zurück.
	 * 
	 * @return der Feiertag der Periode
	 */
	public int holeFeiertag() {
		return feiertag;
	}

	/**
	 * Setzt den Feiertag der Periode. Das Element informiert daraufhin seine
	 * Beobachter über den Datumswechsel.
	 * 
	 * @param feiertag
	 *            der Feiertag, auf den gesetzt werden soll.
	 * @throws IllegalArgumentException
	 *             falls die Periode nicht initialisierbar ist.
	 * @see elementGeaendert()
	 */
	public void setzeFeiertag(int feiertag) throws IllegalArgumentException {
		// Setting the same value again sends no notification.
		if (feiertag == this.feiertag)
			return;

		// DATUM (-1) is rejected here. Plain dates go only through setzeDatum.
		if (feiertag < 0 || feiertag > MAXIMUM)
			throw new IllegalArgumentException();
		// The daten entry is null for movable feasts. This also clears any plain date set before.
		this.datum = daten[feiertag];
		this.feiertag = feiertag;
		elementGeaendert();
	}

	/**
	 * Gibt den ungefähren Abstand zum nächsten Datum der Periode zurück.
	 * JahresPeriode gibt 365 zurück.
	 * 
	 * @return den ungefähren Abstand zum nächsten Datum der Periode
	 */
	public int holeGrobenAbstand() {
		return 365;
	}

	/**
	 * Vergleicht zwei Perioden.
	 * Liefert positive Zahl, wenn o nahestehender.
	 */
	public int compareTo(Object o) {
		// Shorter rough distances sort after longer ones. JahresPeriode (365) therefore comes
		// before the shorter kinds.
		Periode p = (Periode) o;
		int t1 = p.holeGrobenAbstand();
		int t2 = holeGrobenAbstand();
		if (t1 < t2)
			return 1;
		if (t1 > t2)
			return -1;

		// Only reached with a rough distance of 365, and the cast expects that only JahresPeriode
		// uses it.
		int f1 = ((JahresPeriode) p).holeFeiertag();
		int f2 = holeFeiertag();
		if (f2 < f1)
			return -1;
		if (f2 > f1)
			return 1;

		// Feiertage gleich und != DATUM
		if (f2 != DATUM)
			return 0;

		// Feiertag == DATUM
		DatumOhneJahr d1 = ((JahresPeriode) p).holeDatum();

		// Two plain dates are ordered by their day and month.
		return holeDatum().compareTo(d1);
	}

	/**
	 * Plain dates show as the date, feasts by their name from feiertage, indexed by the constant.
	 */
	public String toString() {
		int feiertag = holeFeiertag();
		if (feiertag == DATUM)
			return "" + holeDatum();
		else
			return feiertage[feiertag];
	}
}
