/*
 * Keeps the edited element's probe flag in line with the checkbox on every change.
 */
package gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GottesdienstInstanzEditorProbeListener implements ChangeListener
{ private final GottesdienstInstanzEditor editor;
  GottesdienstInstanzEditorProbeListener(GottesdienstInstanzEditor editor) {
    this.editor = editor;
  }
  public void stateChanged(ChangeEvent e)
  {
    editor.element.setzeProbe(editor.probe.isSelected());
    // The probeOrt, probeDatum and probeUhrzeit fields are usable only while probe is ticked.
    editor.probeOrt.setEnabled(editor.probe.isSelected());
    editor.probeDatum.setEnabled(editor.probe.isSelected());
    editor.probeUhrzeit.setEnabled(editor.probe.isSelected());
  }
}
