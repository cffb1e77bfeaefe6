package zeit;

/**
 * Periode, die jeden Tag ansetzt
 */

public class TagesPeriode extends Periode
{
    public Periode kopie()
    {
        // The class holds no state, so the same instance can stand for its copy.
        return this;
    }
    /**
     * Prüft, ob das übergebene Datum innerhalb der Periode liegt
     * @param datum das zu prüfende Datum
     * @return ob das Datum innerhalb der Periode liegt
     */
    public boolean liegtInPeriode(Datum datum)
    {
        // Every date matches.
        return true;
    }
    /**
     * Gibt den ungefähren Abstand zum nächsten Datum der Periode zurück.
     * TagesPeriode gibt 1 zurück.
     * @return den ungefähren Abstand zum nächsten Datum der Periode
     */
    public int holeGrobenAbstand()
    {
        return 1;
    }
    /**
     * Vergleicht zwei Perioden.
     * Liefert standardgemaess 0. Es sei denn, es handelt sich nicht um eine
     * TagesPeriode. Dann wird -1 geliefert.
     */
    public int compareTo(Object o)
    {
        // Every daily period is equal to every other one. Any other period sorts after it.
        return (o instanceof TagesPeriode) ? 0 : -1;
    }

    public String toString()
    {
        return "t\u00e4glich";
    }
}
