/*
 * Shows the lineup of one service as rows of paired slots. For every requirement instance, slots 0
 * and 1, 2 and 3 and so on share a row, spread over four single-column grids (name, left slot,
 * dash, right slot) that are filled in step so their rows line up. A frozen service gets read-only
 * labels. Otherwise each requirement gets an AnforderungsGruppe whose combo boxes swap ministrants
 * directly in the requirement instance and then rebuild every slot's choices.
 */
package dialoge;

import solvador.GUIFabrik;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;
import instanzen.MinistrantInstanz;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import listen.Iterator;
import listen.KlapplistenModell;
import listen.Liste;

public class AufstellungsAnzeige extends JPanel {

	/**
	 * Editing widgets of one requirement instance: one combo box per slot, each with its own list
	 * model, plus the name field. alteWahl records what each slot showed before the latest
	 * selection, so a change can be checked against it and undone.
	 */
	class AnforderungsGruppe implements ActionListener{

		private JComboBox[] minis;
		private KlapplistenModell[] listenModell;
		private MinistrantInstanz[] alteWahl;
		private AnforderungsInstanz ai;
		JTextField bezeichnung = newJTextField();

		public AnforderungsGruppe(AnforderungsInstanz ai) {

			this.ai = ai;
			minis = new JComboBox[ai.holeAnzahl()];
			listenModell = new KlapplistenModell[minis.length];
			alteWahl = new MinistrantInstanz[minis.length];

			for (int i = 0; i < minis.length; i++) {
				listenModell[i] = new KlapplistenModell(new Liste());
				minis[i] = newJComboBox(listenModell[i]);
			}

			// The models are filled before the listeners are attached, so the initial selections
			// do not reach actionPerformed.
			alternativenAktualisieren();

			for (int i = 0; i < minis.length; i++) {
				minis[i].addActionListener(this);
			}

			bezeichnung.setText(ai.holeName());

			// The name goes back to the requirement on focus loss or when the field is hidden,
			// with no separate confirm step.
			bezeichnung.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					ai.setzeName(bezeichnung.getText());
				}
			});

			bezeichnung.addComponentListener(new ComponentAdapter() {
				public void componentHidden(ComponentEvent e) {
					ai.setzeName(bezeichnung.getText());
				}
			});
		}

		public JComboBox comboBox(int i) {
			return minis[i];
		}

		/**
		 * Each slot's choices are the requirement's alternatives plus the ministrant now in that
		 * slot, so the current holder stays selectable and can be selected by its position.
		 */
		private void alternativenAktualisieren() {
			for (int i = 0; i < minis.length; i++) {
				alteWahl[i] = ai.holeAufstellung(i);
				Liste alternativen = ai.holeAlternativen();
				alternativen.hinzufuegen(alteWahl[i]);
				listenModell[i].setzeListe(alternativen);
				minis[i].setSelectedIndex(alternativen.indexVon(alteWahl[i]));
			}
		}

		/**
		 * Slots pair 0 with 1, 2 with 3, so slot 3 checks slot 2. Cases without a full pair pass:
		 * the last slot of an odd count, no selection, an index past the list, or an empty slot.
		 * Reselecting the same ministrant returns false. Otherwise breaking up a couple needs the
		 * user's yes.
		 */
		private boolean bestaetigen(int minIndex, int neuerIndex) {

			int paarungsIndex;

			if (minIndex % 2 == 0) { // ungerade Mini
				paarungsIndex = minIndex + 1;
			} else { // gerader Mini
				paarungsIndex = minIndex - 1;
			}

			if (paarungsIndex < 0) {
				return true;
			}

			if (paarungsIndex >= minis.length || neuerIndex < 0) {
				return true;
			}
			if (neuerIndex >= listenModell[minIndex].holeListe().holeGroesse()) {
				return true;
			}

			if (alteWahl[paarungsIndex] == null || alteWahl[minIndex] == null) {
				return true;
			}

			if (alteWahl[minIndex].equals(
					(MinistrantInstanz) listenModell[minIndex].holeListe()
							.holeElement(neuerIndex))) {
				return false;
			}

			return (!alteWahl[minIndex].bildetPaerchenMit(alteWahl[paarungsIndex]) || GUIFabrik
					.jaOderNein("Sie sind im Begriff ein Pärchen aufzulösen."
							+ "\n "
							+ "\nSoll die Operation fortgesetzt werden?"));
		}

		public void actionPerformed(ActionEvent e) {

			JComboBox box = (JComboBox) e.getSource();
			int index = 0;
			while (index < minis.length && box != minis[index]) {
				index++;

			}

			// Listeners are removed for the whole update, because setSelectedIndex and the model
			// refresh below would otherwise call this method again for each box.
			for (int i = 0; i < minis.length; i++) {
				minis[i].removeActionListener(this);
			}

			if (!bestaetigen(index, box.getSelectedIndex())) {
				box.setSelectedIndex(listenModell[index].holeListe().indexVon(
						alteWahl[index]));

			} else {
				// The slot's record is read back from the requirement, not from the box. All slots
				// are refreshed because every list is built from the requirement's alternatives,
				// which the swap may change.
				ai.ersetzeADurchB(alteWahl[index],
						(MinistrantInstanz) listenModell[index].holeListe()
								.holeElement(box.getSelectedIndex()));
				alteWahl[index] = ai.holeAufstellung(index);
				alternativenAktualisieren();

			}

			for (int i = 0; i < minis.length; i++) {
				minis[i].addActionListener(this);
			}
		}

		public JComponent holeBezeichnung() {
			return bezeichnung;
		}

		@Override
		protected void finalize() {
			for (int i = 0; i < minis.length; i++) {
				minis[i].removeActionListener(this);
			}
		}

	}

	private static final Vector comboBoxes = new Vector();
	private static final Vector textFields = new Vector();
	private static final Vector labels = new Vector();
	private static final Vector panels = new Vector();

	private final Vector myComboBoxes = new Vector();
	private final Vector myTextFields = new Vector();
	private final Vector myLabels = new Vector();
	private final Vector myPanels = new Vector();

	private final Vector agen = new Vector();

	/**
	 * texte holds names, box the even slots, sep the dash and boxDev the odd slots; sep and boxDev
	 * share the third cell of panel3.
	 */
	public AufstellungsAnzeige(GottesdienstInstanz gdi) {

		super(new BorderLayout(0, 0));

		JPanel texte = newJPanel(new GridLayout(0, 1, 5, 5));
		JPanel box = newJPanel(new GridLayout(0, 1, 5, 5));
		JPanel sep = newJPanel(new GridLayout(0, 1, 5, 5));
		JPanel boxDev = newJPanel(new GridLayout(0, 1, 5, 5));

		Container panel2 = newJPanel(new BorderLayout(5, 5));
		panel2.add("West", sep);
		panel2.add("Center", boxDev);

		Container panel3 = newJPanel(new GridLayout(0, 3, 5, 5));
		panel3.add(texte);
		panel3.add(box);
		panel3.add(panel2);
		add("North", panel3);
		setBorder(new EmptyBorder(5, 5, 5, 5));

		if (gdi.istEingefroren()) {
			initGUIEingefroren(gdi, texte, box, sep, boxDev);
		} else {
			initGUINormal(gdi, texte, box, sep, boxDev);
		}
	}

	private void initGUIEingefroren(GottesdienstInstanz gdi, JPanel texte,
			JPanel box, JPanel sep, JPanel boxDev) {
		Iterator it = gdi.holeAnforderungsInstanzen().holeElemente();

		while (it.hatMehr()) {
			AnforderungsInstanz ai = (AnforderungsInstanz) it.naechstes();

			// Walks the slots two at a time: with 5 slots, i is 1 and then 3, giving rows 0-1 and
			// 2-3. Later rows get an empty panel in place of the name, so each column gains one
			// component per row.
			for (int i = 1; i < ai.holeAnzahl(); i += 2) {
				texte.add(i == 1 ? newJLabel(ai.holeName()) : newJPanel());
				box.add(newJLabel(ai.holeAufstellung(i - 1).darstellung()));
				sep.add(newJLabel("-"));
				boxDev.add(newJLabel(ai.holeAufstellung(i).darstellung()));
			}

			// An odd count leaves one slot, such as slot 4 of 5, shown with a blank dash and right
			// cell. With a single slot this is the first row, so it carries the name.
			if (ai.holeAnzahl() % 2 == 1) {
				texte.add(ai.holeAnzahl() == 1 ? newJLabel(ai.holeName())
						: newJPanel());
				box.add(newJLabel(ai
						.holeAufstellung(ai.holeAnzahl() - 1)
						.darstellung()));
				sep.add(newJLabel(""));
				boxDev.add(newJPanel());
			}
		}
	}

	private void initGUINormal(GottesdienstInstanz gdi, JPanel texte,
			JPanel box, JPanel sep, JPanel boxDev) {
		Iterator it = gdi.holeAnforderungsInstanzen().holeElemente();

		while (it.hatMehr()) {
			AnforderungsInstanz ai = (AnforderungsInstanz) it.naechstes();
			// The group is kept in agen so that finalize can detach its listeners.
			AnforderungsGruppe group = new AnforderungsGruppe(ai);
			agen.add(group);

			for (int i = 1; i < ai.holeAnzahl(); i += 2) {
				texte.add(i == 1 ? group.holeBezeichnung() : newJPanel());
				box.add(group.comboBox(i - 1));
				sep.add(newJLabel("-"));
				boxDev.add(group.comboBox(i));
			}

			if (ai.holeAnzahl() % 2 == 1) {
				texte.add(ai.holeAnzahl() == 1 ? group.holeBezeichnung()
						: newJPanel());
				box.add(group.comboBox(ai.holeAnzahl() - 1));
				sep.add(newJLabel(""));
				boxDev.add(newJPanel());
			}
		}
	}

	private JComboBox newJComboBox(ComboBoxModel model) {
		JComboBox result = newJComboBox();
		result.setModel(model);
		return result;
	}

	private JComboBox newJComboBox() {
		return new JComboBox();
	}

	private JTextField newJTextField() {
		return new JTextField(15);
	}

	private JPanel newJPanel(LayoutManager layout) {
		JPanel result = newJPanel();
		result.setLayout(layout);
		return result;
	}

	private JPanel newJPanel() {
		return new JPanel();
	}

	private JLabel newJLabel(String text) {
		return new JLabel(text);
	}

	/**
	 * First detaches every group's listeners, then copies each of this panel's four widget vectors
	 * into its class-wide counterpart.
	 */
	public void finalize() {

		// für alle AnforderungsgruppenModelle eine finalize() aufrufen
		Enumeration en = agen.elements();
		while (en.hasMoreElements()) {
			((AnforderungsGruppe) en.nextElement()).finalize();
		}

		for (int i = 0; i < 4; i++) {
			Enumeration quelle = null;
			Vector ziel = null;
			switch (i) {
			case 0:
				quelle = myComboBoxes.elements();
				ziel = comboBoxes;
				break;
			case 1:
				quelle = myTextFields.elements();
				ziel = textFields;
				break;
			case 2:
				quelle = myLabels.elements();
				ziel = labels;
				break;
			case 3:
				quelle = myPanels.elements();
				ziel = panels;
				break;
			}
			while (quelle.hasMoreElements()) {
				ziel.add(quelle.nextElement());
			}
		}
	}

}
