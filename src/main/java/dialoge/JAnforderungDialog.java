/*
 * Form for one Anforderung: a name, a Dienst chosen from a replaceable list, and a count from 1 to
 * Integer.MAX_VALUE. setzeAnforderung fills the fields, and the object changes only when
 * uebernehmen writes them back.
 */
package dialoge;

import basis.Anforderung;
import basis.Dienst;

import solvador.ZahlEingabe;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import listen.KlapplistenModell;
import listen.Liste;

public class JAnforderungDialog extends JPanel {

	private Anforderung anforderung;
	private Liste dienste = new Liste();

	private JTextField name = new JTextField();
	private JComboBox dienst = new JComboBox();
	private KlapplistenModell dienstModell = new KlapplistenModell(dienste);
	private ZahlEingabe anzahl = new ZahlEingabe(1, Integer.MAX_VALUE);

	public JAnforderungDialog() {
		this(new Anforderung());
	}

	public JAnforderungDialog(Anforderung anforderung) {
		setzeAnforderung(anforderung);
		setzeDienste(dienste);

		setLayout(new BorderLayout(5, 5));

		Container panel3 = new JPanel(new GridLayout(0, 1, 5, 5));
		Container panel4 = new JPanel(new GridLayout(0, 1, 5, 5));
		panel3.add(new JLabel("Bezeichnung", JLabel.RIGHT));
		panel4.add(name);
		panel3.add(new JLabel("Dienst", JLabel.RIGHT));
		panel4.add(dienst);
		panel3.add(new JLabel("Anzahl", JLabel.RIGHT));
		panel4.add(anzahl);

		add("West", panel3);
		add("Center", panel4);

		dienst.setModel(dienstModell);
	}

	public Anforderung holeAnforderung() {
		return anforderung;
	}

	/**
	 * The Dienst is looked up in the current list, so call setzeDienste first when setting both; a
	 * later list change does not reselect.
	 */
	public void setzeAnforderung(Anforderung a) {
		anforderung = a;
		name.setText(anforderung.holeName());
		dienst.setSelectedIndex(dienste.indexVon(anforderung.holeDienst()));
		anzahl.setzeWert(anforderung.holeAnzahl());
	}

	public Liste holeDienste() {
		return dienste;
	}

	public void setzeDienste(Liste d) {
		dienste = d;
		dienstModell.setzeListe(dienste);
	}

	/**
	 * The stored Dienst is the entry at the box's selected index in the current list.
	 */
	public void uebernehmen() {
		anforderung.setzeName(name.getText());
		anforderung.setzeAnzahl(anzahl.holeWert());
		anforderung.setzeDienst((Dienst) dienste.holeElement(dienst.getSelectedIndex()));
	}

	@Override
	public void requestFocus() {
		name.requestFocus();
	}

}
