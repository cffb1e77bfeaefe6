/*
 * Stores the selected position in the wochentag list as the weekday of the element's Gruppenstunde
 * day.
 */
package gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GruppenEditorWochentagListener implements ItemListener
{ private final GruppenEditor editor;
  GruppenEditorWochentagListener(GruppenEditor editor) {
    this.editor = editor;
  }
  public void itemStateChanged(ItemEvent e)
  {
    editor.element.holeGruppenstundeTag().setzeWochentag(editor.wochentag.getSelectedIndex());
  }  
}
