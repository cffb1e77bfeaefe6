/*
 * Handles the new, change and delete actions for the Anforderung list of the edited Gottesdienst.
 * It reads the editor's dienste, anforderungDialog and element fields directly.
 */
package gui;

import basis.Anforderung;
import basis.Dienst;

import solvador.GUIFabrik;

import listen.Element;
import listen.JListenAktion;

class GottesdienstEditorAnforderungsAktion implements JListenAktion
{ private final GottesdienstEditor editor;
  GottesdienstEditorAnforderungsAktion(GottesdienstEditor editor) {
    this.editor = editor;
  }

  public void neu()
  {
    // A new Anforderung needs a Dienst, so without any the action stops with a message.
    if (editor.dienste.holeGroesse() == 0) {
      GUIFabrik.fehler("Es sind noch keine Dienste definiert.\nLegen Sie zunächst Dienste an.");
      return;
    }

    Anforderung anforderung = new Anforderung();
    anforderung.setzeDienst((Dienst)editor.dienste.holeElement(0));
    editor.anforderungDialog.setzeAnforderung(anforderung);
    // Only a confirmed dialog copies its inputs into the Anforderung and adds it; cancelling
    // discards it.
    if (GUIFabrik.dialog("Neue Anforderung", editor.anforderungDialog)) {
      editor.anforderungDialog.uebernehmen();
      editor.element.holeAnforderungen().hinzufuegen(anforderung);
    }
  }

  public void aendern(Element anforderung)
  {
    editor.anforderungDialog.setzeAnforderung((Anforderung)anforderung);
    if (GUIFabrik.dialog("Anforderung verändern", editor.anforderungDialog)) {
      editor.anforderungDialog.uebernehmen();
    }
  }

  public void loeschen(Element anforderung)
  {
    editor.element.holeAnforderungen().loeschen(anforderung);
  }
}
