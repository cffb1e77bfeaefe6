package zeit;

/**
 * Periode, bei der Datum alle zwei Wochen ansetzt
 */

public class VierzehnTagePeriode extends Periode
{
    /**
     * Erzeugt ein Duplikat dieser VierzehnTagePeriode und gibt es zurück.
     */
    public Periode kopie()
    {
        return new VierzehnTagePeriode(holeInitialDatum());
    }

    private Datum datum;
    /**
     * alle 14 Tage ab heute
     */
    public VierzehnTagePeriode()
    {
        this(new Datum());
    }
    /**
     * alle 14 Tage ab dem übergebenen Datum
     * @param datum der Initialisierungstag
     */
    public VierzehnTagePeriode(Datum datum)
    {
        setzeInitialDatum(datum);
    }
    /**
     * Prüft, ob das Datum im 14-Tage-Rhythmus ab dem Initialisierungsdatum liegt
     * @param datum das zu prüfende Datum
     * @return ob das Datum im 14-Tage-Rhythmus liegt
     */
    public boolean liegtInPeriode(Datum datum)
    {
        // Dates before the start date never match.
        if (datum.compareTo(this.datum) < 0)
            return false;
        int tagnr1 = datum.holeTagnr();
        int tagnr2 = this.datum.holeTagnr();
        // Matches when the distance in days is a multiple of 14. The start date itself has a
        // distance of 0.
        return (tagnr1 - tagnr2) % 14 == 0;
    }

    /**
     * Setzt das Initialisierungsdatum. Das Element informiert daraufhin
     * seine Beobachter über den Datumswechsel.
     * @param datum
     *		der Initialisierungstag
     * @see elementGeaendert()
     */
    public void setzeInitialDatum(Datum datum)
    {
        // The same start date again sends no notification.
        if (this.datum != null && this.datum.equals(datum))
            return;
        this.datum = datum;
        elementGeaendert();
    }
    /**
     * Gibt das Initialisierungsdatum zurück.
     * @return das initiierte Datum
     */
    public Datum holeInitialDatum()
    {
        return datum;
    }
    /**
     * Gibt den ungefähren Abstand zum nächsten Datum der Periode zurück.
     * VierzehnTagePeriode gibt 14 zurück.
     * @return den ungefähren Abstand zum nächsten Datum der Periode
     */
    public int holeGrobenAbstand()
    {
        return 14;
    }
    /**
     * Vergleicht zwei Perioden.
     * Liefert negative Zahl, wenn o entfernter Periode.
     */
    public int compareTo(Object o)
    {
        Periode p = (Periode)o;
        int t1 = p.holeGrobenAbstand();
        int t2 = holeGrobenAbstand();
        if (t1 < t2)
            return 1;
        else if (t1 > t2)
            return -1;

        try
        {
            // Two fortnightly periods are ordered by their start day.
            int tagnr1 = ((VierzehnTagePeriode)p).holeInitialDatum().holeTagnr();
            int tagnr2 = holeInitialDatum().holeTagnr();
            return (tagnr2 < tagnr1) ? -1 : (tagnr2 > tagnr1) ? 1 : 0;
        }
        catch (ClassCastException e)
        {
            // Other classes with the same rough distance sort as -1.
            return -1;
        }
    }

    public String toString()
    {
        return "ab "+holeInitialDatum()+" 14-t\u00e4gig";
    }
}
