/*
 * Runs a modal wizard over an array of Zustand steps. Each step's picture is shown on the left and
 * its panel in the centre, through two CardLayouts keyed by the step index. Weiter and Zurück go
 * through setzeZustand, where the current step can refuse the move. On the last step Weiter closes
 * the dialog as finished. Callers use starten, which blocks until the dialog is disposed and
 * returns FERTIG, ABGEBROCHEN or FEHLER.
 */
package gui;

import solvador.GUIFabrik;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class Assistent extends JDialog 
{
  /**
   * FREI and ARBEITEND are internal run states; the public codes are what starten returns.
   */
  private static final int FREI = -1;
  private static final int ARBEITEND = 0;
  public  static final int FEHLER = 1;
  public  static final int ABGEBROCHEN = 2;
  public  static final int FERTIG = 3;
  
  private Zustand[] zustand;
  private int aktuellerZustand = FREI;
  private int status = FREI;
  
  private JButton abbrechen = new JButton("Abbrechen");
  private JButton weiter = new JButton("Weiter >");
  private JButton zurueck = new JButton("< Zurück");
  
  private CardLayout zustandLayout = new CardLayout();
  private CardLayout bildLayout = new CardLayout();
  private JPanel bildPanel = new JPanel(bildLayout);
  private JPanel zustandPanel = new JPanel(zustandLayout);
  
  public Assistent(Frame besitzer, String titel, Zustand[] z)
  {
    super(besitzer, titel, true);
    
    // Copies the caller's array, so later changes to it don't alter the steps. Each picture and
    // panel are registered under the same card name, e.g. step 2 as "2".
    zustand = new Zustand[z.length];
    for (int i = 0; i < zustand.length; i++) {
      zustand[i] = z[i];
      JComponent bild = new JLabel(new ImageIcon(zustand[i].holeBild()));
      bild.setBorder(new BevelBorder(BevelBorder.LOWERED));
      bildPanel.add(""+i, bild);
      zustandPanel.add(""+i, zustand[i].holeGUI());
    }

    Container buttonPanel = new JPanel(new BorderLayout(0,0));
    JPanel m = new JPanel(new GridLayout(1,0,5,5));
    m.add(zurueck);
    m.add(weiter);
    m.add(abbrechen);
    m.setBorder(new EmptyBorder(10,10,10,10));
    buttonPanel.add(m);
    buttonPanel.add("North", new JSeparator(JSeparator.HORIZONTAL));
    // Adding m again moves it from the centre to the east edge, since a component has only one
    // parent.
    buttonPanel.add("East", m);
 
    JPanel allgemein = new JPanel(new BorderLayout(10,10));
    allgemein.setBorder(new EmptyBorder(10,10,10,10));
    allgemein.add("South", buttonPanel);
    allgemein.add("West", bildPanel);
    allgemein.add("Center", zustandPanel);

    setContentPane(allgemein);   

    // Lets Abbrechen work even when an input verifier on the focused field refuses to give up
    // focus.
    abbrechen.setVerifyInputWhenFocusTarget(false);
    abbrechen.addActionListener(new ActionListener() {  
      public void actionPerformed(ActionEvent e) {
        status = ABGEBROCHEN;
        dispose();
      }
    });
    weiter.addActionListener(new ActionListener() {  
      public void actionPerformed(ActionEvent e) {
        // Advances while a later step exists: with three steps, index 1 moves on and index 2
        // finishes.
        if (aktuellerZustand <= zustand.length - 2)
          setzeZustand(+1);
        else {
          status = FERTIG;
          dispose();
        }
      }
    });
    zurueck.addActionListener(new ActionListener() {  
      public void actionPerformed(ActionEvent e) {
        setzeZustand(-1);
      }
    });
  }

  /**
   * Moves one step forward or back. The current step's vor or zurueck sees the target first, and a
   * false result or an exception keeps the dialog where it is.
   */
  private void setzeZustand(int richtung)
  {
    int index = aktuellerZustand + (richtung>0 ? 1 : -1);
    try {
      if (richtung > 0 && !zustand[aktuellerZustand].vor(zustand[index]))
        return;
      if (richtung < 0 && !zustand[aktuellerZustand].zurueck(zustand[index]))
        return;
    } catch (Exception e) {
      GUIFabrik.fehler(e);
      return;
    }

    synchronized (this) {  
      bildLayout.show(bildPanel, ""+index);
      zustandLayout.show(zustandPanel, ""+index);
      zurueck.setEnabled(index>0);
      weiter.setText(index < zustand.length-1 ? "Weiter >" : "Fertig");
      aktuellerZustand = index;
    }
  }

  public int starten()
  {
    synchronized (this) {  
      // A second call while a run is active returns FEHLER at once.
      if (status != FREI)
        return FEHLER;
      status = ARBEITEND;
    }

    bildLayout.show(bildPanel, "0");
    zustandLayout.show(zustandPanel, "0");
    zurueck.setEnabled(false);
    weiter.setText(zustand.length>1 ? "Weiter >" : "Fertig");
    aktuellerZustand = 0;

    pack();
    GUIFabrik.zentrieren(this);   
    try {
      super.show();
    } catch (Exception ex) {
      return FEHLER;
    }
    // Closing the window through its frame leaves the status unchanged and counts as cancelling.
    int s = (status == ARBEITEND ? ABGEBROCHEN : status);
    // Resetting to FREI lets the same dialog be started again.
    status = FREI;
    return s;
  }

  public void show()
  {
    throw new Error("Don't use show(). Use starten() instead!");
  }
}
