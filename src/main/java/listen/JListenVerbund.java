package listen;

import solvador.GUIFabrik;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Verbindet zwei Java-GUI-Listenelemente. Dabei wird im rechten Bereich die
 * Quelle und im linken Bereich die Senke dargestellt. Von der darin
 * ausgewaehlten Elementen wird durch einen Button-Klick die angewaehlte Menge
 * in das senke-Liste uebertragen.
 * 
 */
public class JListenVerbund extends JPanel {
	/** referenz auf diese instanz */
	private final JListenVerbund me = this;

	/** Liste von Elementen in der Quelle. */
	private Liste quelle;

	/** das GUI-Element */
	private final JList jQuelle = new JList();

	/**
	 * Scroll pane for the source list.
	 */
	private JScrollPane quSP;

	/**
	 * Always shows quellenAuswahl, the selectable part of the source, never the full source.
	 */
	private final JListenModell quellenModell;

	/** true, wenn die Liste noch von einem anderen Bereich aus geaendert wird */
	private final boolean quelleEditieren;

	/** Auswaehlbare Elemente der Quelle ohne die Elemente der Senke */
	private Liste quellenAuswahl;

	/** Liste von Elementen in der Senke */
	private Liste senke;

	/** das JScrollPane fuer die Senke */
	private JScrollPane seSP;

	/** das GUI-Element */
	private final JList jSenke = new JList();

	/** das Modell der Senke */
	private final JListenModell senkenModell;

	/** Filter, der alles nicht in der Senke in der Liste haelt */
	private Filter nichtInSenke = new Filter() {
		// Tests membership in the current sink, so the result follows setzeSenke.
		public boolean istGueltig(Element e) {
			return !senke.enthaelt(e);
		}
	};

	/**
	 * Beobachter, der aus der Quelle geloeschte Elemente auch aus der Senke
	 * loescht.
	 * 
	 * @see Liste
	 * @see ListenBeobachter#listeVeraendert(Liste, Element, int)
	 */
	private ListenBeobachter quellenBeobachter = new ListenBeobachter() {
		public void listeVeraendert(Liste lst, Element ele, int aend) {
			// Only deletions are passed on, so the sink never holds an element the source has
			// dropped; additions to the source are ignored here.
			if (aend == ELEMENT_GELOESCHT)
				senke.loeschen(ele);
		}
	};

	/**
	 * Erzeugt einen JListenVerbund.
	 * 
	 * @param eineQuelle
	 *            Liste von Elementen, die ueber das Interface auswaehlbar sein
	 *            sollen
	 * @param eineSenke
	 *            Liste von Elementen, die bereits ueber das Interface ausgewaehlt
	 *            sind
	 */
	public JListenVerbund(Liste eineQuelle, Liste eineSenke) {
		this(eineQuelle, eineSenke, false);
	}

	/**
	 * Erzeugt einen JListenVerbund.
	 * 
	 * @param eineQuelle
	 *            Liste von Elementen, die ueber das Interface auswaehlbar sein
	 *            sollen
	 * @param eineSenke
	 *            Liste von Elementen, die bereits ueber das Interface ausgewaehlt
	 *            sind
	 * @param editieren
	 *            wenn true, kann die Quelle noch in einem anderen Bereich der GUI
	 *            veraendert werden.
	 */
	public JListenVerbund(Liste eineQuelle, Liste eineSenke, boolean editieren) {
		super(new BorderLayout());
		quelleEditieren = editieren;

		JButton b1 = new JButton(GUIFabrik.erzeugeSymbol("pfeil_nach_links"));
		b1.setMargin(new Insets(5, 5, 5, 5));
		JButton b2 = new JButton(GUIFabrik.erzeugeSymbol("pfeil_nach_rechts"));
		b2.setMargin(new Insets(5, 5, 5, 5));

		// Vertical scrollbar always shown and horizontal never, so the list width stays fixed at
		// the size set by klein or gross.
		quSP = new JScrollPane(jQuelle, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		seSP = new JScrollPane(jSenke, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		klein();

		JPanel buttonSpalte = new JPanel(new GridLayout(2, 1, 10, 10));
		buttonSpalte.add(b2);
		buttonSpalte.add(b1);
		buttonSpalte.setBorder(new EmptyBorder(10, 10, 10, 10));

		JPanel mittelPanel = new JPanel(new GridBagLayout());
		mittelPanel.add(buttonSpalte);

		// The source sits on the right (East) and the sink on the left (West), the reverse of
		// reading order.
		add("East", quSP);
		add("Center", mittelPanel);
		add("West", seSP);

		senke = eineSenke;
		// The sink model has to exist before aktualisiereQuellenAuswahl, which reads senke.
		senkenModell = new JListenModell(senke);
		jSenke.setModel(senkenModell);
		jSenke.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jSenke.setValueIsAdjusting(true);

		quelle = eineQuelle;
		quellenModell = new JListenModell(quelle);
		jQuelle.setModel(quellenModell);
		// Builds a first selection; setzeQuelleUndSenke below rebuilds it and also registers the
		// source observer.
		aktualisiereQuellenAuswahl();
		jQuelle
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jQuelle.setValueIsAdjusting(true);
		setzeQuelleUndSenke(quelle, senke);

		// b1 shows the left arrow and moves entries from source to sink.
		b1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hin();
			}
		});

		// b2 shows the right arrow and moves entries from sink back to source.
		b2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				her();
			}
		});
	}

	/**
	 * Fixes both lists at 100 x 100 points; gross uses 150 x 100.
	 */
	public void klein() {
		Dimension dim = new Dimension(100, 100);
		seSP.setPreferredSize(dim);
		seSP.setMinimumSize(dim);
		seSP.setMaximumSize(dim);
		quSP.setPreferredSize(dim);
		quSP.setMinimumSize(dim);
		quSP.setMaximumSize(dim);
		repaint();
	}

	public void gross() {
		Dimension dim = new Dimension(150, 100);
		seSP.setPreferredSize(dim);
		seSP.setMinimumSize(dim);
		seSP.setMaximumSize(dim);
		quSP.setPreferredSize(dim);
		quSP.setMinimumSize(dim);
		quSP.setMaximumSize(dim);
		repaint();
	}

	/**
	 * Setzt eine neue Senke. Alle Veraenderungen in der bisherigen Senke bleiben
	 * ohne Auswirkung.
	 * 
	 * @param eineSenke
	 *            Liste von Elementen, die bereits ueber das Interface ausgweaehlt
	 *            sind
	 */
	public void setzeSenke(Liste eineSenke) {
		// A sink that is the same object as the source is replaced by an empty list, so moving an
		// entry does not remove it from the list it is added to.
		if (eineSenke == quelle)
			eineSenke = new Liste();
		senkenModell.setzeListe(eineSenke);
		senke = eineSenke;
		// The selectable entries depend on the sink, so they are rebuilt after every sink change;
		// as in setzeQuelle, the source observer is off meanwhile, so the rebuild keeps the sink.
		quelle.loescheListenBeobachter(quellenBeobachter);
		aktualisiereQuellenAuswahl();
		quelle.registriereListenBeobachter(quellenBeobachter);
	}

	/**
	 * Setzt eine neue Quelle und eine neue Senke zugleich. Alle Veraenderungen in
	 * der bisherigen Quelle und Senke bleiben ohne Auswirkung.
	 * 
	 * @param eineQuelle
	 *            Liste von Elementen, die ueber das Interface auswaehlbar sein
	 *            sollen
	 * @param eineSenke
	 *            Liste von Elementen, die bereits ueber das Interface ausgewaehlt
	 *            sind
	 */
	public void setzeQuelleUndSenke(Liste eineQuelle, Liste eineSenke) {
		// Same rule as setzeSenke: a sink identical to the source becomes a new empty list.
		if (eineSenke == eineQuelle)
			eineSenke = new Liste();
		senkenModell.setzeListe(eineSenke);
		senke = eineSenke;
		// On the first call from the constructor the observer is not yet registered; removing it
		// is harmless.
		if (quelle != null)
			quelle.loescheListenBeobachter(quellenBeobachter);
		quelle = eineQuelle;
		aktualisiereQuellenAuswahl();
		// The new source is dereferenced here, so it must not be null.
		eineQuelle.registriereListenBeobachter(quellenBeobachter);
	}

	/**
	 * Setzt eine neue Quelle. Alle Veraenderungen in der bisherigen Quelle bleiben
	 * ohne Auswirkung.
	 * 
	 * @param eineQuelle
	 *            Liste von Elementen, die ueber das Interface auswaehlbar sein
	 *            sollen
	 */
	public void setzeQuelle(Liste eineQuelle) {
		if (quelle != null)
			quelle.loescheListenBeobachter(quellenBeobachter);
		quelle = eineQuelle;
		aktualisiereQuellenAuswahl();
		eineQuelle.registriereListenBeobachter(quellenBeobachter);
	}

	/**
	 * Holt die Senke.
	 * 
	 * @return die Senke
	 */
	public Liste holeSenke() {
		return senke;
	}

	/**
	 * Holt die Quelle.
	 * 
	 * @return die Quelle
	 */
	public Liste holeQuelle() {
		return quelle;
	}

	/**
	 * Transferiert Elemente von der Quelle in die Senke.
	 */
	synchronized private void hin() {
		// Each removal shifts later rows up by one, so the k-th selected index is reduced by k.
		// Example: selected 2 and 5 read rows 2 and then 4.
		int indexAbzug = 0;
		int indizies[] = jQuelle.getSelectedIndices();

		for (int i = 0; i < indizies.length; i++, indexAbzug++) {
			Element eintrag = quellenAuswahl
					.holeElement(indizies[i] - indexAbzug);
			quellenAuswahl.loeschen(eintrag);
			// The array is reused to hold the new positions in the sink, which become the sink's
			// selection afterwards.
			indizies[i] = senke.hinzufuegen(eintrag);
			jSenke.ensureIndexIsVisible(indizies[i]);
		}
		// Positions taken early in the loop can move when later entries are inserted before them.
		jSenke.setSelectedIndices(indizies);
		jQuelle.clearSelection();
	}

	/**
	 * Transferiert Elemente von der Senke in die Quelle.
	 */
	synchronized private void her() {
		int indexAbzug = 0;
		int indizies[] = jSenke.getSelectedIndices();

		for (int i = 0; i < indizies.length; i++, indexAbzug++) {
			// Same index correction as in hin, applied to the sink.
			Element eintrag = senke.holeElement(indizies[i] - indexAbzug);
			senke.loeschen(eintrag);
			// Entries go back into quellenAuswahl, not into quelle directly. When editing is on,
			// these are the same object.
			indizies[i] = quellenAuswahl.hinzufuegen(eintrag);
			jQuelle.ensureIndexIsVisible(indizies[i]);
		}
		jQuelle.setSelectedIndices(indizies);
		jSenke.clearSelection();
	}

	/**
	 * {@inheritDoc}
	 */
	protected void finalize() {
		if (quelle != null)
			quelle.loescheListenBeobachter(quellenBeobachter);
	}

	/**
	 * Baut die Auswahl der Quelle ohne die Elemente der Senke neu auf.
	 */
	private void aktualisiereQuellenAuswahl() {
		// When editing is on, quelle itself is used, so the loop below deletes sink elements from
		// the real source. Otherwise a Sicht on the source is used.
		quellenAuswahl = quelleEditieren ? quelle : new Sicht(quelle);
		if (senke != null) {
			// Every element already in the sink is taken out of the selectable entries.
			Iterator i = senke.holeElemente();
			while (i.hatMehr())
				quellenAuswahl.loeschen(i.naechstes());
		}
		quellenModell.setzeListe(quellenAuswahl);
	}
}
