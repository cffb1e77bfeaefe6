/*
 * Contract for the entries in a Ministrant's leave and absence lists; Ministrant.hatZeit asks each
 * entry in turn.
 */
package basis;

import listen.Element;

import zeit.Datum;
import zeit.Uhrzeit;

public interface Sperre extends Element
{
	boolean hatZeit(Datum date, Uhrzeit time);

	Sperre erzeugeMemento();

	void zuruecksetzen(Sperre memento);

	boolean ueberschneidetSichMit(Sperre s);

	Sperre verschmelzenMit(Sperre s);

}
