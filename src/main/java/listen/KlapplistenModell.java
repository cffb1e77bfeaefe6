package listen;

import javax.swing.ComboBoxModel;

/**
 * 
 * Die Verbindung zwischen GUI-JComboBox-Element und {@linkplain Liste}.
 * 
 * @see JComboBox
 * @see Liste
 * 
 */
public class KlapplistenModell extends JListenModell implements ComboBoxModel {

	/**
	 * das ausgewaehlte object
	 * @see #setSelectedItem(Object)
	 * @see #getSelectedItem()
	 */
	private Object selectedItem;

	/**
	 * Konstruktor.
	 * 
	 * @param eineListe
	 *            Liste die hinter dieser KListe stehen soll
	 */
	public KlapplistenModell(Liste eineListe) {
		// The first selection is null until setzeElement, setSelectedItem or setzeListe sets one.
		super(eineListe);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getSelectedItem() {
		return selectedItem;
	}

	/**
	 * A new selection is told to the combo box, which then updates its display and listeners.
	 */
	public void setSelectedItem(Object anObject) {
		if (selectedItem == null ? anObject == null : selectedItem.equals(anObject))
			return;
		selectedItem = anObject;
		fireContentsChanged(this, -1, -1);
	}

	/**
	 * Setzt ein Element als der ausgewaehlte Eintrag der Liste.
	 * 
	 * @param anElement
	 *            das Element, das als ausgewaehlter Eintrag gesetzt werden soll
	 */
	public void setzeElement(Element anElement) {
		// The display value is stored, matching what getElementAt returns, so the combo box can
		// compare them.
		setSelectedItem(anElement == null ? null : anElement.darstellung());
	}

	/**
	 * After a list change the selection moves to the first entry, or to null if the list is empty;
	 * the combo box is told of the new selection.
	 */
	public void setzeListe(Liste eineListe) {
		super.setzeListe(eineListe);
		if (eineListe.holeGroesse() == 0)
			selectedItem = null;
		else
			selectedItem = eineListe.holeElement(0).darstellung();
		fireContentsChanged(this, -1, -1);
	}
}
