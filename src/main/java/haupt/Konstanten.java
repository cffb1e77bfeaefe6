package haupt;

/**
 * Index constants shared by the arrays in KarteiAnsicht; they depend on the order in Kartei
 * staying the same.
 */
interface Konstanten {
    
    // Indizes innerhalb der Gesamt-Kartei
    // (arbeiten korrekt, solange die Reihenfolge in Kartei
    // erhalten wird)
    
    public static final int MINISTRANT = 0;
    public static final int GRUPPE = 1;
    public static final int GOTTESDIENST = 2;
    public static final int DIENST = 3;
}
