package listen;

import java.util.NoSuchElementException;

/**
 * Keeps the next accepted element fetched ahead of time, so hatMehr is simply a null check.
 */
public class FilterIterator
    implements Iterator
{
    private Element naechstes = null;
    private Iterator iterator;
    private Filter filter;

    public FilterIterator(final Iterator iterator,
		          final Filter filter) {
	this.iterator = iterator;
	this.filter = filter;
	nachladen();
    }

    private synchronized void nachladen() {
	Element element = null;
	// Skips rejected elements; at the end element holds the last one read, accepted or not.
	while (iterator.hatMehr() && !filter.istGueltig((element = iterator.naechstes()))) {}
        // Clears a trailing rejected element so an exhausted source ends the iteration.
        if (element != null && !filter.istGueltig(element)) element = null;
	naechstes = element;
    }// nachladen

    /**
       Bestimmt, ob <CODE>naechstes()</CODE> ein gueltiges Element zurueckgibt.

       @return boolean Gibt genau dann <CODE>true</CODE> zurueck, wenn dieser Iterator
                       noch ein Element liefert.
    */
    public boolean hatMehr() {
	return naechstes != null;
    }

    /**
       Holt das naechste Element.
       Ist <CODE>hatMehr()</CODE> == <CODE>false</CODE>, so wirft es dabei eine Exception.

       @throws NoSuchElementException
       @return Element Das naechste Element.
    */
    public Element naechstes() {
	if (naechstes == null) throw new NoSuchElementException();
	final Element tmp = naechstes;
	// Fetches the following element before returning, so the filter runs one step ahead of the
	// caller.
	nachladen();
	return tmp;
    }
}// FilterIterator
