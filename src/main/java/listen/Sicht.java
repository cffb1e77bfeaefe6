package listen;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Eine Sicht ist eine Liste, die alle Elemente einer allgemeinen Liste
 * enthält, die einem Filter entsprechen.
 * Elemente, die zur allgemeinen Liste hinzugefügt oder daraus gelöscht
 * werden, werden entsprechend gefiltert übernommen. Die Elemente selbst sind
 * die der allgemeinen Liste.
 */
public class Sicht extends Liste {
	/** Der Beobachter der Liste ist transient. */
	private transient ListenBeobachter listenBeobachter;
	/** Zu filternde Liste. */
	private final Liste liste;
	/** Filter. */
	private final Filter filter;

	public Sicht(Liste liste) {
		// Without a filter every element of the list is taken over.
		this(liste, FilterFabrik.immerGueltig);
	}

	public Sicht(Liste liste, Filter filter) {
		this.liste = liste;
		this.filter = filter;
		// init must create the observer before it is registered with the list.
		init();
		this.liste.registriereListenBeobachter(listenBeobachter);
		Iterator iter = this.liste.holeElemente();
		while (iter.hatMehr()) {
			Element el = iter.naechstes();
			if (filter.istGueltig(el))
				einfuegen(el);
		}
	}

	private void init() {
		// After deserialization the transient observer is null and is recreated here; otherwise an
		// existing observer is kept.
		if (listenBeobachter != null)
			return;
		listenBeobachter = new ListenBeobachter() {
			public void listeVeraendert(Liste liste, Element element, int aktion) {
				// Events from other lists are ignored, as are elements rejected by the filter.
				if (Sicht.this.liste != liste)
					return;
				if (!Sicht.this.filter.istGueltig(element))
					return;
				if (aktion == ELEMENT_HINZUGEFUEGT)
					Sicht.this.einfuegen(element);
				else if (aktion == ELEMENT_GELOESCHT)
					Sicht.this.elemente.remove(element);
				// Forwards the event to the view's own observers with the same action code.
				Sicht.this.listenEreignis(aktion, element);
			}
		};
	}

	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		// Standard lesen:
		in.defaultReadObject();
		// Listener hinzufügen:
		init();
		liste.registriereListenBeobachter(listenBeobachter);
	}

	/**
	 * Nimmt ein Element der allgemeinen Liste in die Sicht auf, falls es
	 * dem Filter entspricht.
	 */
	public int hinzufuegen(Element element) {
		init();
		// Only filter-matching elements of the underlying list are accepted; anything else returns
		// -1.
		if (!filter.istGueltig(element) || !liste.enthaelt(element))
			return -1;
		if (enthaelt(element)) {
			// A duplicate is not inserted again and fires no event; its existing index is
			// returned.
			return indexVon(element);
		} else {
			int index = einfuegen(element);
			listenEreignis(2, element);
			return index;
		}
	}

	/** Entfernt ein Element aus der Sicht. */
	public void loeschen(Element element) {
		init();
		if (!enthaelt(element))
			return;
		elemente.remove(element);
		listenEreignis(0, element);
	}
}
