package listen;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Editor für eine Liste. Im Wesentlichen werden die Schaltflächen für die
 * gängigen Bearbeitungsoptionen bereitgestellt.
 */
public class ListenEditor extends JDialog implements JListenAktion {
	// Die zu bearbeitende Liste.
	private Liste liste;
	// Das aktuelle Element.
	private Element element;
	// Der Editor für die Elemente.
	private ElementEditor elementEditor;

	private JButton zurueck = new JButton("<<");
	private JButton weiter = new JButton(">>");
	private JButton neu = new JButton("neu");
	private JButton schliessen = new JButton("schliessen");

	// Hält den Titel für das aktuelle Element auf dem neuesten Stand.
	private final ElementBeobachter titelAktualisierer;

	/**
	 * Konstruktor. Liste und Editor werden initialisiert.
	 * @param owner Das Parent-Frame.
	 * @param liste Die Liste, die bearbeitet werden soll.
	 * @param elementEditor Der Editor.
	 */
	public ListenEditor(Frame owner, Liste liste, ElementEditor elementEditor) {
		// Modal dialog: show() blocks the caller until the dialog is disposed, so the calls after
		// show() in neu() and aendern() run only after closing.
		super(owner, "Element bearbeiten", true);
		// The observer reacts only to changes of the element currently shown; setzeElement keeps
		// it registered on exactly that element.
		titelAktualisierer = new ElementBeobachter() {
			public void elementGeaendert(Element element) {
				if (element != ListenEditor.this.element)
					return;
				setzeElement(element);
			}
		};

		this.elementEditor = elementEditor;
		this.liste = liste;
		// The list must not be empty here; the first element becomes the initial one, with the
		// title observer registered on it.
		element = this.liste.holeElement(0);
		if (element != null)
			element.registriereElementBeobachter(titelAktualisierer);
		setResizable(false);

		// Das Layout der Schaltflächen wird vorbereitet:
		JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 5));
		buttons.add(zurueck);
		buttons.add(schliessen);
		buttons.add(neu);
		buttons.add(weiter);
		JPanel southPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		southPane.add(buttons);

		Container pane = getContentPane();
		pane.setLayout(new BorderLayout(5, 5));
		pane.add("Center", elementEditor.holeGUI());
		pane.add("South", southPane);
		pack();

		neu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				neu();
			}
		});
		zurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Index minus one needs no bounds check because setzeElement disables the button
				// on the first element.
				aendern(ListenEditor.this.liste
						.holeElement(ListenEditor.this.liste.indexVon(element) - 1));
			}
		});
		weiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Disabled on the last element, so index plus one stays within the list.
				aendern(ListenEditor.this.liste
						.holeElement(ListenEditor.this.liste.indexVon(element) + 1));
			}
		});
		schliessen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
	}

	//////////////////////////
	// JListenAktion-Methoden:
	//////////////////////////

	public synchronized void neu() {
		// The new element is added to the list before setzeElement, so indexVon finds it and the
		// arrow buttons reflect its position.
		Element element = elementEditor.neu();
		liste.hinzufuegen(element);
		setzeElement(element);
		if (!isVisible()) {
			show();
			// Runs only after the modal dialog closes, so the editor's changes are applied once
			// editing ends.
			elementEditor.uebernehmen();
		}
	}

	public void aendern(Element element) {
		elementEditor.setzeElement(element);
		setzeElement(element);
		if (!isVisible()) {
			show();
			elementEditor.uebernehmen();
		}
	}

	public void loeschen(Element element) {
		// Only the element being shown resets the editor and closes it; deleting any other element
		// leaves the dialog open. The element leaves the list first, so the reset cannot pick it.
		liste.loeschen(element);
		if (isVisible() && this.element == element) {
			setzeElement(null);
			dispose();
		}
	}

	/**
	 * Methode zum Setzen der Liste.
	 * @param liste Die zu bearbeitende Liste.
	 */
	public void setzeListe(Liste liste) {
		if (isVisible())
			dispose();
		// Pending edits are applied to the old list's element before the list is replaced.
		elementEditor.uebernehmen();
		this.liste = liste;
		// With null the first element of the new list is chosen, or none if it is empty.
		setzeElement(null);
	}
	
	/**
	 * Gibt die aktuelle Liste zurück.
	 */
	public Liste holeListe() {
		return liste;
	}

	/**
	 * Liefert den Index des Elements, das gerade bearbeitet wird. Ist
	 * der Index -1, so wird gerade kein existierendes Element bearbeitet.
	 */
	public int holeIndex() {
		return liste.indexVon(element);
	}

	/**
	 * Methode, um einen anderen ElementEditor zu setzen.
	 * @param elementEditor Der neue ElementEditor.
	 */
	public void setzeElementEditor(ElementEditor elementEditor) {
		synchronized (this) {
			Container pane = getContentPane();
			// The old editor's GUI must be removed before the new one is added, otherwise both sit
			// in the center area.
			pane.remove(this.elementEditor.holeGUI());
			pane.add("Center", elementEditor.holeGUI());
			this.elementEditor = elementEditor;
		}
		// A visible dialog lays out and sizes itself for the new editor.
		if (isVisible())
			pack();
	}

	/** Gibt ElementEditor zurück. */
	public ElementEditor holeElementEditor() {
		return elementEditor;
	}

	/** Methode, um ein Element zu setzen, das bearbeitet werden soll. */
	private void setzeElement(Element element) {
		// Ist element==null, so wird das erste Element der Liste betrachtet.
		if (element == null && liste.holeGroesse() > 0) {
			element = liste.holeElement(0);
		}
		// The observer is moved only when the element actually changes, so it is never registered
		// twice on the same element.
		if (this.element != element) {
			if (this.element != null)
				this.element.loescheElementBeobachter(titelAktualisierer);
			if (element != null)
				element.registriereElementBeobachter(titelAktualisierer);
		}
		this.element = element;
		setTitle("Element bearbeiten" 
			+ (element == null ? "" : (": " + element.darstellung())));

		if (this.element == null) {
			weiter.setEnabled(false);
			zurueck.setEnabled(false);
		}
		else {
			int index = liste.indexVon(element);
			// Example: with 3 elements, index 2 disables "weiter" and index 0 disables "zurueck".
			weiter.setEnabled(index < liste.holeGroesse() - 1);
			zurueck.setEnabled(index > 0);
		}
	}

	/**
	 * Methode, um das Fenster mittig über der Anwendung anzeigen zu lassen.
	 */
	public void show() {
		Dimension g = getOwner().getSize();
		Point p = getOwner().getLocation();
		Dimension eigen = getSize();
		// Centers the dialog over the owner; a dialog larger than the owner gets a negative offset
		// and may extend beyond it.
		setLocation(p.x + (g.width - eigen.width) / 2,
				p.y + (g.height - eigen.height) / 2);
		super.show();
	}
}
