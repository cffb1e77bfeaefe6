package listen;

/**
   Analog eine Modifikation von Observer.java.

   Benachrichtigt ist nur, dass sich dieses Element geaendert hat.
   Andere Aktionen muessen von dem Beobachter durchgefuehrt werden.
*/
public interface ElementBeobachter
{
    /**
       Meldung ueber die Aenderung des Elementes.
    */
    public void elementGeaendert(Element element);
}// ElementBeobachter
