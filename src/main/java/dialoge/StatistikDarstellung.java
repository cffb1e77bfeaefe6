/*
 * Builds a four-tab view of a plan's Statistik: summary numbers, a histogram of the gaps between
 * assignments, the pair share over time, and a table with one row per EinzelStatistik. The
 * constructor builds every tab once through a static init method. anzeigen then wraps the whole
 * pane in a modal dialog with an OK button. Options read through Optionen decide whether the pair
 * curve is smoothed and which table columns appear.
 */
package dialoge;

import erstellung.EinzelStatistik;
import erstellung.Statistik;

import solvador.GUIFabrik;
import solvador.Graph;
import solvador.Optionen;

import instanzen.GottesdienstInstanz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import listen.Liste;

public class StatistikDarstellung extends JTabbedPane {
	public StatistikDarstellung(Statistik statistik) {
		add("Zahlen", initZahlen(statistik));
		add("Häufigkeiten", initHaeufigkeiten(statistik));
		add("Pärchen", initPaerchen(statistik));
		add("Einzelstatistiken", initEinzeln(statistik));
	}


	/**
	 * Two single-column grids take right-aligned labels and left-aligned values in the same order,
	 * so row k of each belongs together.
	 */
	private static final JPanel initZahlen(Statistik statistik) {
		Container beschriftung = new JPanel(new GridLayout(0, 1));
		Container werte = new JPanel(new GridLayout(0, 1));
		beschriftung.add(labelR("Anzahl der Gottesdienste"));
		werte.add(labelL(statistik.holeGottesdienstZahl()));
		beschriftung.add(labelR("Anzahl der Anforderungen"));
		werte.add(labelL(statistik.holeAnforderungsZahl()));
		beschriftung.add(labelR("Anzahl der Aufstellungen"));
		werte.add(labelL(statistik.holeAufstellungsZahl()));
		beschriftung.add(labelR("Fehlgeschlagene Aufstellungen"));
		werte.add(labelL(statistik.holeFehlschlaege()));
		beschriftung.add(labelR("Anteil geglückter Paarbildungen"));
		werte.add(labelP(statistik.holePaarAnteil()));
		beschriftung.add(labelR("Mittlere Zahl zur Verfügung stehender Alternativen"));
		werte.add(labelL(statistik.holeAlternativenMittel()));
		beschriftung.add(labelR("Mittleren Zahl von Aufstellungen pro Ministrant"));
		werte.add(labelL(statistik.holeAufstellungsMittel()));
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add("Center", beschriftung);
		panel.add("East", werte);
		return initPanel(panel);
	}
	

	private static final JPanel initHaeufigkeiten(Statistik statistik) {
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add("West", GUIFabrik.labelArea("Dargestellt werden\nhier die relativen\nHäufigkeiten der\nverschiedenen\nWartezeiten\nzwischen zwei\nAufstellungen"));
		final int[] abstandHistogramm = statistik.holeAbstandHistogramm();
		// The band uses one minus the plan's value as its share of the width, centred. For
		// example, a plan value of 0.25 gives 0.75, so on 200 px the band starts at 25 and is 150
		// wide.
		final double eWichtigkeit = 1.0 - statistik.holePlan().holeEWichtigkeit();
		final Color hellRot = new Color(255, 64, 64);
		final Color hellHellRot = new Color(255, 182, 182);
		Graph graph = new Graph(abstandHistogramm, Color.red) {
			protected void paintAxes(Graphics g, Dimension size) {
				int left = (int)(size.width * (1.0 - eWichtigkeit) / 2.0);
				int width = (int)(size.width * eWichtigkeit);
				g.setColor(hellHellRot);
				g.fillRect(left, 0, width, size.height);
				g.setColor(Color.black);
				super.paintAxes(g, size);
			}
			// Placing the y axis at the middle bucket splits the histogram into a short half on
			// the left and a long half on the right, which matches the kurz and lang labels.
			protected int getYAxisPosition() {
				return abstandHistogramm.length / 2;
			}
			protected void paintLabels(Graphics g, Dimension size) {
				FontMetrics fm = g.getFontMetrics();
				int xa = x(getYAxisPosition(), size);
				// The kurz and lang labels sit 5 px above the x axis.
				int ya = y(getXAxisPosition(), size) - 5;
				g.drawString("Häufigkeit", xa + 5, fm.getHeight());
				g.drawString("kurz", 5, ya);
				g.drawString("lang", size.width - 5 - fm.stringWidth("lang"), ya);
			}
			public Dimension getPreferredSize() {
				return new Dimension(120, 120);
			}
		};
		graph.addDescription(hellHellRot, "Optimalbereich");
		panel.add("Center", graph);
		return initPanel(panel);
	}
	
	
	private static final JPanel initPaerchen(Statistik statistik) {
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add("West", GUIFabrik.labelArea("Anteil der aufge-\nstellten Pärchen\nim Verlauf des\nerstellten Plans\nim Vergleich zur\nVorgabe (grün)"));
		// The plan value is scaled to a whole percent and truncated, so 0.375 gives 37. paintAxes
		// draws the green target line at this value through y().
		final int pWichtigkeit = (int)(100.0 * statistik.holePlan().holePWichtigkeit());
		double[] daten = statistik.holePaarAnteilEntwicklung();
		// Smoothing is on unless the option is set otherwise, and it shrinks the curve to at most
		// 120 points.
		if (Optionen.holeOptionen().holeOption("paarkurveglaetten", true))
			daten = glaetten(daten, 120);
		Graph graph = new Graph(daten, 0.0, 1.0) {
			protected void paintAxes(Graphics g, Dimension size) {
				int y = y(pWichtigkeit, size);
				g.setColor(Color.green);
				g.drawLine(0, y, size.width, y);
				g.setColor(Color.black);
				super.paintAxes(g, size);
			}
			protected String getXAxisLabel() {
				return "Zeit";
			}
			protected String getYAxisLabel() {
				return "%";
			}
			public Dimension getPreferredSize() {
				return new Dimension(120, 120);
			}
		};
		graph.addDescription(Color.green, "angestrebter Anteil von Pärchen");
		graph.addDescription(Color.red, "erreichter Anteil von Pärchen");
		panel.add("Center", graph);
		return initPanel(panel);
	}
	
	
	private static final JComponent initEinzeln(Statistik statistik) {
		// Row 0 holds the header names and row 1 the tool tips. A column's position in both rows
		// is its fixed number, used as the renderer's case and as the index into breiten.
		final String[][] spalten = {{"Name", "Zufriedenheit", "Einsätze", "im Paar", "min. Abstand", "mittl. Abstand", "max. Abstand", "angestr. Abstand", "angestr. Häufigkeit", "letzte Aufstellung"}, 
							     {"Name des Ministranten", "Zufriedenheit in Bezug auf Abstände und Pärchen", "Zahl der Aufstellungen", "Zahl der Aufstellungen mit Partner", "minimaler Abstand zw. zwei Aufstellungen", "mittlerer Abstand zw. zwei Aufstellungen", "maximaler Abstand zw. zwei Aufstellungen", "angestrebter Abstand zw. zwei Aufstellungen", "angestrebte Einsatzhäufigkeit", "letzte Aufstellung"}};
		final int[] breiten = {70, 50, 5, 40, 5, 30, 5, 5, 5, 70};
		final Liste liste = statistik.holeEinzelStatistiken();
		// Each character of the option enables one column after Name: a '1' at position j shows
		// column j+1, and Name is always column 0. The default has ones at 0, 1, 4 and 8, so index
		// becomes {0, 1, 2, 5, 9}: Name, Zufriedenheit, Einsätze, mittl. Abstand and letzte
		// Aufstellung.
		String optionen = Optionen.holeOptionen().holeOption("einzelstatistikspalten", "110010001");
		int laenge = 1;
		for (int i = 0; i < optionen.length(); i++) laenge += optionen.charAt(i) == '0' ? 0 : 1;
		final int[] index = new int[laenge];
		index[0] = 0;
		for (int j = 0, i = 1; j < optionen.length(); j++) if (optionen.charAt(j) == '1') index[i++] = j + 1;
		AbstractTableModel atm = new AbstractTableModel() {
			public int getRowCount() {
				return liste.holeGroesse();
			}
			public int getColumnCount() {
				return index.length;
			}
			// Every cell receives the row's whole EinzelStatistik, and the renderer picks the
			// field from the column.
			public Object getValueAt(int rowIndex, int columnIndex) {
				return liste.holeElement(rowIndex);
			}
			// Only visible header names are matched, and the result is the visible column
			// position.
			public int findColumn(String name) {
				for (int i = 0; i < index.length; i++)
					if (spalten[0][index[i]].equals(name)) return i;
				return -1;
			}
			public String getColumnName(int column) {
				return spalten[0][index[column]];
			}
		};
		TableCellRenderer tcr = new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				EinzelStatistik einzel = (EinzelStatistik)value;
				// index maps the visible column back to its fixed number in spalten.
				switch (index[column]) {
					case 0: 
						return new JLabel(einzel.darstellung());
					case 1: 
						return zufriedenheitsAnzeige(einzel.holeZufriedenheit());
					case 2: 
						return new JLabel(einzel.holeAufstellungen() + "");
					case 3: 
						// Shows -- when there are no assignments, which avoids dividing by zero,
						// or when the partner id is 0. Otherwise it shows the count and its
						// percentage: 3 of 8 gives 3 (37.5%).
						if (einzel.holeAufstellungen() == 0 || einzel.holeMini().holePartnerID() == 0) return new JLabel("--");
						int aufstellungenMitPartner = einzel.holeAufstellungenMitPartner();
						double anteil = aufstellungenMitPartner * 100.0 / einzel.holeAufstellungen();
						return new JLabel(aufstellungenMitPartner + " (" + doubleS(anteil) + "%)");
					case 4: 
						if (einzel.holeAufstellungen() == 0) return new JLabel("--");
						return new JLabel(einzel.holeMinAbstand() + "");
					case 5: 
						if (einzel.holeAufstellungen() == 0) return new JLabel("--");
						return new JLabel(doubleS(einzel.holeDurchschnittsAbstand()));
					case 6: 
						if (einzel.holeAufstellungen() == 0) return new JLabel("--");
						return new JLabel(einzel.holeMaxAbstand() + "");
					case 7: 
						return new JLabel(einzel.holeLieblingsPeriode() + "");
					case 8: 
						return new JLabel(einzel.holeLieblingsHaeufigkeit() + "");
					case 9: 
						GottesdienstInstanz instanz = einzel.holeLetztenEinsatz();
						return (instanz == null) ? new JLabel("--") : new JLabel(instanz.holeDatum() + ", " + instanz.holeUhrzeit());
					default:
						return new JLabel("");
				}
			}
		};
		// One renderer serves every cell and no cell is editable. The tool tip is row 1 of spalten
		// for the column under the mouse, or empty outside any column.
		JTable table = new JTable(atm) {
			public TableCellRenderer getCellRenderer(int row, int column) {
				return tcr;
			}
			public boolean isCellEditable(int row, int column) {
				return false;
			}
			public String getToolTipText(MouseEvent e) {
				int spalte = columnAtPoint(e.getPoint());
				return spalte == -1 ? "" : spalten[1][index[spalte]];
			}
		};
		// Reordering stays off because the renderer and the tool tips map the view column position
		// through index, which assumes view order equals model order.
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(true);
		table.setShowGrid(false);
		table.setIntercellSpacing(new Dimension(0, 0));
		table.setBackground(new JPanel().getBackground());
		// Widths come from breiten through the same index map, so a hidden column's width is
		// simply not used.
		Enumeration columns = table.getColumnModel().getColumns();
		for (int i = 0; columns.hasMoreElements(); i++) 
			((TableColumn)columns.nextElement()).setPreferredWidth(breiten[index[i]]);
		JPanel panel = new JPanel(new GridLayout(1, 1, 10, 10));
		panel.add(new JScrollPane(table) {
			public Dimension getPreferredSize() {
				return new Dimension(250, 100);
			}
		});
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		return panel;
	}
	
	
// Algorithmus zum Glätten von Kurven: fasst je zwei Werte zusammen,
// bis die Kurve höchstens die gewünschte Breite hat.
	
	private static final double[] glaetten(double[] verlauf, int breite) {
		if (breite < 4) breite = 4;
		// Each pass halves the length until it fits the target; with a target of 120, 300 values
		// become 150 and then 75.
		while (verlauf.length > breite) {
			// Each pair becomes its mean; an odd last value stays as it is.
			double[] glatt = new double[(verlauf.length + 1) / 2];
			for (int i = 0, j = 0; j < glatt.length; j++, i += 2) {
				glatt[j] = i + 1 < verlauf.length ? (verlauf[i] + verlauf[i + 1]) / 2 : verlauf[i];
			}
			verlauf = glatt;
		}
		return verlauf;
	}

	
	/**
	 * Placing the content North keeps it at its preferred height at the top of the tab instead of
	 * stretching it.
	 */
	private static final JPanel initPanel(JPanel panel) {
		JPanel aussen = new JPanel(new BorderLayout());
		aussen.add("North", panel);
		aussen.setBorder(new EmptyBorder(10, 10, 10, 10));
		return aussen;
	}
	
	private static final JLabel labelR(String text) {
		return new JLabel(text, JLabel.RIGHT);
	}
	
	private static final JLabel labelL(String text) {
		return new JLabel(text, JLabel.LEFT);
	}
	
	private static final JLabel labelL(int wert) {
		return labelL(wert + "");
	}
	
	private static final JLabel labelL(double wert) {
		return labelL(doubleS(wert));
	}
	
	private static final JLabel labelP(double p) {
		return labelL(doubleS(100.0 * p) + "%");
	}
	
	/**
	 * Cuts the string form after two decimals instead of rounding, so 37.5678 becomes 37.56, while
	 * 12.0 stays 12.0.
	 */
	private static final String doubleS(double d) {
		String s = d + "";
		int pos = s.indexOf('.');
		if (pos > 0 && s.length() > pos + 2) s = s.substring(0, pos + 3);
		return s;
	}
	
	
	/**
	 * Clamps the value to 0..1, then blends from red at 0 to green at 1. For example, 0.75 gives
	 * RGB (63, 191, 0) with the text 75.0%.
	 */
	private static final JComponent zufriedenheitsAnzeige(double zufriedenheit) {
		if (zufriedenheit < 0.0) zufriedenheit = 0.0;
		if (zufriedenheit > 1.0) zufriedenheit = 1.0;
		String zufStr = doubleS(100.0 * zufriedenheit) + "%";
		final Color col = new Color((int)(255 * (1.0 - zufriedenheit)), (int)(255 * zufriedenheit), 0);
		JComponent fenster = new JComponent() {
			public void paintComponent(Graphics gr) {
				gr.setColor(col);
				gr.fillRect(0, 0, getWidth(), getHeight());
			}
			public Dimension getPreferredSize() {
				return new Dimension(10, 10);
			}
		};
		fenster.setBorder(new BevelBorder(BevelBorder.LOWERED));
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(fenster);
		panel.add(new JLabel(" " + zufStr));
		return panel;
	}


	public void anzeigen() {
		// The dialog is modal, so show blocks until the OK button disposes it.
		final JDialog dialog = new JDialog(GUIFabrik.holeWurzelFenster(), "Planstatistik", true);
		Container knoepfe = new JPanel(new FlowLayout(FlowLayout.CENTER));
		AbstractButton button = new JButton("OK");
		button.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			}
		);
		knoepfe.add(button);
		Container inhalt = new JPanel(new BorderLayout(5, 5));
		inhalt.add("Center", this);
		inhalt.add("South", knoepfe);
		dialog.getContentPane().add(inhalt);
		dialog.pack();
		dialog.setResizable(false);
		GUIFabrik.zentrieren(dialog);
		dialog.show();
	}
}
