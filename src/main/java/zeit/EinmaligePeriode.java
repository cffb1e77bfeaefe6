/*
 * Holds one date that the period covers, and notifies observers through elementGeaendert only when
 * that date actually changes. Its ordering puts it after periods with a smaller coarse distance,
 * then sorts by date.
 */
package zeit;

/**
 * Diese Klasse beinhaltet ein spezielles Datum, das genau einmal
 * vorliegt.
 */
public class EinmaligePeriode extends Periode {
	public Periode kopie() {
		return new EinmaligePeriode(holeDatum());
	}

	private Datum datum = new Datum();

	public EinmaligePeriode() {
		this(new Datum());
	}
	public EinmaligePeriode(Datum datum) {
		setzeDatum(datum);
	}

	public boolean liegtInPeriode(Datum datum) {
		return datum.equals(holeDatum());
	}

	public void setzeDatum(Datum datum) {
		// Setting an equal date returns early, so observers get no change event.
		if (this.datum != null && this.datum.equals(datum))
			return;
		this.datum = datum;
		elementGeaendert();
	}

	public Datum holeDatum() {
		return datum;
	}

	public int holeGrobenAbstand() {
		return Integer.MAX_VALUE;
	}

	// Interface Comparable
	public int compareTo(Object o) {
		int t1 = ((Periode)o).holeGrobenAbstand();
		int t2 = holeGrobenAbstand();
		// A smaller coarse distance on the other period makes this one sort later; MAX_VALUE here
		// sorts it after all periods with a smaller value.
		if (t1 < t2)
			return 1;
		if (t1 > t2)
			return - 1;
		// Reached only on equal coarse distances, where the other period must also be an
		// EinmaligePeriode or the cast fails.
		Datum d1 = ((EinmaligePeriode) o).holeDatum();
		Datum d2 = holeDatum();
		return d2.compareTo(d1);
	}

	// Interface Object
	public String toString() {
		return "" + holeDatum();
	}
}
