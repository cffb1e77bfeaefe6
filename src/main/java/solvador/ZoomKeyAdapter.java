/*
 * Maps key presses to zoom steps on a preview: F2 zooms in and F3 zooms out around the centre of
 * the visible area. Other keys are ignored.
 */
package solvador;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *  Klasse ZoomKeyAdapter
 */
 
 class ZoomKeyAdapter
  extends KeyAdapter
 {
  private final JPagePreview    dieAnzeige;
  
  ZoomKeyAdapter
  (
   final JPagePreview dieAnzeigeInit
  )
  { 
   dieAnzeige = dieAnzeigeInit;
  }
    
  public void keyPressed(KeyEvent e) 
  {
   switch (e.getKeyCode())
   {
    case KeyEvent.VK_F2:
     dieAnzeige.zoomIn();
     break;
    case KeyEvent.VK_F3:
     dieAnzeige.zoomOut();
     break;
   }   
  }
 }
