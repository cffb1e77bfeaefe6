/*
 * Wraps another Graphics and multiplies the coordinates and sizes it is given by a fixed factor
 * before forwarding them, so painting code written in page units draws scaled onto the delegate.
 * The factor is fixed at construction, and transform holds the same scale for deriving text fonts.
 * Colours, fonts, paint modes and disposal pass straight through unscaled. Clip queries divide by
 * the factor again, so callers see page units.
 */
package solvador;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 *  Klasse Graphics, die in einem bestimmten Verhältnis skaliert.
 */
 
 class GraphiX
  extends Graphics
 {
  /**
   * Scale-only transform matching factor. With the one-argument constructor it stays the identity
   * and factor stays 1.0.
   */
  AffineTransform transform = new AffineTransform();
  double factor = 1.0;
  Graphics delegate;
  
  public GraphiX(Graphics orig)
  {
   delegate = orig;
  }
  
  public GraphiX(Graphics orig, double f)
  {
   delegate = orig;
   factor = f;
   transform.scale(factor, factor);
  }
 
  /**
   * Scales and then truncates toward zero, so at factor 1.5 the value 7 gives 10. Positions and
   * extents are scaled separately, so at x 3 and width 3 the right edge lands at 4+4=8 rather than
   * at the scaled edge 9.
   */
  private int x(int i) { return (int)(factor*i); }
  private int y(int i) { return (int)(factor*i); }
  private int h(int i) { return (int)(factor*i); }
  private int v(int i) { return (int)(factor*i); }
 
  public void clearRect(int a, int b, int c, int d) { delegate.clearRect(x(a), y(b), h(c), v(d)); }
  public void clipRect(int a, int b, int c, int d) { delegate.clipRect(x(a), y(b), h(c), v(d)); }
  public void copyArea(int a, int b, int c, int d, int k, int l) { delegate.copyArea(x(a), y(b), h(c), v(d), h(k), v(l)); }
  /**
   * The copy keeps the same factor, so graphics created from it also draw scaled.
   */
  public Graphics create() { return new GraphiX(delegate.create(), factor); }
  public void dispose() { delegate.dispose(); }
  /**
   * Start and arc angles are degrees and are passed through unscaled.
   */
  public void drawArc(int a, int b, int c, int d, int e, int f) { delegate.drawArc(x(a), y(b), h(c), v(d), e, f); }
  /**
   * These forms place the image at a scaled origin but draw it at its natural pixel size.
   */
  public boolean drawImage(Image img, int a, int b, Color bg, ImageObserver io) { return delegate.drawImage(img, x(a), y(b), bg, io); }
  public boolean drawImage(Image img, int a, int b, ImageObserver io) { return delegate.drawImage(img, x(a), y(b), io); }
  public boolean drawImage(Image img, int a, int b, int c, int d, Color bg, ImageObserver io) { return delegate.drawImage(img, x(a), y(b), h(c), v(d), bg, io); }
  public boolean drawImage(Image img, int a, int b, int c, int d, ImageObserver io) { return delegate.drawImage(img, x(a), y(b), h(c), v(d), io); }
  /**
   * Only the destination corners are scaled; the source corners are image pixels and stay as
   * they are.
   */
  public boolean drawImage(Image img, int a, int b, int c, int d, int e, int f,int g, int h, Color bg, ImageObserver io) 
   { return delegate.drawImage(img, x(a), y(b), x(c), y(d), e, f, g, h, bg, io); }
  public boolean drawImage(Image img, int a, int b, int c, int d, int e, int f,int g, int h, ImageObserver io) 
   { return delegate.drawImage(img, x(a), y(b), x(c), y(d), e, f, g, h, io); }
  public void drawLine(int a, int b, int c, int d) { delegate.drawLine(x(a), y(b), x(c), y(d)); }
  public void drawOval(int a, int b, int c, int d) { delegate.drawOval(x(a), y(b), h(c), v(d)); }
  /**
   * Builds scaled copies, so the caller's arrays stay unchanged. c must not exceed the length of
   * either array.
   */
  public void drawPolygon(int[] a, int[] b, int c) 
   { 
    int[] ax = new int[c];
    int[] bx = new int[c];
    for (int k=0; k<c; k++)
    {
     ax[k] = x(a[k]);
     bx[k] = y(b[k]);
    }
    delegate.drawPolygon(ax, bx, c); 
   }
  public void drawPolyline(int[] a, int[] b, int c) 
   { 
    int[] ax = new int[c];
    int[] bx = new int[c];
    for (int k=0; k<c; k++)
    {
     ax[k] = x(a[k]);
     bx[k] = y(b[k]);
    }
    delegate.drawPolyline(ax, bx, c); 
   }
  public void drawRoundRect(int a, int b, int c, int d, int e, int f) { delegate.drawRoundRect(x(a), y(b), h(c), v(d), h(e), v(f)); }
  public void drawString(AttributedCharacterIterator it, int a, int b)
  {
   Font orig = delegate.getFont();
   // Glyphs are drawn with a font scaled by transform. The original font is put back afterwards so
   // that getFont and the metrics stay in page units.
   delegate.setFont(orig.deriveFont(transform));
   delegate.drawString(it, x(a), y(b));
   delegate.setFont(orig);
  }
  public void drawString(String s, int a, int b) 
  {
   // These metrics belong to the unscaled font, so its height and width are in page units.
   FontMetrics fm = delegate.getFontMetrics();
   // Text under 3 pixels high after scaling is drawn as a filled block of the string's scaled size
   // instead of glyphs; with height 12 and factor 0.2 it gives 2.4, so a block is drawn. The block
   // starts at the top of the text, ascent above the baseline.
   if (fm.getHeight()*factor<3)
    delegate.fillRect(x(a), y(b-fm.getAscent()), h(fm.stringWidth(s)),v(fm.getHeight()));
   else
   {
    Font orig = delegate.getFont();
    delegate.setFont(orig.deriveFont(transform)); 
    delegate.drawString(s, x(a), y(b));
    delegate.setFont(orig);
   }
  }
  public void fillArc(int a, int b, int c, int d, int e, int f) { delegate.fillArc(x(a), y(b), h(c), v(d), e, f); }
  public void fillOval(int a, int b, int c, int d) { delegate.fillOval(x(a), y(b), h(c), v(d)); }
  /**
   * Scales the points as in drawPolygon.
   */
  public void fillPolygon(int[] a, int[] b, int c) 
   { 
    int[] ax = new int[c];
    int[] bx = new int[c];
    for (int k=0; k<c; k++)
    {
     ax[k] = x(a[k]);
     bx[k] = y(b[k]);
    }
    delegate.fillPolygon(ax, bx, c); 
   }
  public void fillRect(int a, int b, int c, int d) { delegate.fillRect(x(a), y(b), h(c), v(d)); }
  public void fillRoundRect(int a, int b, int c, int d, int e, int f) { delegate.fillRoundRect(x(a), y(b), h(c), v(d), h(e), v(f)); }
  /**
   * Returns the clip's bounding rectangle in page units, not its exact shape.
   */
  public Shape getClip() { return getClipBounds(); }
  public Rectangle getClipBounds() 
  { 
   Rectangle r = delegate.getClipBounds(); 
   // No clip stays null. The delegate's clip is in scaled coordinates, so it is divided by factor.
   if (r == null) return null;
   // Truncation can make the clip smaller: a delegate width of 101 at factor 2 gives 50.
   return new Rectangle((int)(r.x/factor), (int)(r.y/factor), (int)(r.width/factor), (int)(r.height/factor));
  }
  public Color getColor() { return delegate.getColor(); }
  public Font getFont() { return delegate.getFont(); }
  /**
   * The metrics are for the unscaled font, which matches how drawString measures text.
   */
  public FontMetrics getFontMetrics(Font f) { return delegate.getFontMetrics(f); }
  public void setClip(int a, int b, int c, int d) { delegate.setClip(x(a), y(b), h(c), v(d)); }
  /**
   * Only the bounds are kept, so any shape becomes its bounding rectangle before scaling.
   */
  public void setClip(Shape shape) { Rectangle r = shape.getBounds(); setClip(r.x, r.y, r.width, r.height); }
  public void setColor(Color color) { delegate.setColor(color); }
  public void setFont(Font font) { delegate.setFont(font); }
  public void setPaintMode() { delegate.setPaintMode(); }
  public void setXORMode(Color color) { delegate.setXORMode(color); }
  /**
   * The offsets are scaled too, so translate(10, 0) at factor 2 moves the delegate's origin by 20
   * pixels.
   */
  public void translate(int a, int b) { delegate.translate(x(a), y(b)); }
 }
