/*
 * Copies the period chosen in the editor's periode control into the edited element whenever the
 * selection changes.
 */
package gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GottesdienstEditorPeriodenListener implements ItemListener
{ private final GottesdienstEditor editor;
  GottesdienstEditorPeriodenListener(GottesdienstEditor editor) {
    this.editor = editor;
  }
  public void itemStateChanged(ItemEvent e)
  {
    editor.element.setzePeriode(editor.periode.holePeriode());
  }
}
