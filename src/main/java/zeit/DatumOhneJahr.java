package zeit;

import java.io.Serializable;

/**
 * Datum ohne Jahr. Bezieht sich ein Datum nicht auf ein konkretes Jahr,
 * sondern wiederholt es sich, z.B. Geburtstag, so kann besagtes Datum
 * durch eine Instanz dieser Klasse repräsentiert werden. Zur Kontrolle
 * wird das Referenzjahr herangezogen.
 */
public class DatumOhneJahr implements Serializable, Comparable {
	private final int tag;
	private final int monat;

	/**
	 * Konstruktor.
	 * @param tag Tag
	 * @param monat Monat
	 */
	public DatumOhneJahr(int tag, int monat) throws IllegalArgumentException {
		// Constructed only to validate; 1970 is not a leap year, so 29.2 is rejected.
		new Datum(tag, monat, Datum.REFERENZ_JAHR);
		this.tag = tag;
		this.monat = monat;
	}

	/**
	 * Konstruktor.
	 * @param datum Tag und Monat als Text in der Form Tag.Monat.
	 * @throws IllegalArgumentException Falls das Datum ungültig ist.
	 */
	public DatumOhneJahr(String datum) throws IllegalArgumentException {
		// Input like "24.12." is completed to "24.12.1970" and parsed by Datum.
		Datum d = new Datum(datum + Datum.REFERENZ_JAHR);
		tag = d.holeTag();
		monat = d.holeMonat();
	}

	/**
	 * Konstruktor.
	 * @param datum Das Grunddatum, wobei nur Monat und Tag herangezogen werden.
	 */
	public DatumOhneJahr(Datum datum) {
		// The year of the given date is discarded; 29.2 from a leap year is kept as is.
		tag =      datum.holeTag();
		monat =  datum.holeMonat();
	}

	public int holeMonat() {
		return monat;
	}

	public int holeTag() {
		return tag;
	}

	public String toString() {
		return "" + tag + "." + monat + ".";
	}

	public boolean equals(Object o) {
		if (!(o instanceof DatumOhneJahr))
			return false;
		DatumOhneJahr other = (DatumOhneJahr)o;
		return other.tag == tag && other.monat == monat;
	}

	/**
	 * Orders first by month, then by day, with no year involved.
	 */
	public int compareTo(Object o) {
		DatumOhneJahr other = (DatumOhneJahr)o;
		// Erst muss der Monat stimmen:
		int monat = holeMonat();
		int otherMonat = other.holeMonat();
		if (monat < otherMonat)
			return -1;
		if (monat > otherMonat)
			return 1;
		int tag = holeTag();
		int otherTag = other.holeTag();
		return tag < otherTag ? -1 : tag > otherTag ? 1 : 0;
	}
}
