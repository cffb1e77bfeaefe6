package erstellung;

/** Mathematische Methoden.
 */
public class Mathe {
    /** Die Gaußsche Glockenkurve e^(-x*x). */
    public static final double glocke( double x ) {
        // Infinite inputs map directly to 0.
        return ( x == Double.POSITIVE_INFINITY || x == Double.NEGATIVE_INFINITY )
             ? 0d
             : Math.exp( - x * x );
    }
}
