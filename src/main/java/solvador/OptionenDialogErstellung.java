/*
 * Builds two tabs for plan creation: sliders weighting two goals from 0 to 100, and a tab with the
 * default plan length, the plan title and four yes/no checkboxes. holeOptionen fills the widgets
 * from Optionen with the defaults 50, 50, 28, "Ministrantenplan", false, true, false and false,
 * which are also stored for missing keys. setzeOptionen writes every widget back as text under the
 * same keys.
 */
package solvador;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

//Verwendet werden folgende Schluessel:
//  ewichtigkeit (int in [0,100])
//  pwichtigkeit (int in [0,100])
//  standardplanlaenge (int)
//  plantitel (String)
//  alternativenoptimieren ("true","false")
//  planmitassistenterstellen ("true","false")
//  direktstatistik ("true","false")
//  direkteinfrieren ("true","false")

public class OptionenDialogErstellung extends OptionenDialog {
  
  /**
   * Horizontal slider from 0 to 100 starting at 50; values set on it outside that range are
   * clamped by the slider's model.
   */
  private JSlider pwichtigkeitS=new JSlider(0,0,100,50);
  private JSlider ewichtigkeitS=new JSlider(0,0,100,50);
  private ZahlEingabe standardLaengeZ=new ZahlEingabe(0,Integer.MAX_VALUE,28,"Tage");
  private JTextField titelT=new JTextField();
  private JCheckBox alternativenOptimierenC=new JCheckBox("Alternativen optimieren");
  private JCheckBox wizardVerwendenC=new JCheckBox("Pläne mit Assistent erstellen");
  private JCheckBox sofortAnalysierenC=new JCheckBox("Pläne nach Erstellung sofort analysieren");
  private JCheckBox sofortEinfrierenC=new JCheckBox("Pläne nach der Erstellung sofort einfrieren");

  protected OptionenDialogErstellung() {
    super(ERSTELLUNG);
    initialisiereGUI();
  }
  
  private final void initialisiereGUI() {
    //Panel fuer die Prioritaeten
    JPanel prioritaeten=new JPanel(new BorderLayout());
    //ewichtigkeit
    Container ew=new JPanel(new BorderLayout());
    ew.add("North",new JLabel(" Wie wichtig ist die Erfüllung der individuellen Aufstellungshäufigkeit? "));
    ew.add("South",sliderMitLabels("nicht wichtig",ewichtigkeitS,"sehr wichtig"));
    //pwichtigkeit
    Container pw=new JPanel(new BorderLayout());
    pw.add("North",new JLabel(" Wie wichtig ist die Aufstellung von Pärchen? (Partner) "));
    pw.add("South",sliderMitLabels("nicht wichtig",pwichtigkeitS,"sehr wichtig"));
    // The frequency question goes to the top and the pair question to the bottom of the priority
    // tab.
    prioritaeten.add("North",ew);
    prioritaeten.add("South",pw);

    //Panel fuer alle anderen Optionen
    JPanel verschiedenes=new JPanel(new BorderLayout());
    //Gitter fuer Zeitraum und Titel
    Container gitter=new JPanel(new GridLayout(0,2,5,5));
    //Panel fuer die Checkboxen
    Container checkboxen=new JPanel(new GridLayout(0,1));
    //Standardplanlaenge
    gitter.add(new JLabel("Standardzeitraum",SwingConstants.RIGHT));
    // The grid has two columns, so each right-aligned label and the field added after it form one
    // row.
    gitter.add(standardLaengeZ);
    //Plantitel
    gitter.add(new JLabel("Titel des Plans",SwingConstants.RIGHT));
    gitter.add(titelT);
    //Checkboxen
    Container gp=new JPanel(new BorderLayout(5,5));
    // The checkboxes are stacked in a one-column grid below the label and field grid.
    checkboxen.add(alternativenOptimierenC);
    checkboxen.add(wizardVerwendenC);
    checkboxen.add(sofortAnalysierenC);
    checkboxen.add(sofortEinfrierenC);
    gp.add("North",gitter);
    gp.add("South",checkboxen);
    verschiedenes.add("North",gp);

    // Adds a 5-pixel margin on each side of both tab panels.
    prioritaeten.setBorder(new EmptyBorder(5,5,5,5));
    verschiedenes.setBorder(new EmptyBorder(5,5,5,5));

    add("Prioritäten",prioritaeten);
    add("Verschiedenes",verschiedenes);
  }

  public void holeOptionen() {
    //Prioritaeten
    ewichtigkeitS.setValue(opt.holeOption("ewichtigkeit",50));
    pwichtigkeitS.setValue(opt.holeOption("pwichtigkeit",50));

    //andere Optionen
    standardLaengeZ.setzeWert(opt.holeOption("standardplanlaenge",28));
    titelT.setText(opt.holeOption("plantitel","Ministrantenplan"));
    alternativenOptimierenC.setSelected(opt.holeOption("alternativenoptimieren",false));
    // This is the only checkbox whose default is true.
    wizardVerwendenC.setSelected(opt.holeOption("planmitassistenterstellen",true));
    sofortAnalysierenC.setSelected(opt.holeOption("direktstatistik",false));
    sofortEinfrierenC.setSelected(opt.holeOption("direkteinfrieren",false));
  }

  public void setzeOptionen() {
    //Prioritaeten
    opt.definiereOption("ewichtigkeit",""+ewichtigkeitS.getValue());
    opt.definiereOption("pwichtigkeit",""+pwichtigkeitS.getValue());

    //andere Optionen
    opt.definiereOption("standardplanlaenge",""+standardLaengeZ.holeWert());
    // An empty title is stored as "". speichern writes it as an empty line, so after a restart the
    // section is empty and holeOptionen shows "Ministrantenplan" again.
    opt.definiereOption("plantitel",titelT.getText());
    opt.definiereOption("alternativenoptimieren",""+alternativenOptimierenC.isSelected());
    opt.definiereOption("planmitassistenterstellen",""+wizardVerwendenC.isSelected());
    opt.definiereOption("direktstatistik",""+sofortAnalysierenC.isSelected());
    opt.definiereOption("direkteinfrieren",""+sofortEinfrierenC.isSelected());
  }

  //erzeugt ein zentriertes Panel, das nebeneinander
  //das ersteLabel, den Slider und das zweiteLabel zeigt
  private JComponent sliderMitLabels (String ersteLabel, JSlider slider, String zweiteLabel) {
    // FlowLayout keeps the labels and slider at their preferred sizes and centres the row.
    JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER));
    panel.add(new JLabel(ersteLabel));
    panel.add(slider);
    panel.add(new JLabel(zweiteLabel));
    return panel;
  }

}
