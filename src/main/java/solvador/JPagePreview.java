package solvador;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 *  A JComponent for previewing the pages of a Pageable, one page at a time.
 *
 *  The scale factor can be adjusted from here, but the preview is
 *  limited to a 5000 by 5000 area.
 */

public class JPagePreview
 extends JComponent
{
 protected static final int BORDER = 7;
 /**
  * Fixed size of the scrollable drawing area; zoom is capped so the page plus border fits inside
  * it.
  */
 protected static final int VIEWPORT_WIDTH = 5000;
 protected static final int VIEWPORT_HEIGHT = 5000;
 private static final double MINIMUM_FACTOR = 0.25;
 private static final double MAXIMUM_FACTOR = 10;

 private Pageable pages;
 /**
  * Changing the page only repaints; zoom and scroll position stay as they are.
  */
 private SeitenAuswahl pageSelect = new SeitenAuswahl
 (
  new IndexListener()
  {
   // The first page is selected while the preview is built, before the viewport exists.
   public void setSelectedIndex(int i) { if (viewport != null) viewport.repaint(); }
  },
  0, 1
 ); 
 private double zoomFactor = Math.sqrt(2); // multiplier per zoom step
 double factor = 1.0; // current scale factor
 JScrollBar scrollbarX;
 JScrollBar scrollbarY;
 private final JComponent corner = new PageCorner(this);
 final JComponent viewport = new PageViewport(this);
 
 public JPagePreview()
 {
  JScrollPane jsp = new JScrollPane(viewport);
  scrollbarX = jsp.getHorizontalScrollBar();
  scrollbarY = jsp.getVerticalScrollBar();
  setLayout(new BorderLayout());
  add("Center", jsp);
  add("East", scrollbarY); 
  final Container bottomPanel = new JPanel(new BorderLayout());
  bottomPanel.add("Center", scrollbarX);
  bottomPanel.add("East", corner);
  bottomPanel.add("West", pageSelect);
  add("South", bottomPanel);
  setBorder(new BevelBorder(BevelBorder.LOWERED));
  jsp.setBorder(null);
  setSize(300, 400);
  // Starts scrolled to the middle, where a page centred in the viewport is drawn.
  scrollbarX.setValues(VIEWPORT_WIDTH/2, Math.max(1,getVisibleWidth()), 0, VIEWPORT_WIDTH);
  scrollbarY.setValues(VIEWPORT_HEIGHT/2, Math.max(1,getVisibleHeight()), 0, VIEWPORT_HEIGHT);
  setPreferredSize(new Dimension(300, 400));
  addComponentListener(new ResizeListener(this));
  viewport.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
  viewport.addMouseListener(new ClickListener(this));
  viewport.addKeyListener(new ZoomKeyListener(this));
 }

 /**
  * Resets to the first page and fits the paper width; setPageIndex throws if page 0 has no
  * Printable.
  */
 public void setPages(Pageable p)
 {
  synchronized(this)
  {
   pages = p;
   pageSelect.setzeAnzahl(p.getNumberOfPages());
   setPageIndex(0);
   zoomToPaperWidth();
  }
  repaint();
 }
 
 public Pageable getPages()
 { return pages; }
 
 public final Printable getPage()
 { return pages == null? null : pages.getPrintable(getPageIndex()); }

 public int getPageIndex()
 { return pageSelect.getSelectedIndex(); }

 /** Zoom in by the zoom factor around the center of the viewport. */ 
 public void zoomIn()
 { 
  // The pivot is the middle of the visible part, given in viewport coordinates.
  zoomIn(scrollbarX.getValue() + getVisibleWidth()/2,
         scrollbarY.getValue() + getVisibleHeight()/2);
 }

 /** Zoom in by the zoom factor around the specified point. */
 public void zoomIn(int x, int y)
 { setFactor(x, y, factor*zoomFactor); }

 /** Zoom out by the zoom factor around the center of the viewport. */
 public void zoomOut()
 {
  setFactor(scrollbarX.getValue() + getVisibleWidth()/2,
            scrollbarY.getValue() + getVisibleHeight()/2, factor/zoomFactor);
 }
 
 public void zoomToPaperWidth()
 {
  factor = getPaperFactor("x");
  scrollToPaper();
 }

 public void zoomToPaperHeight()
 {
  factor = getPaperFactor("y");
  scrollToPaper();
 }

 public void zoomToPaper()
 {
  factor = Math.min(getPaperFactor("x"), getPaperFactor("y"));
  scrollToPaper();
 }
 
 public void zoomToNormalSize()
 {
  factor = 1.0;
  scrollToPaper();
  viewport.repaint();
 }
 
 // Method to set the scaling factor, but update the scrollbars so that
 // the location on the screen corresponding to the specified physical (not
 // logical or page) coordinate remains stationary.
 private final void setFactor(int x, int y, double newFactor)
 {
  // Converts the pivot to offsets from the viewport centre in unscaled units, so it can be mapped
  // back after the factor changes.
  double logical_x = (x - VIEWPORT_WIDTH/2)/factor;
  double logical_y = (y - VIEWPORT_HEIGHT/2)/factor;
  factor = Math.min(MAXIMUM_FACTOR, Math.max(MINIMUM_FACTOR, newFactor));
  try
  {
   PageFormat pf = getPages().getPageFormat(getPageIndex());
   // Reduces the factor further so the page plus three borders fits in 5000 pixels; this can go
   // below MINIMUM_FACTOR.
   if (factor * (pf.getWidth()+3*BORDER) > VIEWPORT_WIDTH)
    factor = VIEWPORT_WIDTH / (pf.getWidth()+3*BORDER);
   if (factor * (pf.getHeight()+3*BORDER) > VIEWPORT_HEIGHT)
    factor = VIEWPORT_HEIGHT / (pf.getHeight()+3*BORDER);
  }
  catch (Exception e) // PageFormat not defined
  { }
  setCenterPhysical((int)(logical_x*factor + VIEWPORT_WIDTH/2),
                    (int)(logical_y*factor + VIEWPORT_HEIGHT/2));
  viewport.repaint();
 }
  
 // Update the scrollbars so that the specified physical location on
 // the viewport is in the center of the scrollpane
 protected void setCenterPhysical(int x, int y)
 {
  int viewW = getVisibleWidth();
  int viewH = getVisibleHeight();
  x -= viewW/2; // upper left hand corner of viewport
  y -= viewH/2;
  if (x < 0) x = 0;
  if (y < 0) y = 0;
  // Right and bottom edges are clamped after the left and top, so a view wider than 5000 can give
  // a negative value.
  if (x + viewW >= VIEWPORT_WIDTH) x = VIEWPORT_WIDTH - viewW;
  if (y + viewH >= VIEWPORT_HEIGHT) y = VIEWPORT_HEIGHT - viewH;
  scrollbarX.setValue(x);
  scrollbarY.setValue(y);
 }

 // Scroll so that the center of the paper is at the center
 // of the visible viewport (unless that would require scrolling past
 // the top or left edges)
 protected void scrollToPaper()
 {
  try
  {
   PageFormat pf = getPages().getPageFormat(getPageIndex());
   int width = (int)(factor*pf.getWidth()) + 3*BORDER;
   int height = (int)(factor*pf.getHeight()) + 3*BORDER;
   // A page larger than the view is shifted so that its upper left corner shows rather than its
   // centre.
   int x = VIEWPORT_WIDTH/2 - Math.max(0, width - getVisibleWidth())/2;
   int y = VIEWPORT_HEIGHT/2 - Math.max(0, height - getVisibleHeight())/2;
   setCenterPhysical(x, y);
  }
  catch (Exception e) { } // probably page not defined
 }

 /**
  * Subtracts the scrollbar sizes, because the scrollbars are laid out in this component.
  */
 public int getVisibleHeight()
 { return getHeight()-scrollbarX.getHeight(); }
 public int getVisibleWidth()
 { return getWidth()-scrollbarY.getWidth(); }
 
 // Used to get parameters for zoomToPaperWidth() and zoomToPaperHeight()
 private double getPaperFactor(String dim)
 {
  // Any argument other than "x" or "y" gives factor 1.0.
  if (!dim.equalsIgnoreCase("x") && !dim.equalsIgnoreCase("y"))
   return 1.0;
  boolean trueIfX = dim.equalsIgnoreCase("x");
  PageFormat pf = null;
  try
  {
   pf = getPages().getPageFormat(getPageIndex());
   pf.getWidth(); // force an exception if page not defined  
  }
  catch (Exception e) { return 1.0; }
  // Truncates the paper size to whole points before the borders are added.
  double paperW = trueIfX? (int)pf.getWidth() : (int)pf.getHeight();
  paperW += 3*BORDER;
  int visibleW = trueIfX? getVisibleWidth() : getVisibleHeight();
  if (visibleW <= 0 || paperW <= 0)
   return 1.0;
  // Example: 279 visible pixels over a 612 point width gives 279/633, about 0.44.
  return Math.max(MINIMUM_FACTOR, Math.min(MAXIMUM_FACTOR, visibleW/paperW));
 }

 // Set the factor (between 1 and 5) by which the zoom scale is multiplied
 public void setZoomFactor(double d)
 { zoomFactor = Math.min(5.0, Math.max(1.0, d)); }
 
 /**
  * Throws if there are no pages, the index is out of range, or the page has no Printable.
  */
 public void setPageIndex(int newpage)
 {
  if (newpage < 0 || pages == null)
   throw new IllegalArgumentException("No such page: " + newpage);
  if (pages.getNumberOfPages() != Pageable.UNKNOWN_NUMBER_OF_PAGES &&
      newpage >= pages.getNumberOfPages())
   throw new IllegalArgumentException("No such page: " + newpage);
  if (pages.getPrintable(newpage) == null)
   throw new IllegalArgumentException("No such page: " + newpage);

  pageSelect.setSelectedIndex(newpage);
 }

 protected void paintBackground(Graphics g, PageFormat pf)
 {
  g.setColor(Color.darkGray);
  // Grey shadow offset by BORDER, then the white page over it.
  g.fillRect(BORDER, BORDER, (int)pf.getWidth(), (int)pf.getHeight());
  g.setColor(Color.white);
  g.fillRect(0,0, (int)pf.getWidth(), (int)pf.getHeight());
  g.setColor(Color.black);
  g.drawRect(0,0, (int)pf.getWidth(), (int)pf.getHeight());
 }
 
 public Dimension getPageDimension()
 {
  try
  {
   PageFormat pf = getPages().getPageFormat(getPageIndex());
   return new Dimension((int)pf.getWidth(), (int)pf.getHeight());
  }
  catch (Exception e)
  { return new Dimension(200,200); }
 }
}
