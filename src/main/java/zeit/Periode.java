package zeit;

import java.util.Vector;

import listen.ElementAdapter;

/**
 * Oberklasse aller Perioden
 */

public abstract class Periode extends ElementAdapter {
    /**
     * Erzeugt ein Duplikat dieser Periode und gibt es zurück.
     */
    abstract public Periode kopie();

    /**
     * Prüft, ob das übergebene Datum innerhalb der Periode liegt
     * 
     * @param datum
     *            das zu prüfende Datum
     * @return ob das Datum innerhalb der Periode liegt
     */
    abstract public boolean liegtInPeriode(Datum datum);

    /**
     * Gibt die Datümer der Periode zwischen den beiden gegebenen Daten zurück.
     * 
     * @param von
     *            von diesem Datum an
     * @param bis
     *            bis zu diesem Datum
     * @return ein Array von Daten, die innerhalb der Periode liegen
     */
    public synchronized Datum[] holeDatenZwischen(Datum von, Datum bis) {
        // Collects the matches in order, so the array runs from von to bis.
        Vector v = new Vector();
        Datum datum = von;
        // Both ends are included. If von lies after bis, the result is an empty array.
        while (datum.compareTo(bis) <= 0) {
            if (liegtInPeriode(datum)) {
                v.addElement(datum);
            }
            // Every single day is tested, so the cost grows with the length of the range.
            datum = datum.holeMorgen();
        }
        Datum[] array = new Datum[v.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = (Datum) v.elementAt(i);
        }
        return array;
    }

    /**
     * Gibt das Objekt als volles Format für einen Anzeiger (Menu, Editor) zurück
     */
    public String darstellung() {
        return toString();
    }

    /**
     * Gibt das Objekt als Formelbestandteil für die Speicherung zurück
     */
    abstract public String toString();

    /**
     * Vergleicht die Periode mit einer anderen Periode.
     */
    abstract public int compareTo(Object o);

    /**
     * Gibt den ungefähren Abstand zum nächsten Datum der Periode zurück.
     * 
     * @return den ungefähren Abstand zum nächsten Datum der Periode
     */
    abstract public int holeGrobenAbstand();
}
