/*
 * Holds a serializable value made of date, time and place, and equals compares all three fields.
 */
package instanzen;

import java.io.Serializable;

import zeit.Datum;
import zeit.Uhrzeit;

public class Probe
    implements Serializable
{
    private Uhrzeit uhrzeit = new Uhrzeit(10,0);
    private Datum datum = Datum.heute();
    private String ort = "";

    public Probe(Datum datum, final Uhrzeit uhrzeit, final String ort) {
        this.uhrzeit = uhrzeit;
        this.datum = datum;
        this.ort = ort;
    }

    /**
     * Builds a suggestion dated one day before the given date, at 10:00, with an empty place;
     * given a Wednesday it yields Tuesday at 10:00.
     */
    public static Probe erzeugeVorschlag(final Datum heute) {
	return new Probe(heute.holeGestern(),new Uhrzeit(10,0),"");
    }

    public Datum holeDatum() {
	return datum;
    }

    public Uhrzeit holeUhrzeit() {
	return uhrzeit;
    }

    public String holeOrt() {
	return ort;
    }

    /* Diese Methode ist in der Objekt-Klasse definiert.
     */
    public boolean equals(final Object o) {
	// A null or non-Probe argument fails this instanceof test, so equals returns false for it.
	if (!(o instanceof Probe)) return false;
	final Probe p = (Probe)o;
	return
	    holeDatum().equals(p.holeDatum()) &&
	    holeUhrzeit().equals(p.holeUhrzeit()) &&
	    holeOrt().equals(p.holeOrt());
    }

} // Probe
