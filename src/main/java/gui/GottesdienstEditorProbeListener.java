/*
 * Mirrors the probe checkbox into the edited element through setzeProbe on every change of the
 * checkbox.
 */
package gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GottesdienstEditorProbeListener implements ChangeListener
{ private final GottesdienstEditor editor;
  GottesdienstEditorProbeListener(GottesdienstEditor editor) {
    this.editor = editor;
  }
  public void stateChanged(ChangeEvent e)
  {
    editor.element.setzeProbe(editor.probe.isSelected());
  }
}
