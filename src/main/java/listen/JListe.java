/*
 * Shows a Liste in a scrollable single-selection JList and offers new, delete and change commands
 * either as stacked buttons or as popup menu entries. The commands do no editing themselves: each
 * registered JListenAktion receives them, and delete and change also receive the selected element.
 * Selection changes go to registered JListenBeobachter objects, and a ListenBeobachter on the
 * current Liste restores a suitable selection when the list reports a deletion, an addition or a
 * change. setzeListe must run before selection handling works, because it installs the list in the
 * model and registers that observer.
 */
package listen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JListe
    extends JPanel
{
    final JList jlist =  new JList();
    /**
     * The vertical scrollbar is always shown and the horizontal one never, so long entries are cut
     * off rather than scrolled.
     */
    private final JScrollPane scrollPane = new JScrollPane(jlist,
							   ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
							   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    private Liste liste;
    private JListenModell listenModell;
    /**
     * beobachter holds the JListenBeobachter objects that ausgewaehlt notifies, and aktionen holds
     * the JListenAktion objects that receive the commands.
     */
    private final Vector beobachter = new Vector();
    private final Vector aktionen = new Vector();
    private boolean hatNeuButton;
    /**
     * This flag is read each time Enter, a double click or the change button fires, so it decides
     * whether change is allowed at that moment.
     */
    boolean hatAendernButton;
    private boolean hatLoeschenButton;
    private final ListenBeobachter listenBeobachter = new ListenBeobachter() {
	public void listeVeraendert(final Liste liste, final Element element, final int aktion) {
	    // Events from a list that setzeListe has already replaced are ignored.
	    if (liste != JListe.this.liste) return;
	    if (aktion == ELEMENT_GELOESCHT) {
		// geloescht.
		final int tmp = jlist.getSelectedIndex();
		// After a deletion the previously selected element is reselected at its new index if it
		// still exists; otherwise the element now at the old index is selected, or the last
		// element if the old index is now past the end. Example: when index 4 of five elements is
		// deleted, tmp 4 is not below size 4, so index 3 is selected.
		final int idx = liste.indexVon(alteAuswahl);
		if (idx == -1) {
		    if (tmp >= 0 && tmp < liste.holeGroesse()) {
			ausgewaehlt(liste.holeElement(tmp));
		    } else {
			// For an empty list this index is -1, which clears the JList selection.
			jlist.setSelectedIndex(liste.holeGroesse()-1);
                    }
                } else {
		    jlist.setSelectedIndex(idx);
		}
	    } else if (aktion == ELEMENT_HINZUGEFUEGT) {
		// neuer Eintrag.
		ausgewaehlt(element);

	    } else {
		// geaendert.
		jlist.setSelectedIndex(liste.indexVon(alteAuswahl));
	    }
	}
    };

    /**
       Aktuell ausgewaehlter Wert.
    */
    private Element alteAuswahl = null;

    public JListe(final Liste newListe) {
        // With no options given, all three commands appear as buttons.
        this(newListe,NEU_BUTTON | LOESCHEN_BUTTON | AENDERN_BUTTON,true);
    }

    public JListe(final Liste newListe, final boolean alsSchaltflaechen) {
        // All three actions, as buttons or, with false, as popup menu entries.
        this(newListe,NEU_BUTTON | LOESCHEN_BUTTON | AENDERN_BUTTON,alsSchaltflaechen);
    }

    // Konstanten fuer die Option

    public static final int NEU_BUTTON = 1;
    public static final int LOESCHEN_BUTTON = 2;
    public static final int AENDERN_BUTTON = 4;

    public JListe(final Liste newListe, final int optionen, final boolean alsSchaltflaechen) {
        // The options are bit flags: 1 for new, 2 for delete, 4 for change; a value of 5 gives new
        // and change without delete.
        hatNeuButton = (optionen % 2) == 1;
        hatLoeschenButton = ((optionen >> 1) % 2) == 1;
        hatAendernButton = ((optionen >> 2) % 2) == 1;
	setLayout(new BorderLayout(5,5));
	// Standardgroesse.
	gross();
	add("Center",scrollPane);
        // Each label becomes a JButton or a JMenuItem; since both are AbstractButtons, the
        // listeners below attach to either.
        final AbstractButton neuButton = alsSchaltflaechen ? new JButton("neu") : new JMenuItem("neu");
        final AbstractButton loeschenButton = alsSchaltflaechen ? new JButton("l\u00f6schen") : new JMenuItem("l\u00f6schen");
        final AbstractButton aendernButton = alsSchaltflaechen ? new JButton("\u00e4ndern") : new JMenuItem("\u00e4ndern");

        if (alsSchaltflaechen) {
            // Panels schachteln.
            JPanel panel;
            JPanel tmp = new JPanel(new BorderLayout(5,5));
            final JPanel aeusseresPanel = tmp;

            // Ab hier beginnt das Verschachteln der Panels. Hat der Benutzer nur einen Button angegeben,
            // so soll dieser ganz oben stehen. Das erste Panel ist also immer notwendig, ansonsten nicht!

            // Es folgen Panels bis die Buttons alle drin sind.
            // Panel = innerstes Panel.
            panel = tmp;
            tmp = new JPanel(new BorderLayout(5,5));
            // Each chosen button goes North in the current panel and a fresh panel goes in its
            // Center, so the buttons stack from the top in the order new, delete, change, with no
            // gap where one is left out.
            if (hatNeuButton) {
                panel.add("North",neuButton);
                panel.add("Center",tmp);
                panel = tmp;
                tmp = new JPanel(new BorderLayout(5,5));
            }
            if (hatLoeschenButton) {
                panel.add("North",loeschenButton);
                panel.add("Center",tmp);
                panel = tmp;
                tmp = new JPanel(new BorderLayout(5,5));
            }
            if (hatAendernButton) {
                panel.add("North",aendernButton);
                panel.add("Center",tmp);
            }
            // Anstelle von panel wird der Container eingeschachtelt.
            tmp.add("Center",new JComponent() { });

            // Das aeusserste Panel wird eingefuegt.
            add("East",aeusseresPanel);
        } else {
            // Popup-Menu.
            final JPopupMenu popupMenu = new JPopupMenu();

            // Pop-up Menu erstellen
            popupMenu.setInvoker(jlist);
            // These casts succeed because the buttons were created as JMenuItems when
            // alsSchaltflaechen is false.
            if (hatNeuButton) popupMenu.add((JMenuItem) neuButton);
            if (hatLoeschenButton) popupMenu.add((JMenuItem) loeschenButton);
            if (hatAendernButton) popupMenu.add((JMenuItem) aendernButton);

            // Auf den Popup-Ausloeser warten.
            jlist.addMouseListener(new MouseAdapter() {
               public void mousePressed(final MouseEvent e) { mayBeShowPopup(e); }
               public void mouseReleased(final MouseEvent e) { mayBeShowPopup(e); }
               public void mouseClicked(final MouseEvent e) { mayBeShowPopup(e); }
               private void mayBeShowPopup(final MouseEvent e) {
                   // Press, release and click are all checked because platforms differ in which
                   // mouse event is the popup trigger; the menu does not appear while the panel is
                   // disabled.
                   if (isEnabled() && e.isPopupTrigger()) {
                       popupMenu.show(jlist,e.getX(),e.getY());
                   }
               }
            });
        }
        // Modell mit der Liste.
	listenModell = new JListenModell(newListe);
	// This call must follow the creation of listenModell, because setzeListe passes the new list
	// to that model.
	setzeListe(newListe);
	jlist.setModel(listenModell);
	jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	jlist.setValueIsAdjusting(true);
	jlist.addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(final ListSelectionEvent e) {
		// A valid index passes the element to ausgewaehlt; any other index, such as -1 after the
		// selection is cleared, forgets the remembered selection.
		final int tmp = jlist.getSelectedIndex();
		if (tmp >= 0 && tmp < liste.holeGroesse()) {
		    ausgewaehlt(liste.holeElement(tmp));
		} else {
		    alteAuswahl = null;
		}
	    }
	});

	// Die Hauptaufgabe von JListe. Aufteilung von NEU,LOESCHEN und AENDERN.

	neuButton.addActionListener(new ActionListener() {
	    public void actionPerformed(final ActionEvent e) {
		// New carries no element and is sent to every registered action in registration order.
		final Enumeration enumeration = aktionen.elements();
		while (enumeration.hasMoreElements()) {
		    final JListenAktion aktion = (JListenAktion) enumeration.nextElement();
		    aktion.neu();
		}
	    }// actionPerformed
	});
	loeschenButton.addActionListener(new ActionListener() {
	    public void actionPerformed(final ActionEvent e) {
		final int tmp = jlist.getSelectedIndex();
		// Without a valid selection, delete does nothing.
		if (tmp < 0 || tmp >= liste.holeGroesse()) return;
		final Element element = liste.holeElement(tmp);
		final Enumeration enumeration = aktionen.elements();
		while (enumeration.hasMoreElements()) {
		    final JListenAktion aktion = (JListenAktion) enumeration.nextElement();
		    aktion.loeschen(element);
		}
	    }// actionPerformed
	});
	final AbstractAction aendernAktion = new AbstractAction() {
	    public void actionPerformed(final ActionEvent e) {
		// This check matters because the same action is also bound to Enter, which reaches it even
		// when no change button was requested.
		if (hatAendernButton) aenderungBewirken();
	    }// actionPerformed
	};
	aendernButton.addActionListener(aendernAktion);
	// Aendern mit Enter.
	jlist.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),"aendern");
	// Enter in the list runs the same action as the change button, through the input map and
	// action map.
	jlist.getActionMap().put("aendern",aendernAktion);
	// Aendern mit Doppelclick.
	jlist.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(final MouseEvent e) {
		if (e.getClickCount() == 2 && hatAendernButton) {
		    // A double click first selects the row that locationToIndex reports for the click
		    // point, then triggers the change; an empty list gives -1, which aenderungBewirken
		    // ignores.
		    jlist.setSelectedIndex(jlist.locationToIndex(e.getPoint()));
		    aenderungBewirken();
		}
	    }// mouseClicked
	});
    }// JListe(Liste)

    public void klein() {
	// Setting the preferred, minimum and maximum size to the same value asks the layout to keep
	// the scroll pane at 100 by 100 pixels; gross uses 150 by 100.
	final Dimension dim = new Dimension(100,100);
	scrollPane.setPreferredSize(dim);
	scrollPane.setMinimumSize(dim);
	scrollPane.setMaximumSize(dim);
	repaint();
    }

    public void gross() {
	final Dimension dim = new Dimension(150,100);
	scrollPane.setPreferredSize(dim);
	scrollPane.setMinimumSize(dim);
	scrollPane.setMaximumSize(dim);
	repaint();
    }


    public void registriereJListenBeobachter(final JListenBeobachter beobachter) {
	this.beobachter.addElement(beobachter);
    }

    public void loescheJListenBeobachter(final JListenBeobachter beobachter) {
	this.beobachter.remove(beobachter);
    }

    protected void ausgewaehlt(final Element element) {
	// The JList selection is synced and scrolled into view on every call, but observers are
	// notified only when the element is a different object from the remembered one.
	final int idx = liste.indexVon(element);
	jlist.setSelectedIndex(idx);
        jlist.ensureIndexIsVisible(idx);
	if (element == alteAuswahl) return;
	alteAuswahl = element;

	final Enumeration enumeration = beobachter.elements();
	while (enumeration.hasMoreElements()) {
	    final JListenBeobachter beobachter = (JListenBeobachter) enumeration.nextElement();
	    beobachter.ausgewaehlt(element);
	}
    }

    public void registriereJListenAktion(final JListenAktion aktion) {
	this.aktionen.addElement(aktion);
    }

    public void loescheJListenAktion(final JListenAktion aktion) {
	this.aktionen.remove(aktion);
    }

    /**
     * The selected element goes to aendern on every registered action; without a valid selection,
     * nothing happens.
     */
    protected void aenderungBewirken() {
	final int tmp = jlist.getSelectedIndex();
	if (tmp < 0 || tmp >= liste.holeGroesse()) return;
	final Element element = liste.holeElement(tmp);
	final Enumeration enumeration = aktionen.elements();
	while (enumeration.hasMoreElements()) {
	    final JListenAktion aktion = (JListenAktion) enumeration.nextElement();
	    aktion.aendern(element);
	}
    }// aenderungBewirken

    public Element ausgewaehltesElement() {
	Element element = null;
	try {
	    // If holeElement throws NoSuchElementException, for example for an index of -1, the result
	    // is null; other exceptions pass through.
	    element = liste.holeElement(jlist.getSelectedIndex());
	} catch(final NoSuchElementException nsee) {
	}
	return element;
    }

    /**
     * The observer is removed from the old list before it is added to the new one, so events from
     * the old list stop. Clearing alteAuswahl makes sure the first element is reported even when
     * it is the same object as before.
     */
    public synchronized void setzeListe(final Liste newListe) {
	// Beobachter loeschen.
	if (liste != null) liste.loescheListenBeobachter(listenBeobachter);
	liste = newListe;
	listenModell.setzeListe(newListe);
	liste.registriereListenBeobachter(listenBeobachter);
        // Auswahl loeschen.
        alteAuswahl = null;
	// If this fires the selection listener, ausgewaehlt runs there first, and the call below finds
	// alteAuswahl already set, so observers are told of the first element only once.
	jlist.setSelectedIndex(0);
        if (liste.holeGroesse() > 0) ausgewaehlt(liste.holeElement(0));
    }

    public Liste holeListe() {
	return liste;
    }

    protected void finalize() {
	// Removes the list observer when the panel is garbage-collected.
	liste.loescheListenBeobachter(listenBeobachter);
    }
}// JListe
