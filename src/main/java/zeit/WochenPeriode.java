package zeit;

/**
 * Periode, die jede Woche an einem bestimmten Wochentag liegt
 */

public class WochenPeriode extends Periode implements ZeitKonstanten
{
    /**
     * Erzeugt ein Duplikat dieser WochenPeriode und gibt es zurück.
     */
    public Periode kopie()
    {
        return new WochenPeriode(holeWochentag());
    }

    /**
     * The initial value matters. Constructing with MONTAG finds no change and sends no
     * notification.
     */
    private int wochentag = MONTAG;
    /**
     * Instanziiert die Periode für jeden Montag
     */
    public WochenPeriode()
    {
        this(MONTAG);
    }

    /**
     * jede Woche an dem übergebenen Wochentag
     */
    public WochenPeriode(int tag)
    {
        setzeWochentag(tag);
    }

    /**
     * Prüft, ob das Datum an dem Wochentag der Periode liegt.
     * @param datum das zu prüfende Datum
     * @return ob das Datum an dem Wochentag liegt
     */
    public boolean liegtInPeriode(Datum datum)
    {
        // Matches one weekday every week, regardless of month or year.
        return datum.holeWochentag() == wochentag;
    }

    /**
     * Setzt den Wochentag, an dem die Periode fällt. Das Element informiert
     * daraufhin seine Beobachter über den Datumswechsel.
     * @see liegtInPeriode()
     * @param tag der Wochentag, an dem die Periode liegen soll
     * @see elementGeaendert()
     */
    public void setzeWochentag(int tag)
    {
        // The same weekday again sends no notification.
        if (wochentag == tag)
            return;

        wochentag = tag;
        elementGeaendert();
    }

    /**
     * Gibt den Wochentag zurück, an dem die Periode liegt
     * @return der Wochentag, an dem die Periode liegt
     */
    public int holeWochentag()
    {
        return wochentag;
    }

    /**
     * Gibt den ungefähren Abstand zum nächsten Datum der Periode zurück.
     * WochenPeriode gibt 7 zurück.
     * @return den ungefähren Abstand zum nächsten Datum der Periode
     */
    public int holeGrobenAbstand()
    {
        return 7;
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
        // A smaller rough distance of the other period sorts this one first.
        if (t1 < t2)
            return 1;
        else if (t1 > t2)
            return -1;

        try
        {
            int tag1 = ((WochenPeriode)p).holeWochentag();
            int tag2 = holeWochentag();
            // Weekly periods are ordered by weekday, with MONTAG (0) first.
            return (tag2 < tag1) ? -1 : (tag2 > tag1) ? 1 : 0;
        }
        catch (ClassCastException e)
        {
            // Other classes with the same rough distance sort as -1.
            return -1;
        }
    }

    public String toString()
    {
        // The weekday must lie between 0 and 6 to index WT_NAMEN.
        return WT_NAMEN[holeWochentag()];
    }
}
