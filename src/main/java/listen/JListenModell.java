package listen;

import javax.swing.AbstractListModel;

/**
 * 
 * Die Verbindung zwischen GUI-JList-Element und {@linkplain Liste}.
 * 
 * @see JList
 * @see Liste
 * 
 */
public class JListenModell extends AbstractListModel {
	/**
	 * Not final, because setzeListe swaps the backing list; the observer is moved along with it.
	 */
	private Liste liste;

	private final JListenModell me = this;
	private ListenBeobachter listenBeobachter = new ListenBeobachter() {
		public void listeVeraendert(Liste lst, Element element, int art) {
			switch (art) {
			case ELEMENT_GELOESCHT:
				// The list is one row shorter: the last row is reported as removed, so a selection
				// there is dropped, and the rows before it as changed below.
				fireIntervalRemoved(me, lst.holeGroesse(), lst.holeGroesse());
			case ELEMENT_VERAENDERT:
				// A deletion or change can shift any row, so the whole range is reported; with an
				// empty list the range is 0 to -1.
				fireContentsChanged(me, 0, lst.holeGroesse() - 1);
				break;
			case ELEMENT_HINZUGEFUEGT:
				// The element is looked up again because the add event carries no index; -1 means
				// it is not (or no longer) found, and nothing is fired.
				int index = lst.indexVon(element);
				if (index >= 0)
					fireIntervalAdded(me, index, index);
				break;
			}
		}
	};

	/**
	 * Konstruktor.
	 * 
	 * @param eineListe
	 *            {@link Liste} die hinter dem JListenModell stehen soll
	 */
	public JListenModell(Liste eineListe) {
		liste = eineListe;
		liste.registriereListenBeobachter(listenBeobachter);
	}

	/**
	 * Holt die hinter dem JListenModell stehende Liste.
	 * 
	 * @return die Liste
	 */
	public Liste holeListe() {
		return liste;
	}

	/**
	 * Setzt eine nue Liste als die Liste des JListenModells.
	 * 
	 * @param eineListe
	 *            die neue Liste
	 */
	synchronized public void setzeListe(Liste eineListe) {
		// The observer is removed from the old list first, so its later changes no longer reach
		// this model.
		liste.loescheListenBeobachter(listenBeobachter);
		liste = eineListe;
		liste.registriereListenBeobachter(listenBeobachter);
		fireContentsChanged(this, 0, liste.holeGroesse() - 1);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getSize() {
		return liste.holeGroesse();
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getElementAt(int index) {
		// The JList receives the element's display value, not the element itself.
		return liste.holeElement(index).darstellung();
	}

}
