/*
 * Builds the options tab for program start: two groups of three radio buttons pick the start view
 * and the first file, and a checkbox decides whether open plans are reloaded. A button's position
 * in buttons is also the index of its word in bezeichner, which is what gets stored. holeOptionen
 * loads the keys startansicht, startkartei and plaeneladen into the widgets, and setzeOptionen
 * writes the selection back as text.
 */
package solvador;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OptionenDialogAllgemein extends OptionenDialog {

  private final static int ANSICHT_KARTEI=0;
  private final static int ANSICHT_PLAENE=1;
  private final static int ANSICHT_LETZTE=2;
  private final static int KARTEI_NEU=3;
  private final static int KARTEI_OEFFNEN=4;
  private final static int KARTEI_LETZTE=5;
  /**
   * The order must match buttons and the index constants, because the index links each stored word
   * to its button.
   */
  private final static String[] bezeichner={
    "kartei",
    "plaene",
    "letzteansicht",
    "neu",
    "oeffnen",
    "letztekartei"
  };
    
  private final JRadioButton[] buttons={
    new JRadioButton("Karteiansicht"),
    new JRadioButton("Planansicht"),
    new JRadioButton("Ansicht des letzten Programmendes"),
    new JRadioButton("Neue Kartei anlegen"),
    new JRadioButton("Kartei-öffnen-Dialog anzeigen"),
    new JRadioButton("Kartei des letzten Programmendes")
  };

  private final JCheckBox plaene=new JCheckBox("Nicht geschlossene Pläne bei Programmstart wieder laden");
  
  protected OptionenDialogAllgemein() {
    super(ALLGEMEIN);
    initialisiereGUI();
  }

  private final void initialisiereGUI() {
    //Panel fuer die Start-Ansicht
    Container ansicht=new JPanel(new BorderLayout(5,5));
    JPanel ansichtOben=new JPanel(new GridLayout(0,1));
    // Each group of three shares a ButtonGroup, so at most one start view and one first file are
    // selected at a time.
    ButtonGroup gruppe=new ButtonGroup();
    for (int i=0; i<3; i++) {
      ansichtOben.add(buttons[i]);
      gruppe.add(buttons[i]);
    }
    ansichtOben.setBorder(GUIFabrik.border("Ansicht nach Programmstart"));
    ansicht.add("North",ansichtOben);
    JPanel ansichtUnten=new JPanel(new GridLayout(0,1));
    ButtonGroup gruppeUnten=new ButtonGroup();
    for (int i=3; i<6; i++) {
      ansichtUnten.add(buttons[i]);
      gruppeUnten.add(buttons[i]);
    }
    ansichtUnten.setBorder(GUIFabrik.border("Erste Kartei"));
    ansicht.add("Center",ansichtUnten);
    ansicht.add("South",plaene);

    add("Programmstart",ansicht);
  }

  public void holeOptionen() {
    String startansicht=opt.holeOption("startansicht",bezeichner[ANSICHT_LETZTE]);
    // A word that is not found selects the default button. The search covers all six words, so
    // "neu" stored under startansicht would select a button of the other group.
    buttons[stringNachIndex(startansicht,ANSICHT_LETZTE)].setSelected(true);
    String startkartei=opt.holeOption("startkartei",bezeichner[KARTEI_LETZTE]);
    buttons[stringNachIndex(startkartei,KARTEI_LETZTE)].setSelected(true);
    plaene.setSelected(opt.holeOption("plaeneladen",true));
  }
  
  public void setzeOptionen() {
    int startansicht=ANSICHT_KARTEI;
    int startkartei=0;
    for (int i=0; i<3; i++)
      if (buttons[i].isSelected()) startansicht=i;
    for (int i=3; i<6; i++)
      if (buttons[i].isSelected()) startkartei=i;
    opt.definiereOption("plaeneladen",""+plaene.isSelected());
    opt.definiereOption("startansicht",bezeichner[startansicht]);
    opt.definiereOption("startkartei",bezeichner[startkartei]);
  }
  
  /**
   * Matching is exact and case-sensitive, and values read from the file are not lowercased, so
   * "Kartei" falls back to voreinstellung.
   */
  private final static int stringNachIndex(String text, int voreinstellung) {
    for (int i=0; i<bezeichner.length; i++)
      if (text.equals(bezeichner[i])) return i;
    return voreinstellung;
  }

}
