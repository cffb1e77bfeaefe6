/*
 * Icon-only button the main window uses to switch to the card-index view; isFocusTraversable
 * returns false, so focus traversal skips it.
 */
package haupt;

import javax.swing.Icon;
import javax.swing.JButton;

class KarteiSymbolKnopf extends JButton {

    private final Hauptprogramm hauptFenster;

    KarteiSymbolKnopf(
        Hauptprogramm hauptFenster,
	Icon         icon
    ) {

	super(icon);

	this.hauptFenster = hauptFenster;

    }

    public boolean isFocusTraversable() {

        return false;

    }

}
