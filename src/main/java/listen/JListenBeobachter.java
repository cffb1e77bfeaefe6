/*
 * Callback that JListe.ausgewaehlt calls with the newly selected element.
 */
package listen;

public interface JListenBeobachter
{
    public void ausgewaehlt(final Element element);
}// JListenBeobachter
