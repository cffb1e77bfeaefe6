/*
 * Defines one wizard step: its picture, its panel, and whether leaving it forwards or back is
 * allowed.
 */
package gui;

import java.awt.Image;

import javax.swing.JComponent;

public interface Zustand 
{
  public Image holeBild(); // liefert Bild
  public JComponent holeGUI();
  public boolean vor(Zustand naechster);
  public boolean zurueck(Zustand vorheriger);
}
