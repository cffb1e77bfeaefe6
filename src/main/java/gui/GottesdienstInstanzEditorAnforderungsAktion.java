/*
 * Handles the new, change and delete actions for the Anforderung list of the edited
 * GottesdienstInstanz, using the editor's dienste, anforderungDialog and element fields.
 */
package gui;

import basis.Anforderung;
import basis.Dienst;

import solvador.GUIFabrik;

import listen.Element;
import listen.JListenAktion;

class GottesdienstInstanzEditorAnforderungsAktion implements JListenAktion
{ private final GottesdienstInstanzEditor editor;
  GottesdienstInstanzEditorAnforderungsAktion(GottesdienstInstanzEditor editor) {
    this.editor = editor;
  }

  public void neu()
  {
    // Stops with a message when no Dienst exists, because the new Anforderung takes the first one
    // as its default.
    if (editor.dienste.holeGroesse() == 0) {
      GUIFabrik.fehler("Es sind noch keine Dienste definiert.\nLegen Sie zunächst Dienste an.");
      return;
    }

    Anforderung anforderung = new Anforderung();
    anforderung.setzeDienst((Dienst)editor.dienste.holeElement(0));
    editor.anforderungDialog.setzeAnforderung(anforderung);
    // On cancel the new Anforderung is dropped; on confirm it is filled from the dialog and then
    // added.
    if (GUIFabrik.dialog("Neue Anforderung", editor.anforderungDialog)) {
      editor.anforderungDialog.uebernehmen();
      editor.element.holeAnforderungen().hinzufuegen(anforderung);
    }
  }

  public void aendern(Element anforderung)
  {
    editor.anforderungDialog.setzeAnforderung((Anforderung)anforderung);
    // Edits the existing object in place, and only when the dialog is confirmed.
    if (GUIFabrik.dialog("Anforderung verändern", editor.anforderungDialog)) {
      editor.anforderungDialog.uebernehmen();
    }
  }

  public void loeschen(Element anforderung)
  {
    editor.element.holeAnforderungen().loeschen(anforderung);
  }
}
