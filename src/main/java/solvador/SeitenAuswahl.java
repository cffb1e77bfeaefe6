package solvador;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

//stellt einen Interaktionsmechanismus zur Verfuegung, ueber den zwischen einem noch nicht festgelegten
//Bereich von Seiten geblaettert werden kann
public class SeitenAuswahl extends JComponent implements IndexListener {

  private final JButton[] buttons=new JButton[] {
    new JButton(GUIFabrik.erzeugeSymbol("zz")),
    new JButton(GUIFabrik.erzeugeSymbol("z")),
    new JButton(GUIFabrik.erzeugeSymbol("v")),
    new JButton(GUIFabrik.erzeugeSymbol("vv"))
  };
  private final JLabel label=new JLabel("xxx von xxx",SwingConstants.RIGHT);
  private       int index=0;

  private IndexListener listener;
  private int anzahl;

  public SeitenAuswahl(IndexListener listener, int startIndex, int anzahl) {
    this.anzahl=Math.max(anzahl,0);
    // The start index is kept within the pages; index -1 makes the setSelectedIndex(start) call
    // below a real change, which sets the label and buttons and notifies the listener.
    int start    =Math.max(0,Math.min(startIndex,this.anzahl-1));
    this.index=-1;
    this.listener=listener;
    setLayout(new BorderLayout(0,0));
    JPanel west=new JPanel(new GridLayout(1,2,0,0));
    west.add(buttons[0]);
    west.add(buttons[1]);
    JPanel ost =new JPanel(new GridLayout(1,2,0,0));
    ost.add(buttons[2]);
    ost.add(buttons[3]);
    add("West",west);
    add("Center",label);
    add("East",ost);
    //setzen der kosmetischen Einstellungen
    Insets insets=new Insets(0,0,0,0);
    for (int i=0; i<4; i++) {
      buttons[i].setMargin(insets);
      buttons[i].setFocusPainted(false);
    }
    // Needs the listener to be set beforehand, since a real change notifies it.
    setSelectedIndex(start); //Initialisierung
    //ActionListener definieren
    //zz
    buttons[0].addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      setSelectedIndex(0);
    }});
    //z
    buttons[1].addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      setSelectedIndex(index-1);
    }});
    //v
    buttons[2].addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      setSelectedIndex(index+1);
    }});
    //vv
    buttons[3].addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      // With anzahl 0 this asks for -1 and nothing happens.
      setSelectedIndex(SeitenAuswahl.this.anzahl-1);
    }});
  }

  public void setSelectedIndex(int index) {
    // Out-of-range or unchanged indices are ignored without notifying the listener.
    if (this.index!=index && index>=0 && index<anzahl) {
      this.index=index;
      String tempIndex=""+(index+1);
      String tempAnzahl=""+anzahl;
      // Pads the index to the width of the count, e.g. 7 of 120 becomes "  7 von 120", so the
      // label width stays steady.
      while (tempIndex.length()<tempAnzahl.length()) {
        tempIndex=" "+tempIndex;
      }
      label.setText(" "+tempIndex+" von "+tempAnzahl+" ");
      buttons[0].setEnabled(  index>  0);
      buttons[1].setEnabled(  index>  0);
      buttons[2].setEnabled(  index<anzahl-1);
      buttons[3].setEnabled(  index<anzahl-1);
      listener.setSelectedIndex(index);
    }
  }

  public int getSelectedIndex() {
    return index;
  }

  public void setzeAnzahl(int anzahl) {
    // At least one page is kept; the label and buttons are refreshed for the new count, and the
    // index shrinks where it must.
    if (anzahl<1) anzahl=1;
    this.anzahl=anzahl;
    int alt=Math.min(index,this.anzahl-1);
    index=-1;
    setSelectedIndex(alt);
  }

  public int holeAnzahl() { return anzahl; }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

}
