/*
 * Paints the preview's current page centred in the viewport, scaled by the preview's factor
 * through a GraphiX wrapper. The fixed preferred size of VIEWPORT_WIDTH by VIEWPORT_HEIGHT gives
 * the scroll pane its range.
 */
package solvador;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.PageFormat;

import javax.swing.JComponent;

/**
 *  Klasse Seitenanzeigefläche
 */

 class PageViewport
  extends JComponent
 {
  private final JPagePreview preview;
 
  PageViewport(JPagePreview p)
  {
   super();
   preview = p;
  }

  public Dimension getPreferredSize()
  { return new Dimension(JPagePreview.VIEWPORT_WIDTH, JPagePreview.VIEWPORT_HEIGHT); }
  
  public boolean isFocusTraversable()
  { return true; }

  public void paintComponent(Graphics g)
  { 
   int dx=0;
   int dy=0;
   PageFormat pf = null;
   try
   {
    pf = preview.getPages().getPageFormat(preview.getPageIndex());
    // Centres the scaled page, then shifts it up and left by BORDER. With width 5000 and a
    // 600-wide page at factor 1, this gives 2200-7=2193.
    dx += (int)((this.getWidth() - preview.factor * pf.getWidth())/2.0 
    		- JPagePreview.BORDER);
    dy += (int)((this.getHeight() - preview.factor * pf.getHeight())/2.0 
    		- JPagePreview.BORDER);
   }
   catch(Exception e)
   { }
   // When no page format is available, pf stays null and paintBackground throws. The shift is then
   // undone and nothing is drawn.
   try
   {
    g.translate(dx, dy);
    g = new GraphiX(g, preview.factor);
    preview.paintBackground(g, pf);
   }
   catch (Exception e)
   {
    g.translate(-dx, -dy);
    return;
   }
   g.setColor(Color.black);
   try
   {
    // If printing fails, the blank page is drawn again and crossed out in red.
    preview.getPage().print(g.create(0,0,(int)pf.getWidth(),
                             (int)pf.getHeight()), pf, preview.getPageIndex());
   }
   catch (Exception e)
   { 
    preview.paintBackground(g, pf);
    g.setColor(Color.red);
    g.drawLine(0,0,(int)pf.getWidth(), (int)pf.getHeight());
    g.drawLine(0,(int)pf.getHeight(), (int)pf.getWidth(), 0);
   }
   g.translate(-dx, -dy);
  }
 }
