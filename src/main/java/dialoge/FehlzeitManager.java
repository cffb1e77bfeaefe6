/*
 * Supplies SperrenManager with Fehlzeit entries: new ones start empty, and editing loads one into
 * a single reused dialog and returns GUIFabrik.dialog's result.
 */
package dialoge;

import basis.Fehlzeit;
import basis.Sperre;

import solvador.GUIFabrik;

public class FehlzeitManager extends SperrenManager {

	private final JFehlzeitDialog dialog = new JFehlzeitDialog();

	@Override
	protected Sperre erzeugeSperre() {
		return new Fehlzeit();
	}

	@Override
	protected boolean modifiziereSperre(Sperre s) {
		dialog.setzeFehlzeit((Fehlzeit) s);

		boolean result = GUIFabrik.dialog("Fehlzeit", dialog);
		dialog.uebernehmen();
		return result;
	}

}
