/*
 * Draws one or more integer series as line charts inside a bevelled border, with arrowed axes,
 * axis letters and an optional colour legend underneath. The constructors store the series and
 * their colours, and init finds the global minimum and maximum over all values, which sets the
 * preferred size and the vertical scale. paintComponent shrinks the plot area by the legend
 * height, then paints the background, axes, each series, the axis labels and the legend rows in
 * that order. The x and y methods map sample index and value to pixels, and subclasses can move or
 * rename the axes through the four get methods. Double input is scaled by 100 into integers.
 */
package solvador;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
  * Ermöglicht die Darstellung von (1D)-Funktionen.
  */
public class Graph extends JComponent
{
   // ----------
   // Constants
   // ----------

   private static final int  BORDER = 7;


   // ----------
   // Instances
   // ----------

   /** Datenbereich */
   protected int[][] values;
   /** Zeichenfarben */
   protected Color[]  colors;
   /** globales Minimum */
   private int min       = Integer.MAX_VALUE;
   /** globales Maximum */
   private int max       = Integer.MIN_VALUE;
   /** Beschriftung: Farben */
   private final Vector dColors   = new Vector ();
   /** Beschriftung: Texte */
   private final Vector dLabels   = new Vector ();


   // ------------
   // Constructors
   // ------------

   /** Skalierung der y-Achse: Minimum und Maximum */
   public Graph (int[] data)
   {
      this (new int[][] {data});
   }

   /** Skalierung der y-Achse: mindestens Minimum und Maximum */
   public Graph (int[] data, int min, int max)
   {
      this (new int[][] {data}, min, max);
   }

   /** Skalierung der y-Achse: Minimum und Maximum */
   public Graph (int[][] data)
   {
      // The bounds MAX_VALUE and MIN_VALUE change nothing under Math.min and Math.max, so the
      // scale comes from the data alone.
      this (data, Integer.MAX_VALUE, Integer.MIN_VALUE);
   }

   /** Skalierung der y-Achse: mindestens Minimum und Maximum */
   public Graph (int [][] data, int min, int max)
   {
      // The array is stored, not copied, so later edits appear on the next paint but do not update
      // min, max or the preferred size.
      this.values = data;
      colors = new Color[values.length];
      for (int i = 0; i < colors.length; i++)
         colors[i] = Color.red;
      // init sets the preferred size from the data range, so the caller's wider bounds only change
      // the drawing scale, not the preferred height.
      init();
      this.min = Math.min (min, this.min);
      this.max = Math.max (max, this.max);
   }

   /** Skalierung der y-Achse: Minimum und Maximum */
   public Graph (int[] data, Color color)
   {
      this (new int[][] {data}, new Color[] {color});
   }

   /** Skalierung der y-Achse: Minimum und Maximum */
   public Graph (int[][] data, Color[] colors)
   {
      // colors must have at least as many entries as there are series, because paintComponent
      // reads colors[i] for each one.
      this.values = data;
      this.colors = colors;
      init();
   }

   /** Skalierung der y-Achse: Minimum und Maximum */
   public Graph (double[] data)
   {
      // Infinite bounds let the loop in the target constructor take the data's own minimum and
      // maximum.
      this (data, Color.red,
         Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
   }

   /** Skalierung der y-Achse: mindestens Minimum und Maximum */
   public Graph (double[] data, double min, double max)
   {
      this (data, Color.red, min, max);
   }

   /** Skalierung der y-Achse: mindestens Minimum und Maximum */
   public Graph (double[] data, Color color,
      double min, double max)
   {
      // Widens the bounds to cover the data; e.g. data {0.5, 1.2} with bounds 0 and 1 gives min 0
      // and max 1.2.
      for (int i = 0; i < data.length; i++)
      {
         if (data[i] < min)
            min = data[i];
         if (data[i] > max)
            max = data[i];
      }
      int[] intData = new int[data.length];
      for (int i = 0; i < intData.length; i++)
         intData[i] = (int)(100 * data[i]);

      this.values = new int[][] {intData};
      colors = new Color[] {color};
      init();
      // The bounds are scaled the same way, so they match the integer values, e.g. max 1.2 becomes
      // 120.
      this.min = Math.min (this.min, (int)(100 * min));
      this.max = Math.max (this.max, (int)(100 * max));
   }

   /** Initialisierungs-Methode */
   private void init()
   {
      Border border = new CompoundBorder (
         new BevelBorder (BevelBorder.LOWERED),
         new EmptyBorder (BORDER, BORDER, BORDER, BORDER));
      setBorder (border);
      setDoubleBuffered (true);
      // Requires at least one series, since the size below reads values[0].
      for (int i = 0; i < values.length; i++)
         for (int j = 0; j < values[i].length; j++)
         {
            if (values[i][j] < min)
               min = values[i][j];
            if (values[i][j] > max)
               max = values[i][j];
         }
      // One pixel per sample of the first series and one per value unit, plus the border on each
      // side; the test data in main, with 200 samples from -75 to 74, gives 214 by 163.
      Dimension size = new Dimension
         (values[0].length +2 *BORDER, max -min +2 *BORDER);
      setPreferredSize (size);
   }


   // --------------
   // Key Operations
   // --------------

   public void addDescription (Color color, String label)
   {
      // Colours and labels sit in parallel vectors at the same index.
      dColors.add (color);
      dLabels.add (label);
   }

   public void paintComponent (Graphics g)
   {
      FontMetrics fm = g.getFontMetrics();
      Dimension  tota = getSize();
      int      discCt = dColors.size();
      Dimension  area = new Dimension
         (tota.width  -2 *BORDER, tota.height -2 *BORDER);
      // The legend needs one border plus one text line per entry, e.g. 3 entries at line height 15
      // give 52; it needs nothing when there are no entries.
      int     pheight = discCt ==0 ? 0 : (BORDER +discCt *fm.getHeight());
      Dimension psize = new Dimension (area.width, pheight);
      area.height -= psize.height;
      Dimension size  = new Dimension (tota.width, tota.height);
      g.setColor (Color.white);
      size.width  = tota.width;
      size.height = tota.height;
      // Each paint step gets its own Graphics copy, so clip and colour changes in one do not reach
      // the others; each copy is disposed after its step.
      Graphics teil = g.create();
      paintBackground (teil, size);
      teil.dispose();
      g.setColor (Color.black);
      size.width  = area.width;
      size.height = area.height;
      teil = g.create (BORDER, BORDER, area.width, area.height);
      paintAxes       (
         teil,
         size);
      teil.dispose();

      // Series are painted in array order, so later ones cover earlier ones where they cross.
      for (int i = 0; i < values.length; i++)
      {
         g.setColor (colors[i]);
         size.width  = area.width;
         size.height = area.height;
         teil = g.create (BORDER, BORDER, area.width, area.height );
         paintFunction   (
            teil,
            size, values[i]);
         teil.dispose();
      }

      g.setColor (Color.black);
      size.width  = area.width;
      size.height = area.height;
      teil = g.create (BORDER, BORDER, area.width, area.height);
      paintLabels (
         teil,
         size);
      teil.dispose();
      // Legend rows start below the plot area and both of its borders, one line height apart.
      int pOffset = area.height +2 *BORDER;
      for (int i = 0; i < discCt; i++)
      {
         size.width  = psize.width;
         size.height = fm.getHeight();
         teil = g.create (BORDER, pOffset +i *fm.getHeight(), size.width, size.height);
         paintDescription      (
            teil,
            size, (Color)dColors.elementAt (i), (String)dLabels.elementAt (i));
         teil.dispose();
      }
   }

   protected void paintBackground (Graphics goc, Dimension size)
   {
      goc.setColor (Color.white);
      goc.fillRect (0, 0, size.width, size.height);
   }

   protected void paintAxes (Graphics goc, Dimension size)
   {
      final int ARROW_WIDTH = 4;
      final int ARROW_HEIGHT = 10;
      int[][] arrowPoints = new int[2][3];

      // The horizontal axis sits at the row of value getXAxisPosition(), with its arrow at the
      // right edge.
      int ypos = y (getXAxisPosition(), size);
      goc.drawLine (0, ypos, size.width, ypos);
      arrowPoints[0][0] = size.width  -ARROW_HEIGHT;
      arrowPoints[0][1] = size.width;
      arrowPoints[0][2] = size.width  -ARROW_HEIGHT;
      arrowPoints[1][0] = ypos        -ARROW_WIDTH;
      arrowPoints[1][1] = ypos;
      arrowPoints[1][2] = ypos        +ARROW_WIDTH;
      goc.fillPolygon (arrowPoints[0], arrowPoints[1], 3);

      // The vertical axis sits at the column of sample index getYAxisPosition(), with its arrow at
      // the top.
      int xpos = x (getYAxisPosition(), size);
      goc.drawLine (xpos, 0, xpos, size.height);
      arrowPoints[0][0] = xpos        -ARROW_WIDTH;
      arrowPoints[0][1] = xpos;
      arrowPoints[0][2] = xpos        +ARROW_WIDTH;
      arrowPoints[1][0] = ARROW_HEIGHT;
      arrowPoints[1][1] = 0;
      arrowPoints[1][2] = ARROW_HEIGHT;
      goc.fillPolygon (arrowPoints[0], arrowPoints[1], 3);
   }

   protected void paintFunction (Graphics goc, Dimension size, int[] data)
   {
      // An empty series draws nothing; a single sample also draws nothing, because segments start
      // at index 1.
      if (data.length==0)
         return;
      int  xOld      = x (0, size);
      int  yOld      = y (data[0], size);
      for (int i = 1; i < data.length; i++)
      {
         int  x      = x (i, size);
         int  y      = y (data[i], size);
         goc.drawLine (xOld, yOld, x, y);
         xOld = x;
         yOld = y;
      }
   }

   protected void paintLabels (Graphics goc, Dimension size)
   {
      FontMetrics fm  = goc.getFontMetrics();
      int ypos     = y (getXAxisPosition(), size);
      String xLabel   = getXAxisLabel();
      // The x letter goes above the axis when the axis lies in the lower half, otherwise below it.
      int fix      = ypos > size.height /2 ? -5 : 5+fm.getHeight();
      goc.drawString (xLabel, size.width -fm.stringWidth (xLabel) -5,
         ypos +fix);
      int xpos     = x (getYAxisPosition(), size);
      String yLabel   = getYAxisLabel();
      // The y letter goes left of the axis when the axis lies in the right half, otherwise right
      // of it.
      fix      = xpos  > size.width  /2 ? -5  -fm.stringWidth (yLabel) : 5;
      goc.drawString (yLabel, xpos    +fix, fm.getHeight() +5);
   }

   protected void paintDescription (Graphics goc, Dimension size,
      Color c, String label)
   {
      FontMetrics fm = goc.getFontMetrics();
      goc.setColor (c);
      goc.fillRect (0, 0, fm.getAscent(), fm.getAscent());
      goc.setColor (Color.black);
      // The text starts one line height to the right of the colour square, which is as wide as the
      // font ascent; its baseline is at the bottom of the square.
      goc.drawString (label, fm.getHeight(), fm.getAscent());
   }

   // --------------------------
   // Plot Operations
   // --------------------------

   protected final int x (int i, Dimension size)
   {
      // Spreads the first series' sample count across the width and clamps to 0 to width-1; e.g.
      // width 400 with 200 samples maps index 50 to 100. Samples beyond that count pile up on the
      // right edge.
      return Math.min (size.width  -1, Math.max (0, i *size.width  /values[0].length));
   }

   protected final int y (int i, Dimension size)
   {
      // Flips y so larger values go up, and clamps into 0 to height-1; e.g. min -75, max 74,
      // height 149, value 0 gives 149 - 75 = 74. Equal min and max count as a range of 1.
      return Math.min (size.height -1, Math.max (0, size.height - size.height *(i  -min) /Math.max (1, max  -min)));
   }

   // -----------------------------
   // Customization Points
   // -----------------------------

   protected int getYAxisPosition()
   {
      // Overridable hooks; the defaults put both axes through zero and label them x and y.
      return 0;
   }

   protected int getXAxisPosition()
   {
      return 0;
   }

   protected String getYAxisLabel()
   {
      return "y";
   }

   protected String getXAxisLabel()
   {
      return "x";
   }

   // ----------
   // "main"-Bit
   // ----------

   public static void main (String[] args)
   {
      JFrame frame = new JFrame ("Test");
      // Seven sawtooth series from -75 to 74, each shifted by 15 against the one before.
      int[][] values = new int[7][200];
      Color[] colors = new Color[7];
      for (int i = 0; i < 7; i++)
      {
         for (int j = 0; j < 200; j++)
            values[i][j] = (15 *i +j) %150 -75;
         colors[i] = new Color ((float)Math.random(), (float)Math.random(),
            (float)Math.random()).darker();
      }
      Graph graph = new Graph (values, colors);
      for (int i = 0; i < 3; i++)
         graph.addDescription (new Color ((float)Math.random(),
            (float)Math.random(), (float)Math.random()).darker(),
               "asdf " +i);
      frame.getContentPane().add (graph);
      frame.pack();
      frame.setVisible (true);
      // Closing the window ends the whole program.
      frame.addWindowListener (new WindowAdapter()
      {
         public void windowClosing (WindowEvent e)
         {
            System.exit (0);
         }
      });
   }
}
