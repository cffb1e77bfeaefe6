/*
 * Edits one service at a time from a list: a combo box picks the service, and the form shows its
 * name and rehearsal. A frozen service gets only the combo and a read-only rehearsal line. Every
 * selection goes through setzeElement, which first writes the form into the previous service via
 * uebernehmen and then loads the new one. The layout is rebuilt only when the frozen state
 * changes. Rehearsal date, time and place are edited in a separate dialog.
 */
package dialoge;

import solvador.DatumFormat;
import solvador.FormatTextFeld;
import solvador.GUIFabrik;
import solvador.ZeitFormat;

import instanzen.GottesdienstInstanz;
import instanzen.Probe;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import listen.Element;
import listen.KlapplistenModell;
import listen.Liste;

import zeit.Datum;
import zeit.Uhrzeit;
import zeit.ZeitKonstanten;

public class GottesdienstInstanzDarstellung extends JPanel {
	private Liste gdis;
	private JComboBox gdiListe;
	private GottesdienstInstanz gdi;
	private KlapplistenModell klm;

	private JTextField bezeichnung = new JTextField();
	private JCheckBox probeCheckbox = new JCheckBox("Probe:");
	private JLabel probeLabel = new JLabel();
	private JButton probeBearbeiten = new JButton("bearbeiten");

	private boolean eingefroren;

	public GottesdienstInstanzDarstellung(Liste gdis) {
		super(new BorderLayout(5, 5));
		klm = new KlapplistenModell(gdis);
		gdiListe = new JComboBox(klm);
		this.gdis = gdis;
		initNormal();

		final GottesdienstInstanzDarstellung diese = this;

		probeBearbeiten.addActionListener(new ActionListener() {

			JPanel opt = new JPanel(new BorderLayout(5, 5));

			JTextField ort = new JTextField();
			JTextField zeit = new FormatTextFeld(new ZeitFormat());
			JTextField datum = new FormatTextFeld(new DatumFormat());

			// The rehearsal form is built on the first click and reused afterwards.
			boolean init = false;

			public void actionPerformed(ActionEvent e) {

				if (!init) {
					init = true;
					Container panel1 = new JPanel(new GridLayout(0, 1, 5, 5));
					Container panel2 = new JPanel(new GridLayout(0, 1, 5, 5));
					opt.add("West", panel2);
					opt.add("Center", panel1);
					panel2.add(new JLabel("Datum", JLabel.RIGHT));
					panel1.add(datum);
					panel2.add(new JLabel("Uhrzeit", JLabel.RIGHT));
					panel1.add(zeit);
					panel2.add(new JLabel("Ort (opt)", JLabel.RIGHT));
					panel1.add(ort);
				}

				// The service comes from the combo's current selection, which shadows the field
				// gdi.
				GottesdienstInstanz gdi = (GottesdienstInstanz) holeElement();
				Probe p = gdi.holeProbe();
				String oString = p.holeOrt();
				ort.setText(oString);
				Datum dDatum = p.holeDatum();
				datum.setText(dDatum.toString());
				Uhrzeit uUhrzeit = p.holeUhrzeit();
				zeit.setText(uUhrzeit.toString());

				if (GUIFabrik.dialog("Probe bearbeiten", opt)) {
					String oNeu = ort.getText();
					// Text that fails to parse keeps the previous time or date; the place is taken
					// as typed.
					try {
						uUhrzeit = new Uhrzeit(zeit.getText());
					} catch (Exception ef) {
					}
					try {
						dDatum = new Datum(datum.getText());
					} catch (Exception ef) {
					}
					p = new Probe(dDatum, uUhrzeit, oNeu);
					gdi.setzeProbe(p);

					probeLabel.setText(datumUhrzeit(p.holeDatum(), p.holeUhrzeit()));

				}

			}
		});

		// Label and button follow the checkbox, and its state goes into the service at once.
		probeCheckbox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				probeLabel.setEnabled(probeCheckbox.isSelected());
				probeBearbeiten.setEnabled(probeCheckbox.isSelected());
				uebernehmen();
			}
		});

		gdiListe.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				setzeElement(diese.gdis.holeElement(gdiListe.getSelectedIndex()));
			}
		});

		bezeichnung.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				uebernehmen();
			}
		});

		setBorder(new EmptyBorder(5, 5, 5, 5));
		// Selecting the first entry fires the combo listener, which loads that service into the
		// form.
		gdiListe.setSelectedIndex(0);
	}

	private void initEingefroren() {
		synchronized (this) {
			eingefroren = true;
			removeAll();
			setLayout(new GridLayout(1, 2, 5, 5));
			add(gdiListe);
			add(probeLabel);
			probeLabel.setEnabled(true);
			repaint();
		}
	}

	private void initNormal() {
		synchronized (this) {
			eingefroren = false;
			removeAll();
			Container panel1 = new JPanel(new GridLayout(1, 2, 5, 5));
			panel1.add(gdiListe);
			panel1.add(bezeichnung);
			Container panel2 = new JPanel(new BorderLayout(5, 5));
			panel2.add("West", probeCheckbox);
			panel2.add("Center", probeLabel);
			panel2.add("East", probeBearbeiten);
			add("North", panel1);
			add("South", panel2);
			repaint();
		}
	}

	public void setzeIndex(int index) {
		if (index < 0 || index >= gdis.holeGroesse()) {
			return;
		}

		gdiListe.setSelectedIndex(index);
	}

	public void setzeElement(Element e) {
		uebernehmen();
		
		// For the same or a null element, only the commit above takes effect.
		if (gdi == e || e ==null) {
			return;
		} else {
			// gdi is set before loading so the events fired during loading see the new service.
			// The combo listener's call then returns early here, and the checkbox's uebernehmen
			// writes to the new service.
			gdi = (GottesdienstInstanz) e;
			setzeGottesdienstInstanz((GottesdienstInstanz) e);
			gdiListe.repaint();

		}
	}

	private synchronized void setzeGottesdienstInstanz(GottesdienstInstanz i) {
		if (i.istEingefroren()) {
			if (!eingefroren) {
				initEingefroren();
			}
			String pInfo = i.holeProbeString();
			if (pInfo.length() == 0) {
				pInfo = "keine Probe";
			} else {
				pInfo = "Probe: " + pInfo;
			}
			probeLabel.setText(pInfo);
			gdiListe.setSelectedIndex(gdis.indexVon(i));
		} else {
			if (eingefroren) {
				initNormal();
			}
			// The name is set before the checkbox because setSelected fires the change listener.
			// Its uebernehmen copies the name field into this service, so a later set would write
			// the previous service's name into it.
			bezeichnung.setText(i.holeName());
			probeCheckbox.setSelected(i.hatProbe());
			Probe p = i.holeProbe();
			probeLabel.setText(datumUhrzeit(p.holeDatum(), p.holeUhrzeit()));
			gdiListe.setSelectedIndex(gdis.indexVon(i));
		}
	}

	public Element holeElement() {
		return gdis.holeElement(gdiListe.getSelectedIndex());
	}

	/**
	 * Nothing is written while no service is shown or the service is frozen.
	 */
	public void uebernehmen() {
		if (gdi != null && !gdi.istEingefroren()) {
			GottesdienstInstanz gdi = this.gdi;
			gdi.setzeProbe(probeCheckbox.isSelected());
			String alterName = gdi.holeName();
			gdi.setzeName(bezeichnung.getText());
			// The box still holds the old text after a rename, so the service is selected again.
			if (!alterName.equals(gdi.holeName()))
				gdiListe.setSelectedIndex(gdis.indexVon(gdi));
		}
	}

	private String datumUhrzeit(Datum d, Uhrzeit u) {
		// Gives the weekday name looked up by holeWochentag, then the date and the time, separated
		// by commas.
		return ZeitKonstanten.WT_NAMEN[d.holeWochentag()] + ", " + d + ", " + u;
	}

	/**
	 * Outside listeners are notified of every service selection in the combo.
	 */
	public void addActionListener(ActionListener l) {
		gdiListe.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		gdiListe.removeActionListener(l);
	}

	/**
	 * Keeps the same position after the list is replaced, so the shown service becomes the element
	 * at the old index of the new list, or its last one if the new list is shorter. The edits go
	 * into the old service first.
	 */
	public void setzeListe(Liste gottingeter) {
		uebernehmen();
		// For example, old index 4 and a new list of size 3 give index 2. Clearing gdi keeps
		// setzeElement from committing into the old service a second time and from returning early
		// when the new list holds the same object.
		int index = Math.min(gdis.indexVon(gdi), gottingeter.holeGroesse() - 1);
		gdis = gottingeter;
		gdi = null;
		klm.setzeListe(gottingeter);
		setzeElement(gdis.holeElement(index));
		gdiListe.repaint();
	}

}
