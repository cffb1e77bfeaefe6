/*
 * Predicate that decides whether a single element passes; FilterIterator and FilterFabrik use it.
 */
package listen;

public interface Filter
{
    public boolean istGueltig(final Element element);
}// Filter
