package zeit;

import java.io.Serializable;

/**
 * Eine Uhrzeit besteht aus Stunde und Minute.
 * Die Uhrzeit 0:0 liegt vor allen anderen Zeiten.
 * Die Uhrzeit 23:59 bildet das Ende des Tages.
 */

public final class Uhrzeit
implements Serializable,Comparable
{
    /**
     * Vergleicht die übergebenen Uhrzeiten und gibt die spätere
     * Zeit zurück.
     */
    public static final Uhrzeit max(Uhrzeit t1,Uhrzeit t2)
    {
        // Compares the hour first, then the minute. On a tie t1 is returned.
        if (t1.holeStunde() < t2.holeStunde())
            return t2;
        else if (t1.holeStunde() > t2.holeStunde())
            return t1;
        else if (t1.holeMinute() < t2.holeMinute())
            return t2;
        return t1;
    }
    /**
        * Vergleicht die übergebenen Uhrzeiten und gibt die frühere
        * Zeit zurück.
        */
    public static final Uhrzeit min(Uhrzeit t1,Uhrzeit t2)
    {
        // Because max returns t1 on a tie, min returns t2 when both are equal.
        return (t1 == max(t1,t2)) ? t2 : t1;
    }
    private int stunde,minute;
    /**
     * Initialisiert die Uhrzeit auf 0:0.
     */
    public Uhrzeit()
    {
        this(0,0);
    }

    /**
     * Initialisiert die Uhrzeit auf die übergebene stunde und minute.
     * @param stunde die Stundenkomponente der Zeit
     * @param minute die Minutenkomponente der Zeit
     * @throws  IllegalArgumentException falls die Uhrzeit nicht initialisierbar
     * ist
     */
    public Uhrzeit(int stunde,int minute)
    {
        if (stunde < 0 || stunde > 23 ||
        minute < 0 || minute > 59)
            throw new IllegalArgumentException("Ungültige Uhrzeit");
        this.stunde=stunde;
        this.minute=minute;
    }
    /**
     * Initialisiert die Uhrzeit auf die übergebene Zeit.
     * @param t die Uhrzeit als String repraesentiert
     * @throws IllegalArgumentException falls die Uhrzeit nicht initialisierbar
     * ist
     */
    public Uhrzeit(String t)
    {
        int stunde = -1,minute = -1;
        try
        {
            // The separator must come third from the end, either ':' or '.'. A string that is too
            // short or null fails here and ends in IllegalArgumentException.
            char trenner = t.charAt(t.length()-3);
            if (trenner != ':' && trenner != '.')
                throw new Exception();
            minute = Integer.parseInt(t.substring(t.length()-2));
            // Length 4 means a one-digit hour, as in "9:30". Length 5 means two digits, as in
            // "09.30".
            switch (t.length())
            {
            case 4: stunde = Integer.parseInt(""+t.charAt(0));break;
            case 5: stunde = Integer.parseInt(t.substring(0,2));break;
            default:
                throw new Exception();
            }
            if (minute < 0 || minute > 59 ||
            stunde < 0 || stunde > 23)
                throw new Exception();
        }
        catch (Exception e)
        {
            // Every parse failure becomes this single exception type.
            throw new IllegalArgumentException("Ungültige Uhrzeit");
        }
        this.stunde=stunde;
        this.minute=minute;
    }

    /**
     * Vergleicht die Uhrzeit mit einer anderen Uhrzeit.
     * @param o die zum Vergleich stehende Zeit
     * @return Ein Zahlenwert, aus dem der Vergleich der beiden Uhrzeiten
     * erfolgen kann: größer Null, wenn diese Zeit später, kleiner Null, wenn
     * diese Zeit früher ist.
     */
    public int compareTo(Object o)
    {
        Uhrzeit t = (Uhrzeit)o;
        // Difference in minutes. For example, 10:05 against 9:50 gives 15.
        return ((holeStunde()-t.holeStunde())*60)+(holeMinute()-t.holeMinute());
    }

    /**
     * Gibt das Objekt als volles Format für einen Anzeiger (Menu, Editor) zurück
     * @see toString
     */
    public String darstellung()
    {
        return toString();
    }
    /**
     * Gibt das Objekt als Formelbestandteil für die Speicherung zurück
     * @see darstellung
     */
    public String toString()
    {
        // Only the minutes get a leading zero, so 9:05 is written as "9:05". This form can be read
        // back by the String constructor.
        String minute = ""+holeMinute();
        if (minute.length() == 1)
            minute = "0"+minute;
        return "" + holeStunde() + ':' + minute;
    }
    /**
     * Prüft die Uhrzeit auf Gleichheit mit einem anderen Objekt.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Uhrzeit))
            return false;
        else
        {
            Uhrzeit z2 = (Uhrzeit)obj;
            return z2.holeStunde() == holeStunde() && z2.holeMinute() == holeMinute();
        }
    }
    /**
     * Gleiche Uhrzeiten haben den gleichen Hashwert.
     */
    public int hashCode()
    {
        return holeStunde() * 60 + holeMinute();
    }
    /**
     * Gibt die Stunde der Uhrzeit zurück.
     * @return Stundenkomponente der Uhrzeit
     */
    public int holeStunde()
    {
        return stunde;
    }
    /**
     * Gibt die Minute der Uhrzeit zurück.
     * @return Minutenkomponente der Uhrzeit
     */
    public int holeMinute()
    {
        return minute;
    }
}
