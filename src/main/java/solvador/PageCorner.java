package solvador;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 *  class PageCorner --- The corner between the scrollbars.
 *  This is a blank JComponent that is the same size as a scrollbar
 */
 
 class PageCorner
  extends JComponent
 {
  private final JPagePreview preview;
  
  PageCorner(JPagePreview p)
  { 
   super();
   preview = p;
  }
  
  public Dimension getPreferredSize()
  {
   // Before the scrollbars exist, the default size is used.
   if (preview.scrollbarX != null && preview.scrollbarY != null)
    return new Dimension(preview.scrollbarY.getWidth(), preview.scrollbarX.getHeight());
   else
    return super.getPreferredSize();
  }
 }
