/*
 * Keeps a list of Sperre objects and resolves overlaps when one is created or edited. neu and
 * aendern run the same loop: a subclass hook edits the Sperre, holeKollision finds the first
 * overlapping entry not yet set aside, and holeEntscheidung shows a shared radio-button panel
 * whose selected index picks the resolution. Kept overlaps go into an ignore vector that lives for
 * one call only. The loop ends when no overlap remains, on abort, or when the edit hook returns
 * false.
 */
package dialoge;

import basis.Sperre;

import solvador.GUIFabrik;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import listen.Element;
import listen.Iterator;
import listen.JListenAktion;
import listen.Liste;

public abstract class SperrenManager implements JListenAktion {
	/**
	 * The constants equal the indexes into radioButtons, so holeEntscheidung can return the
	 * selected button's index as the decision.
	 */
	private static final int LOESCHEN = 0,
							 MODIFIZIEREN = 1,
							 VERSCHMELZEN = 2,
							 IGNORIEREN = 3,
							 ABBRECHEN = 4;
	/**
	 * setzeListe replaces this object and holeListe hands out the same one, so callers work on the
	 * shared list.
	 */
	private Liste sperren = new Liste();
	private final JRadioButton[] radioButtons = {new JRadioButton("die alte Sperre löschen"), 
												 new JRadioButton("die Eingabe korrigieren"),
												 new JRadioButton("die beiden Sperren verschmelzen"),
												 new JRadioButton("die Überschneidung beibehalten"),
												 new JRadioButton("den Vorgang abbrechen")};
	private final JPanel ueberschneidungDialog = new JPanel(new BorderLayout());
	private final JLabel kollisionsDarstellung = new JLabel("");
	
	
	public SperrenManager() {
		Container kopf = new JPanel(new BorderLayout());
		kopf.add("North", new JLabel("Die eingegebene Sperre überschneidet sich mit"));
		kopf.add("Center", kollisionsDarstellung);
		kopf.add("South", new JLabel("oder ist in dieser enthalten. Was soll geschehen?"));
		Container auswahl = new JPanel(new GridLayout(0, 1));
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < radioButtons.length; i++) {
			auswahl.add(radioButtons[i]);
			group.add(radioButtons[i]);
		}
		ueberschneidungDialog.add("North", kopf);
		ueberschneidungDialog.add("Center", auswahl);
		// The panel and its buttons are built once and reused, so a choice made in one dialog is
		// still selected the next time it opens.
		radioButtons[MODIFIZIEREN].setSelected(true);
	}


	public Liste holeListe() {
		return sperren;
	}
	
	public void setzeListe(Liste sperren) {
		this.sperren = sperren;
	}


	public void neu() {
		Sperre sperre = erzeugeSperre();
		boolean modifizieren = true;
		// Holds entries the user chose to keep overlapping; holeKollision skips them for this
		// Sperre only.
		Vector ignoriert = new Vector();
		for(;;) {
			// The first pass always edits; a false return from the hook drops the new Sperre
			// before it ever enters the list.
			if (modifizieren && modifiziereSperre(sperre) == false) return;
			modifizieren = false;
			final Sperre kollision = holeKollision(sperre, ignoriert);
			if (kollision == null) {
				sperren.hinzufuegen(sperre);
				return;
			}
			switch (holeEntscheidung(kollision)) {
				case LOESCHEN:
					sperren.loeschen(kollision);
					// The same Sperre is checked again against the remaining entries without being
					// edited again.
					continue;
				case MODIFIZIEREN:
					modifizieren = true;
					continue;
				case VERSCHMELZEN:
					// The merged result becomes the working Sperre, the other entry leaves the
					// list, and the loop searches for overlaps of the merged value.
					sperre = sperre.verschmelzenMit(kollision);
					sperren.loeschen(kollision);
					ignoriert.addElement(sperre);
					continue;
				case IGNORIEREN:
					ignoriert.addElement(kollision);
					continue;
				case ABBRECHEN:
					return;
			}	
		}
	}
	
	
	public void aendern(Element element) {
		Sperre sperre = (Sperre)element;
		// The snapshot is taken before any edit, so cancelling or aborting can restore the
		// original values.
		Sperre sicherung = sperre.erzeugeMemento();
		int i = 0;
		boolean modifizieren = true;
		Vector ignoriert = new Vector();
		for(;;) {
			// A cancelled edit restores the snapshot, since the dialog has already written into
			// the Sperre.
			if (modifizieren && modifiziereSperre(sperre) == false) {
				sperre.zuruecksetzen(sicherung);
				return;
			}
			modifizieren = false;
			final Sperre kollision = holeKollision(sperre, ignoriert);
			// The edited Sperre is already in the list, so once no overlap is found the edit
			// stands.
			if (kollision == null) return;
			switch (holeEntscheidung(kollision)) {
				case LOESCHEN:
					sperren.loeschen(kollision);
					continue;
				case MODIFIZIEREN:
					modifizieren = true;
					continue;
				case VERSCHMELZEN:
					// The edited Sperre stays in the list and takes the merged value in place.
					sperre.zuruecksetzen(sperre.verschmelzenMit(kollision));
					sperren.loeschen(kollision);
					ignoriert.addElement(sperre);
					continue;
				case IGNORIEREN:
					ignoriert.addElement(kollision);
					continue;
				case ABBRECHEN:
					// Aborting restores only this Sperre; entries deleted earlier in the same loop
					// stay deleted.
					sperre.zuruecksetzen(sicherung);
					return;
			}	
		}
	}
	
	
	public void loeschen(Element element) {
		sperren.loeschen(element);
	}

	
	protected abstract Sperre erzeugeSperre();
	
	protected abstract boolean modifiziereSperre(Sperre sperre);


	/**
	 * Scans in list order and returns the first entry that is not the Sperre itself, is not in
	 * ignoriert and overlaps it, or null. The identity check matters in aendern, where the edited
	 * Sperre is itself in the list.
	 */
	private Sperre holeKollision(Sperre sperre, Vector ignoriert) {
		Iterator iterator = sperren.holeElemente();
		while (iterator.hatMehr()) {
			Sperre kandidat = (Sperre)iterator.naechstes();
			if (sperre != kandidat && !ignoriert.contains(kandidat) 
					&& sperre.ueberschneidetSichMit(kandidat))
			return kandidat;
		}
		return null;
	}


	/**
	 * Puts the conflicting entry's text into the shared panel. Confirming returns the selected
	 * button's index, and dismissing returns ABBRECHEN.
	 */
	private final int holeEntscheidung(Sperre sperre) {
		kollisionsDarstellung.setText(sperre.darstellung());
		if (GUIFabrik.dialog("Frage", ueberschneidungDialog) == true) {
			for (int i = 0; i < radioButtons.length; i++) 
				if (radioButtons[i].isSelected()) return i;
			System.err.println("This is non reachable code, isn't it?");
			return LOESCHEN;
		}
		return ABBRECHEN;
	}
}
