/*
 * Builds two tabs for statistics options: one checkbox for smoothing the pair curve and nine
 * checkboxes choosing the columns of the single statistics. The column choice is kept under one
 * key as a string of '0' and '1', where character i belongs to checkbox i. holeOptionen decodes it
 * into the checkboxes, and setzeOptionen encodes them back.
 */
package solvador;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

//ueber diesen Dialog werden
//  die Optionen
//     einzelstatistikspalten
//     paarkurveglaetten
//  veraendert
public class OptionenDialogStatistik extends OptionenDialog {

	/**
	 * Its length must equal the number of checkboxes; here columns 1, 2, 5 and 9 are on.
	 */
	private static final String standard="110010001";
	
	private final JCheckBox[] tabellenSpaltenC= {
		new JCheckBox("Zufriedenheitsbewerung (Häufigkeit und Pärchen)"),
		new JCheckBox("Anzahl der Einsätze"),
		new JCheckBox("Anzahl und Anteil der Einsätze mit Partner"),
		new JCheckBox("minimaler Abstand zwischen zwei Einsätzen"),
		new JCheckBox("mittlerer Abstand zwischen zwei Einsätzen"),
		new JCheckBox("maximaler Abstand zwischen zwei Einsätzen"),
		new JCheckBox("angestrebter Abstand zwischen zwei Einsätzen"),
		new JCheckBox("angestrebte Einsatzhäufigkeit"),
		new JCheckBox("letzter Einsatz")
	};

	private JCheckBox paarKurveGlaettenC=new JCheckBox("Kurve der Paarentwicklung bei Bedarf glätten");

	protected OptionenDialogStatistik() {
    super(STATISTIK);
    initialisiereGUI();
  }

  private final void initialisiereGUI() {
  	//Panel für die Paare
  	JPanel paare=new JPanel(new BorderLayout(5,5));
  	paare.add("North",paarKurveGlaettenC);
		paare.setBorder(new EmptyBorder(5,5,5,5));
  	add("Pärchen",paare);

  	//Panel für die Einzelstatistik
  	JPanel einzel=new JPanel(new BorderLayout(5,5));
  	//Checkboxen
  	Container checkboxen=new JPanel(new GridLayout(0,1));
  	for (int i=0; i<tabellenSpaltenC.length; i++) {
  		checkboxen.add(tabellenSpaltenC[i]);
  	}
    einzel.add("North",GUIFabrik.labelArea("Welche Werte sollen in der Einzelstatistik\nerscheinen?"));
    einzel.add("Center",checkboxen);
    einzel.setBorder(new EmptyBorder(5,5,5,5));
  	add("Einzelstatistik",einzel);
  }

	public void holeOptionen() {
		String spaltenWahl=opt.holeOption("einzelstatistikspalten",standard);
		// A stored string of another length, e.g. "1100", is shown as the default but stays stored
		// until setzeOptionen. Any character other than '1' counts as off.
		if (spaltenWahl.length()!=standard.length()) {
			spaltenWahl=standard;
		}
		for (int i=0; i<tabellenSpaltenC.length; i++) {
			tabellenSpaltenC[i].setSelected(spaltenWahl.charAt(i)=='1');
		}
		paarKurveGlaettenC.setSelected(opt.holeOption("paarkurveglaetten",true));
	}

	public void setzeOptionen() {
		// With all boxes checked the result is "111111111".
		StringBuffer spaltenWahl=new StringBuffer();
		for (int i=0; i<tabellenSpaltenC.length; i++) {
			spaltenWahl.append(tabellenSpaltenC[i].isSelected()?"1":"0");
		}
		opt.definiereOption("einzelstatistikspalten",spaltenWahl.toString());
		opt.definiereOption("paarkurveglaetten",""+paarKurveGlaettenC.isSelected());
	}

}
