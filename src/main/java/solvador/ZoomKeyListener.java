/*
 * Registered on the viewport by JPagePreview. F2 zooms in and F3 zooms out around the visible
 * centre, and other keys do nothing.
 */
package solvador;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *  Klasse ZoomKeyListener
 */
 
 class ZoomKeyListener
  extends KeyAdapter
 {
  private final JPagePreview    dieAnzeige;
  
  ZoomKeyListener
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
