package zeit;

/**
 * Konstanten für Monate und Wochentage.
 */

public interface ZeitKonstanten
{
    /** Monate */
    public static final int
        JANUAR = 1,
        FEBRUAR = 2,
        MAERZ = 3,
        APRIL = 4,
        MAI = 5,
        JUNI = 6,
        JULI = 7,
        AUGUST = 8,
        SEPTEMBER = 9,
        OKTOBER = 10,
        NOVEMBER = 11,
        DEZEMBER = 12;
    /**
     * Wochentage, die Woche beginnt mit MONTAG.
     */
    public static final int
        MONTAG = 0,
        DIENSTAG = 1,
        MITTWOCH = 2,
        DONNERSTAG = 3,
        FREITAG = 4,
        SAMSTAG = 5,
        SONNTAG = 6;
    /**
     * Namen der Wochentage
     * @see MONTAG
     */
    public static final String WT_NAMEN[] =
        {
        "Montag",
        "Dienstag",
        "Mittwoch",
        "Donnerstag",
        "Freitag",
        "Samstag",
        "Sonntag" };
}
