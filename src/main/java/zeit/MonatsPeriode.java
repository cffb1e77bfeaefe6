package zeit;

/**
 * Periode, bei der Datum an einem bestimmten Wochentag einer bestimmten
 * Wochennummer im Monat fällt. Beispiele sind: jeder <br>
 * 1. Montag im Monat<br>
 * 2. Dienstag im Monat<br>
 * 3. Mittwoch im Monat<br>
 * 4. Donnerstag im Monat<br>
 */

public class MonatsPeriode extends Periode implements ZeitKonstanten {
    /**
     * Erzeugt ein Duplikat dieser MonatsPeriode und gibt es zurück.
     */
    public Periode kopie() {
        return new MonatsPeriode(holeWochentag(), holeWochennummer());
    }

    /**
     * The initial value matters. Constructing with MONTAG finds no change and sends no
     * notification for the weekday.
     */
    private int wochentag = MONTAG;
    /** Wochennummer - 1 */
    private int wochennummer = 0;

    /**
     * Instanziiert die Periode für jeden 1. Montag im Monat
     */
    public MonatsPeriode() {
        // The week number counts from 1 here and is stored as 0.
        this(MONTAG, 1);
    }

    /**
     * jeder 1. im Monat des übergebenen Wochentags
     * 
     * @param tag
     *            der Wochentag
     */
    public MonatsPeriode(int tag) {
        this(tag, 1);
    }

    /**
     * jeder x. im Monat an dem übergebenen Wochentag
     * 
     * @param tag
     *            der Wochentag
     * @param wochennummer
     *            x-te Wochennummer im Monat
     */
    public MonatsPeriode(int tag, int wochennummer) {
        setzeWochentag(tag);
        setzeWochennummer(wochennummer);
    }

    /**
     * Prüft, ob das Datum die Bedingung erfüllt, an dem nte Wochentag des
     * Monats zu liegen.
     * 
     * @param datum
     *            das zu prüfende Datum
     * @return ob das Datum an dem nte Wochentag liegt
     */
    public boolean liegtInPeriode(Datum datum) {
        // (Day-1)/7 maps days 1 to 7 to 0 and days 8 to 14 to 1. For example, the 8th gives 1,
        // which is the stored value for week number 2.
        return datum.holeWochentag() == wochentag &&
                ((datum.holeTag() - 1) / 7) == wochennummer;
    }

    /**
     * Setzt den Wochentag, an dem die Periode fällt. Das Element informiert
     * daraufhin seine Beobachter über den Datumswechsel.
     * 
     * @see liegtInPeriode()
     * @param tag
     *            der Wochentag, an dem die Periode liegen soll
     * @see elementGeaendert()
     */
    public void setzeWochentag(int tag) {
        if (wochentag == tag)
            return;

        wochentag = tag;
        elementGeaendert();
    }

    /**
     * Gibt den Wochentag zurück, an dem die Periode liegt
     * 
     * @return der Wochentag, an dem die Periode liegt
     */
    public int holeWochentag() {
        return wochentag;
    }

    /**
     * Setzt die Nummer der Woche im Monat, an dem die Periode fällt. Das
     * Element informiert daraufhin seine Beobachter über den Datumswechsel.
     * 
     * @see liegtInPeriode()
     * @param nummer
     *            Wochennummer im Monat, an der die Periode fallen soll
     * @see elementGeaendert()
     */
    public void setzeWochennummer(int nummer) {
        // The stored value is zero-based, so it is compared against nummer - 1.
        if (wochennummer == (nummer - 1))
            return;

        wochennummer = nummer - 1;
        elementGeaendert();
    }

    /**
     * Gibt die Wochennummer der Periode zurück
     * 
     * @return Wochennummer der Periode im Monat
     */
    public int holeWochennummer() {
        // Converts back to the 1-based number used by the constructors and toString.
        return wochennummer + 1;
    }

    /**
     * Gibt den ungefähren Abstand zum nächsten Datum der Periode zurück.
     * MonatsPeriode gibt 30 zurück.
     * 
     * @return den ungefähren Abstand zum nächsten Datum der Periode
     */
    public int holeGrobenAbstand() {
        return 30;
    }

    /**
     * Vergleicht zwei Perioden.
     * Liefert negative Zahl, wenn o entfernter Periode.
     */
    public int compareTo(Object o) {
        Periode p = (Periode) o;
        int t1 = p.holeGrobenAbstand();
        int t2 = holeGrobenAbstand();
        if (t1 < t2)
            return 1;
        else if (t1 > t2)
            return -1;

        // Periods of another class with the same rough distance sort as -1.
        try {
            int nummer1 = ((MonatsPeriode) p).holeWochennummer();
            int nummer2 = holeWochennummer();
            if (nummer2 < nummer1)
                return -1;
            else if (nummer2 > nummer1)
                return 1;

            int tag1 = ((MonatsPeriode) p).holeWochentag();
            int tag2 = holeWochentag();
            if (tag2 < tag1)
                return -1;
            else if (tag2 > tag1)
                return 1;

            return 0;
        } catch (ClassCastException e) {
            return -1;
        }
    }

    public String toString() {
        // The weekday must lie between 0 and 6 to index WT_NAMEN.
        return "jeder " + holeWochennummer() + ". " + WT_NAMEN[holeWochentag()] + " des Monats";
    }
}
