package listen;

/**
 * 
 * Diese Klasse muss implementiert werden, um als Beobachter auf einer Liste
 * angemeldet werden zu können.
 * 
 * @see Liste
 * 
 */
public interface ListenBeobachter {
	/** Ein Element wurde aus der Liste geloescht */
	public final int ELEMENT_GELOESCHT = 0;
	/** Ein Element in der Liste hat sich durch die Veraenderung an einem Feld geaendert */
	public final int ELEMENT_VERAENDERT = 1;
	/** Ein Element wurde der Liste hinzugefuegt */
	public final int ELEMENT_HINZUGEFUEGT = 2;

	/**
	 * Wird aufgerufen, wenn sich eine Liste veraendert hat.
	 * 
	 * @param eineListe
	 *            geaenderte Liste
	 * @param einElement
	 *            geaendertes {@link Element}
	 * @param veraenderungsArt
	 *            Art der Veraenderung
	 * @see #ELEMENT_GELOESCHT
	 * @see #ELEMENT_HINZUGEFUEGT
	 * @see #ELEMENT_VERAENDERT
	 */
	void listeVeraendert(Liste eineListe, Element einElement, int veraenderungsArt);
}
