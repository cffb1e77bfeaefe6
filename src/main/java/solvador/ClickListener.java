/*
 * Turns mouse clicks on the preview's viewport into zoom steps.
 */
package solvador;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *  Klasse ClickListener --- listen for Mouse clicks in the viewport.
 */

 class ClickListener
  extends MouseAdapter 
 {
  private final JPagePreview preview;

  ClickListener(JPagePreview pp)
  {
   super();
   preview = pp;
  }
  
  public void mouseClicked(MouseEvent e)
  {
   // Gives the viewport keyboard focus so that its F2/F3 zoom keys work after a click.
   preview.viewport.requestFocus();
   // This is an exact match, so a left click with Shift or Ctrl held also zooms out.
   if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
    preview.zoomIn(e.getX(), e.getY());
   else
    preview.zoomOut();
  }
 }
