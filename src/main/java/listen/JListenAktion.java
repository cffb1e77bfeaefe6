package listen;

/**
 * Receives the new, delete and change commands from a JListe.
 */
public interface JListenAktion
{
    /**
       Meldung ueber das Anlegen eines neuen Elementes notwendig.
    */
    public void neu();

    /**
       Meldung ueber das Loeschen des gewaehlten Elementes notwendig.

       @param element zu loeschendes Element.
    */
    public void loeschen(final Element element);
    /**
     * Meldung, dass das gewaehlte Element geaendert werden soll.
     */
    public void aendern(final Element element);
}// JListenAktion
