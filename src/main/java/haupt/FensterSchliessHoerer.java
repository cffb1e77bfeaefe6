/*
 * Passes the main window's window-closing event to beenden, which either saves and exits or stops
 * the close.
 */
package haupt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FensterSchliessHoerer extends WindowAdapter {

    private final Hauptprogramm hauptFenster;

    FensterSchliessHoerer(
        Hauptprogramm hauptFenster
    ) {

	this.hauptFenster = hauptFenster;
	
    }

    public void windowClosing(WindowEvent evt) {

	hauptFenster.beenden();

    }

}
