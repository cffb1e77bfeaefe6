package listen;

/**
   Schnittstelle fuer Auflistungen von Elementen.
*/
public interface Iterator
{
    /**
       Bestimmt, ob <CODE>naechstes()</CODE> ein gueltiges Element zurueckgibt.

       @return boolean Gibt genau dann <CODE>true</CODE> zurueck, wenn dieser Iterator
                       noch ein Element liefert.
    */
    public boolean hatMehr();

    /**
       Holt das naechste Element.
       Ist <CODE>hatMehr()</CODE> == <CODE>false</CODE>, so wirft es dabei eine Exception.

       @throws NoSuchElementException
       @return Element Das naechste Element.
    */
    public Element naechstes();
}// Iterator
