package listen;

import java.io.Serializable;

/** Einfache Schnittstelle fuer Objekte, die in Element-Containern, also Elementlisten,
    gespeichert werden koennen.
*/
public interface Element
    extends Comparable, Serializable
{
    /**
       Registriert einen Beobachter, der benachrichtigt wird, wenn dieses Element geaendert wird.

       @param elementBeobachter ElementBeobachter, der sich registriert.
    */
    public void registriereElementBeobachter(ElementBeobachter elementBeobachter);

    /**
       Loescht einen registrierten Beobachter.

       Falls er nicht enthalten ist, ist die Auswirkung entsprechend der Vector-Implementierung undefiniert.

       @param elementBeobachter ElementBeobachter, der sich registriert.
    */
    public void loescheElementBeobachter(ElementBeobachter elementBeobachter);

    /**
       Repraesentiert das Element mit einem String.
       Dabei sind nur darstellbare Zeichen zu verwenden.

       @return String Stringrepraesentation dieses Elementes.
    */
    public String darstellung();
}// Element
