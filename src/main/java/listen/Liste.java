package listen;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Eine Liste von Elementen, die nach einem bestimmten Sortierkriterium
 * geordnet sind. Dabei koennen die Elemente selbst in mehreren Listen stehen.
 * Mehr Informationen erhaelt man in der Beschreibung zum Elemente-Interface.
 * 
 * @see Element#compareTo(Object)
 * @see Element
 * 
 */
public class Liste implements Serializable {

	/**
	 * Ein {@link Iterator}, der Veraenderungen in seiner Liste
	 * korrekt beruecksichtigt: Das nächste Element und damit alle
	 * darauf folgenden bleibt stabil gegenüber Veraenderungen
	 * der etera jetzigen Liste.
	 * 
	 * @see Iterator
	 */
	private final class RobusterIterator implements Iterator {
		/**
		 * der derzeitige Index
		 */
		int aktuellerIndex = 0;

		/**
		 * Gibt an, ob dieser Iterator keine Elemente mehr hat
		 * 
		 * @see #hatMehr()
		 */
		boolean fertig = false;

		/**
		 * Beobachter der die referenz zur Liste haelt und bei
		 * Veraenderungen deren Index anpasst.
		 */
		ListenBeobachter indexAnpasser = new ListenBeobachter() {
			// Only changes sorting before the current position shift it. Changes at or after it,
			// or any change once the end is reached, leave the index as it is. A deleted element is
			// already gone, so it is compared with the element before the position, which is then
			// the next one if the deleted element stood before it.
			public void listeVeraendert(Liste lst, Element element, int art) {
				int vergleich = art == ListenBeobachter.ELEMENT_GELOESCHT ? aktuellerIndex - 1 : aktuellerIndex;
				if (vergleich < 0 || vergleich >= elemente.size()
						|| element
								.compareTo(elemente.elementAt(vergleich)) >= 0)
					return;
				if (art == ListenBeobachter.ELEMENT_GELOESCHT)
					aktuellerIndex--;
				else if (art == ListenBeobachter.ELEMENT_HINZUGEFUEGT)
					aktuellerIndex++;
				// Removes this observer as soon as the iterator has run out.
				hatMehr();
			}
		};

		/**
		 * Ein Konstruktor, der automatisch alle Veraenderungen in der zugrundeliegenden
		 * Liste beruecksichtigt.
		 */
		public RobusterIterator() {
			// Registers on the enclosing list, so it must end with hatMehr returning false or with
			// finalize.
			registriereListenBeobachter(indexAnpasser);
		}

		/**
		 * Gibt den naechsten Eintrag des Iterators zurueck.
		 * 
		 * @see Iterator
		 */
		public Element naechstes() throws NoSuchElementException {
			// There is no bounds check; reading past the end fails with the Vector's exception.
			return (Element) elemente.elementAt(aktuellerIndex++);
		}

		/**
		 * Gibt zurück, ob dieser Iterator noch mehr Eintraege hat.
		 * 
		 * @see Iterator
		 */
		public boolean hatMehr() {
			fertig = aktuellerIndex >= elemente.size();
			if (fertig)
				loescheListenBeobachter(indexAnpasser);
			return !fertig;
		}

		/**
		 * {@inheritDoc}
		 */
		protected void finalize() {
			loescheListenBeobachter(indexAnpasser);
		}
	}

	/** Enthaelt die Elemente der Liste als {@link Vector}. */
	protected final Vector elemente = new Vector();

	/** Nimmt alle Beobachter fuer Veraenderungen in der Liste auf. */
	transient private Vector beobachter = new Vector();

	/** Zeitpunkt der letzten Veraenderung in der Liste */
	protected long letzteAenderung = System.currentTimeMillis();

	/**
	 * Enthaelt eine Beobachter fuer Veraenderungen der Elemente der Liste
	 * 
	 */
	transient private ElementBeobachter elementBeobachter;

	public Liste() {
		init();
	}

	/**
	 * The observers are transient, so they are rebuilt here both on construction and after
	 * deserialization.
	 */
	private void init() {
		beobachter = new Vector();
		elementBeobachter = new ElementBeobachter() {
			// A changed field can alter the sort key, so the element is removed and inserted again
			// to keep the order.
			public void elementGeaendert(Element element) {
				synchronized (elemente) {
					elemente.remove(element);
					einfuegen(element);
				}
				listenEreignis(ListenBeobachter.ELEMENT_VERAENDERT, element);
			}
		};
		// After deserialization the elements are registered with the new element observer again.
		for (Enumeration e = elemente.elements(); e.hasMoreElements();)
			((Element) e.nextElement())
					.registriereElementBeobachter(elementBeobachter);
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		init();
	}

	public Liste holeKopie() {
		Liste kopie = new Liste();
		Iterator i = holeElemente();
		while (i.hatMehr())
			kopie.hinzufuegen(i.naechstes());
		return kopie;
	}

	/**
	 * Registriert einen Beobachter, der auf alle Aktionen auf dieser Liste
	 * reagiert.
	 * 
	 * @param eineBeobachter
	 *            Beobachter der registriert werden soll
	 */
	public void registriereListenBeobachter(ListenBeobachter eineBeobachter) {
		beobachter.addElement(eineBeobachter);
	}

	/**
	 * Loescht einen Beobachter, der auf alle Aktionen auf dieser Liste reagiert.
	 * 
	 * @param eineBeobachter
	 *            Beobachter der geloescht weren soll
	 */
	public void loescheListenBeobachter(ListenBeobachter eineBeobachter) {
		beobachter.removeElement(eineBeobachter);
	}

	/**
	 * Ruft alle Beobachter dieser Liste auf.
	 * 
	 * @param art
	 *            Art der Veraenderung
	 * @param e
	 *            geaendertes Element
	 */
	protected void listenEreignis(int art, Element e) {
		letzteAenderung = System.currentTimeMillis();
		// An observer that registers or removes observers during this loop changes the same Vector
		// being enumerated.
		Enumeration aktuellerBeobachter = beobachter.elements();
		while (aktuellerBeobachter.hasMoreElements())
			((ListenBeobachter) aktuellerBeobachter.nextElement())
					.listeVeraendert(this, e, art);
	}

	/**
	 * Fuegt ein Element in die Liste ein.
	 * 
	 * @param element
	 *            einzufuegendes Element
	 * @return Index des Elements in der Liste
	 */
	protected synchronized int einfuegen(Element element) {
		int von = 0, bis = elemente.size();
		// Fast path: an element not smaller than the last one is appended without a search.
		if (bis > 0 && element.compareTo(this.holeElement(bis - 1)) >= 0) {
			von = bis;
			elemente.add(element);
			return von;
		}

		int mitte = von;
		while (bis > von) {
			mitte = (bis + von) / 2;
			int vergleich = element.compareTo(this.holeElement(mitte));

			if (vergleich < 0)
				bis = mitte;
			else if (vergleich > 0)
				von = mitte + 1;
			else {
				von = mitte;
				break;
			}
		}
		// Moves past all equal keys, so equal elements keep their insertion order and the new one
		// goes last among them.
		while (von < elemente.size()) {
			int vergleich = element.compareTo(this.holeElement(von));
			if (vergleich == 0)
				von++;
			else
				break;
		}
		elemente.insertElementAt(element, von);
		return von;
	}

	/**
	 * Fuegt ein Element der Liste hinzu. Es <b>muss</b> ein
	 * Sortierkriterium definiert sein (siehe
	 * {@link Element#compareTo(Object)}). Ist das Element selbst schon in
	 * der Liste enthalten, wird es nicht erneut hinzugefuegt und sein
	 * vorhandener Index zurueckgegeben.
	 * 
	 * @param einElement
	 *            Element, das aufgenommen werden soll
	 * 
	 * @return Index des aufgenommenen Elements in der Liste
	 */
	public synchronized int hinzufuegen(Element einElement) {
		// Duplicates, checked by identity in indexVon, are not added again and fire no event; null
		// returns -1.
		if (enthaelt(einElement) || einElement == null)
			return indexVon(einElement);
		int index = einfuegen(einElement);
		einElement.registriereElementBeobachter(elementBeobachter);
		listenEreignis(ListenBeobachter.ELEMENT_HINZUGEFUEGT, einElement);
		return index;
	}

	/**
	 * Loescht ein Element aus der Liste.
	 * 
	 * @param einElement
	 *            zu loeschendes Element
	 */
	public synchronized void loeschen(Element einElement) {
		int index = indexVon(einElement);
		if (index == -1)
			return;
		// Uses the index found by identity, not by compareTo, so an equal but different element is
		// never removed.
		elemente.removeElementAt(index);
		einElement.loescheElementBeobachter(elementBeobachter);
		listenEreignis(ListenBeobachter.ELEMENT_GELOESCHT, einElement);
	}

	/**
	 * Fuegt alles, was an diese Liste angehaengt wird, an eine andere Liste an.
	 * Dies wird mit einem Beobachter realisiert.
	 * 
	 * @param eineListe
	 *            die andere Liste
	 * @see ListenBeobachter
	 */
	public void verknuepfenMit(final Liste eineListe) {
		registriereListenBeobachter(new ListenBeobachter() {
			public void listeVeraendert(Liste lst, Element element, int art) {
				if (art == ListenBeobachter.ELEMENT_HINZUGEFUEGT)
					eineListe.hinzufuegen(element);
				else if (art == ListenBeobachter.ELEMENT_GELOESCHT)
					eineListe.loeschen(element);
			}
		});
	}

	/**
	 * Holt einen {@link Iterator}, der alle Elemente der Liste zurückgibt.
	 * 
	 * @return Iterator des Listeninhalts
	 * @see Iterator
	 */
	public Iterator holeElemente() {
		// A plain Vector iterator: changing the list while iterating makes the next call fail.
		final java.util.Iterator i = elemente.iterator();
		return new Iterator() {
			public Element naechstes() {
				return (Element) i.next();
			}

			public boolean hatMehr() {
				return i.hasNext();
			}
		};
	}

	/**
	 * Holt einen {@link Iterator}, der alle Elemente der Liste zurückgibt.
	 * 
	 * @return Iterator des Listeninhalts
	 * @see Iterator
	 * @see RobusterIterator
	 */
	public Iterator holeElementeRobust() {
		return new RobusterIterator();
	}

	/**
	 * Erzeugt eine gefilterte Liste, aus allen Elementen von der diese Liste
	 * einen gueltigen Eintrag hat. Durch eine Veraenderung der Originalliste werden
	 * auch die Elemente der Kopie geaendert.
	 * 
	 * @param einFilter
	 *            Filter der die neue Liste ausfiltert
	 * 
	 * @return Liste von Elementen der diese Liste, auf die der Filter passt
	 */
	public Liste erzeugeAuswahl(final Filter einFilter) {
		// The result is an independent new Liste; this code registers no observer that would keep
		// it in step with the original.
		FilterIterator filtIterator = new FilterIterator(holeElemente(), einFilter);
		Liste auswahl = new Liste();
		while (filtIterator.hatMehr())
			auswahl.hinzufuegen(filtIterator.naechstes());
		return auswahl;
	}

	/**
	 * Holt die aktuelle Groesse der Liste.
	 * 
	 * @return Anzahl aller Elemente in der Liste
	 */
	public int holeGroesse() {
		return elemente.size();
	}

	/**
	 * Pruft, ob ein Element in dieser Liste vorhanden ist.
	 * 
	 * @param einElement
	 *            zu pruefendes Element
	 * 
	 * @return true, wenn das Element vorhanden war, sonst false
	 */
	public boolean enthaelt(Element einElement) {
		return indexVon(einElement) != -1;
	}

	/**
	 * Gibt den Index eines Elements zurueck.
	 * 
	 * @param einElement
	 *            das Element
	 * @return Index des Elements in der Liste, oder <code>-1</code>, wenn das
	 *         Element nicht in der Liste gefunden wurde
	 */
	public int indexVon(Element einElement) {
		int von = 0, bis = elemente.size();
		if (bis == von || einElement == null)
			return -1;

		Element element = null;

		int mitte = von;
		while (bis > von) {
			mitte = (bis + von) / 2;
			element = this.holeElement(mitte);
			int vergleich = einElement.compareTo(element);

			if (vergleich < 0)
				bis = mitte;
			else if (vergleich > 0)
				von = mitte + 1;
			else {
				von = mitte;
				break;
			}
		}

		// Only a compareTo match is found by the binary search. The loops that follow look for the
		// exact object among equal keys, checking neighbours below and then above.
		if (einElement.compareTo(element) != 0)
			return -1;
		if (einElement == element)
			return von;

		int kopie = von;
		/* pruefe nach unten */
		for (; kopie >= 0 && einElement.compareTo(element) == 0; kopie--) {
			element = this.holeElement(kopie);
			if (einElement == element)
				return kopie;
		}

		kopie = von;
		element = this.holeElement(von);
		/* pruefe nach oben */
		for (; kopie < elemente.size() && einElement.compareTo(element) == 0; kopie++) {
			element = this.holeElement(kopie);
			if (einElement == element)
				return kopie;
		}

		return -1;
	}

	/**
	 * Holt ein bestimmtes Element aus der Liste.
	 * 
	 * @param indexInListe
	 *            Index des gesuchten Elements
	 * 
	 * @return Element aus der Liste oder <code>null</code>, wenn der
	 *         Index ungueltig war
	 */
	public synchronized Element holeElement(int indexInListe) {
		// An invalid index returns null instead of throwing; callers that call darstellung then
		// get a NullPointerException.
		if (indexInListe < 0 || indexInListe >= elemente.size())
			return null;
		return (Element) elemente.elementAt(indexInListe);
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		// For an empty list the result is empty; otherwise entries are separated by "; ", with
		// none after the last.
		if (elemente.size() == 0)
			return "";

		StringBuffer dieListe = new StringBuffer();
		for (int i = 0; i < elemente.size() - 1; i++)
			dieListe.append(holeElement(i).darstellung() + "; ");
		dieListe.append(holeElement(elemente.size() - 1).darstellung());
		return dieListe.toString();
	}

	/**
	 * Gibt den Zeitpunkt an, an dem diese Liste zuletzt veraendert wurde.
	 * 
	 * @return Zeitpunkt der letzten Veraenderung
	 */
	public long letzteAenderung() {
		return letzteAenderung;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void finalize() {
		for (Enumeration e = elemente.elements(); e.hasMoreElements();)
			((Element) e.nextElement()).loescheElementBeobachter(elementBeobachter);
	}
}
