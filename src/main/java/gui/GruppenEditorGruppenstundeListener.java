/*
 * Copies the gruppenstunde checkbox into the edited element on every change. It enables the
 * wochentag and uhrzeit controls only while the box is ticked.
 */
package gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GruppenEditorGruppenstundeListener implements ChangeListener
{ private final GruppenEditor editor;
  GruppenEditorGruppenstundeListener(GruppenEditor editor) {
    this.editor = editor;
  }

  public void stateChanged(ChangeEvent e)
  {
    boolean gruppenstunde = editor.gruppenstunde.isSelected();
    editor.element.setzeGruppenstunde(gruppenstunde);
    editor.wochentag.setEnabled(gruppenstunde);
    editor.uhrzeit.setEnabled(gruppenstunde);    
  }
}
