package solvador;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 *  class ResizeListener --- listen for resize of the JPagePreview and update scrollbars.
 */
 
 class ResizeListener
  extends ComponentAdapter
 {
  private final JPagePreview preview;

  ResizeListener(JPagePreview pp)
  {
   super();
   preview = pp;
  }
  
  /**
   * The visible amount is set to the full component size, scrollbars included.
   */
  public void componentResized(ComponentEvent e)
  {
   preview.scrollbarX.setVisibleAmount(preview.getWidth());
   preview.scrollbarY.setVisibleAmount(preview.getHeight());
  }
 }
