/*
 * Supplies SperrenManager with Beurlaubung entries: new ones start empty, and editing loads one
 * into a single reused dialog and returns GUIFabrik.dialog's result.
 */
package dialoge;

import basis.Beurlaubung;
import basis.Sperre;

import solvador.GUIFabrik;

public class BeurlaubungManager extends SperrenManager {

	private final JBeurlaubungDialog dialog = new JBeurlaubungDialog();

	@Override
	protected Sperre erzeugeSperre() {
		return new Beurlaubung();
	}

	@Override
	protected boolean modifiziereSperre(Sperre s) {
		dialog.setzeBeurlaubung((Beurlaubung) s);

		boolean result = GUIFabrik.dialog("Beurlaubung", dialog);
		dialog.uebernehmen();
		return result;
	}

}
