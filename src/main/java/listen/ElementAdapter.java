/*
 * Gives each list element a sequential id from a static counter, keeps a list of change observers,
 * and bases equality on the subclass's compareTo. When an instance is deserialized, its observer
 * list is rebuilt empty and the counter moves past the restored id.
 */
package listen;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Vector;

public abstract class ElementAdapter
    implements Element
{
    /**
     * Shared by all instances: the constructor hands out the current value and then increments it.
     */
    private static int idgenerator = 0;
    private final int id;
    /**
     * Transient, so it is not serialized; readObject replaces it with an empty Vector, because
     * defaultReadObject leaves it null.
     */
    private transient Vector beobachter = new Vector();

    public ElementAdapter() {
	id = idgenerator++;
    }

    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        beobachter = new Vector();
	// Keeps new ids above restored ones: with the counter at 5 and a restored id of 9, the counter
	// becomes 10.
	idgenerator = Math.max(idgenerator,id)+1;
    }

    /**
       Hoolt die eindeutige Identifikation dieses Objektes.

       @return int Id dieses Objektes.
    */
    public int holeID() {
        return id;
    }

    public void registriereElementBeobachter(final ElementBeobachter elementBeobachter) {
            beobachter.addElement(elementBeobachter);
    }

    public void loescheElementBeobachter(final ElementBeobachter elementBeobachter) {
	beobachter.removeElement(elementBeobachter);
    }

    /**
       Meldung an die Beobachter, dass das Element geaendert wurde.
    */
    protected void elementGeaendert() {
	final Enumeration enumeration = beobachter.elements();
        while (enumeration.hasMoreElements()) {
            final ElementBeobachter elementBeobachter = (ElementBeobachter) enumeration.nextElement();
            // Observers are called in registration order, and each receives this element.
            elementBeobachter.elementGeaendert(this);
        }
    }

    // Implementierung der Objekt-Methode equals.

    public boolean equals(final Object o) {
        try {
            // Objects are equal exactly when compareTo returns 0; a ClassCastException thrown by
            // compareTo, such as for another type, yields false.
            return compareTo(o) == 0;
        } catch (final ClassCastException cce) {
            return false;
        }
    }

    // Implementierung der Element-Methoden.

    public abstract String darstellung();
    public abstract int compareTo(final Object o);

}// ElementAdapter
