/*
 * Provides two constant filters that accept every element or none, and builds conjunction,
 * disjunction and negation filters that call the given filters again on each check.
 */
package listen;

public class FilterFabrik
{
    public FilterFabrik() { }

    public static final Filter immerGueltig = new Filter() {
	public boolean istGueltig(final Element element) { return true; }
    };

    public static final Filter nieGueltig = new Filter() {
	public boolean istGueltig(final Element element) { return false; }
    };

    /**
     * Because && short-circuits, f2 is asked only about elements that f1 accepts.
     */
    public static Filter konjunktion(final Filter f1, final Filter f2) {
        return new Filter() {
            public boolean istGueltig(final Element element) {
                return f1.istGueltig(element) && f2.istGueltig(element);
            }
        };
    }

    /**
     * Because || short-circuits, f2 is asked only about elements that f1 rejects.
     */
    public static Filter disjunktion(final Filter f1, final Filter f2) {
        return new Filter() {
            public boolean istGueltig(final Element element) {
                return f1.istGueltig(element) || f2.istGueltig(element);
            }
        };
    }

    /**
     * Inverts f, so nejunktion(immerGueltig) accepts nothing, just as nieGueltig does.
     */
    public static Filter nejunktion(final Filter f) {
        return new Filter() {
            public boolean istGueltig(final Element element) {
                return !f.istGueltig(element);
            }
        };
    }
}// FilterFabrik
