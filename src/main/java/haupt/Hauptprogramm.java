/*
 * Builds and runs the main window. The constructor loads the card index and any saved plans from
 * the options. It places the card-index view, the plan view and the page preview as cards of one
 * CardLayout, then wires up the menus, toolbars and status bar. Every menu item and button runs a
 * private action through AL. The ansicht* methods switch the card and keep the status label, the
 * view radio items and the export items in step. beenden closes everything, writes geometry, view
 * and file lists into the options and exits. starten handles look and feel, the splash window and
 * the stored geometry.
 */
package haupt;

import dateien.Datei;
import dateien.Kartei;
import dateien.KarteiBereiniger;
import dateien.Plan;

import dialoge.StatistikDarstellung;

import erstellung.PlanFabrik;
import erstellung.Statistik;

import gui.Plandarstellung;

import solvador.FortschrittAnzeige;
import solvador.GUIFabrik;
import solvador.JPagePreview;
import solvador.Optionen;
import solvador.OptionenDialog;
import solvador.Zwischenablage;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * Hauptprogramm ist das Hauptfenster, das das Programm strukturiert,
 * indem es Menuepunkte, Symbolleisten etc. organisiert. Es enthaelt
 * neben dem Hauptmenue und der Statusleiste eine Leiste zur Umschaltung
 * zwischen Karteiansicht und Planansicht sowie einen CardLayout
 * Panel zur Aufnahme von KarteiAnsicht etc.
 *
 * @see KarteiAnsicht
 * @see PlanAnsicht
 */

public class Hauptprogramm extends JFrame implements Konstanten {    

    /**
     * Hilfsklasse zum Vereinfachen von Actionlistener-Definitionen.
     */

    private abstract class AL implements ActionListener {
        
        /**
         * Runs the subclass action, then repaints the root window registered in the constructor.
         * Because Throwable is caught, errors of any kind are shown through GUIFabrik.fehler
         * instead of escaping into the Swing event thread. The repaint is skipped when ap fails.
         */
        public void actionPerformed(ActionEvent e) {

            try {
                ap();
                GUIFabrik.holeWurzelFenster().repaint();
            } catch (Throwable ex) {
                GUIFabrik.fehler(ex);
            }

        }

        /**
         * Action body supplied by each anonymous subclass; it gets no event, so an action cannot
         * tell which component fired it.
         */
        abstract void ap();
        
    }

    /**
     * Das CardLayout, das es erlaubt, immer nur eine Elementansicht zu
     * betrachten.
     */
    
    private final CardLayout ansicht = new CardLayout();
    
    /**
     * Der Panel, in dem <code>ansicht</code> steckt.
     * Hier werden die Ansichten eingebettet.
     */

    private final JPanel ansichtPanel = new JPanel(ansicht);

    /**
     * Die Komponente, die die Karteiansicht enthaelt, worueber auf die interne
     * Darstellung der Kartei zugegriffen werden kann.
     */

    private KarteiAnsicht karteiAnsicht;

    /**
     * Die Leiste, die die Symbolknoepfe fuer die Planansicht enthaelt.
     * Sie wird erst sinnvoll bestueckt, wenn <code>planAnsicht</code>
     * initialisiert wurde.
     */

    private final JToolBar planAnsichtToolBar = new JToolBar();

    /**
     * Das Container-Objekt, mit dem alle Plaene verwaltet werden.
     */

    private PlanAnsicht planAnsicht = new PlanAnsicht();

    /**
     * Der Menuepunkt, mit dem zur Seitenvorschau gewechselt wird.
     */

    private final JRadioButtonMenuItem seitenVorschauMenuItem =
        new JRadioButtonMenuItem("Seitenvorschau");

    /**
     * Die Leiste, die die Symbolknoepfe fuer die Seitenvorschau enthaelt.
     */

    private final JToolBar seitenVorschauToolBar = new JToolBar();

    /**
     * Hier wird die Seitenvorschau eingebettet.
     */
    
    private JPagePreview seitenVorschau = new JPagePreview();

    /**
     * Mit diesem Label werden die Elemente in der Statusleiste beschriftet,
     * zu denen die aktuell dargestellte Ansicht gehoert.
     */

    private final JLabel ansichtStatusleiste = new JLabel(" Karteiansicht");

    /**
     * Hier werden die Optionen des Programms aufbewahrt.
     */

    private final Optionen opt = Optionen.holeOptionen();

    /**
     * Export-Menuepunkte, die nach Wechsel der Ansicht aktiviert und
     * deaktiviert werden.
     */

    private JMenuItem exportTxt, exportHtml, exportXls, exportTex;

    /**
     * Dateien der beim Beenden geschlossenen Pläne; sie bleiben, wenn das Beenden an der Kartei
     * scheitert, für das nächste Beenden erhalten.
     */

    private final Vector geschlossenePlaene = new Vector();

    /**
     * Build order matters here. karteiAnsicht must exist before erzeugeMenue and
     * initialisiereSymbolleisten read it. erzeugeMenue must run before ansichtKartei or
     * ansichtPlaene, which switch the export items it assigns.
     */
    public Hauptprogramm() {

	/* Fenster anlegen */

        super("Tarcisius");

        // Registered first because every AL action repaints through GUIFabrik.holeWurzelFenster().
        GUIFabrik.setzeWurzelFenster(this);

        setIconImage(GUIFabrik.erzeugeBild("symbol"));

        /* Kartei anlegen */

	Kartei kartei = null;
	
	// With the default startkartei value letztekartei, the file stored under option kartei is
	// reopened, and any failure leaves kartei null. The value oeffnen is handled in starten once
	// the window is visible.
	if (opt.holeOption("startkartei", "letztekartei").
	    equals("letztekartei")) {

	    try {

		kartei = Kartei.oeffneKartei(
		    opt.holeOption("kartei", new File("...")));

	    } catch (Exception ex) {

	        // Kartei nicht lesbar: es wird eine neue angelegt.

	    }

	}

	// Reached when another start mode is set or the stored card index could not be opened; the
	// window then starts with a new Kartei.
	if (kartei == null) {

	    kartei = new Kartei();

	}

	
	/* Optionen zu den Plaenen pruefen */

	if (opt.holeOption("plaeneladen", true)) {

	    // These are the paths written by beenden; with the default empty array no plan is loaded.
	    // A plan that fails to open is skipped on its own, so the others still load.
	    File[] dateien = opt.holeOption("plaene", new File[0]);

	    for (int i = 0; i < dateien.length; i++) {

		try {
		    
		    planAnsicht.planHinzufuegen(Plan.oeffnePlan(dateien[i]));

		} catch (Exception ex) {

		    // nicht schwerwiegend: Plan existiert nicht mehr.

		}

	    }

	}

	
	/*

	  ---------------------------------------------------------------
	  Panels organisieren:
	  ---------------------------------------------------------------
	
	  Jetzt werden die einzelnen Ansichten als Karten im
	  CardLayout untergebracht.
	*/


	JComponent container = new JPanel(new BorderLayout());

	/*
	  Die PlanAnsicht braucht eine Symbolleiste:
	*/

	container.add(BorderLayout.NORTH, planAnsichtToolBar);
	// The plan card is the plan view with its toolbar above it.
	container.add(BorderLayout.CENTER, planAnsicht);
	
	// Karte 3: Seitenvorschau mit eigener Symbolleiste:

	JComponent panelSeitenVorschau = new JPanel(new BorderLayout());

	panelSeitenVorschau.add(BorderLayout.NORTH, seitenVorschauToolBar);
	panelSeitenVorschau.add(BorderLayout.CENTER, seitenVorschau);

        /*
	  Panels dem CardLayout zuordnen:
	*/
	
	ansichtPanel.add("Kartei", karteiAnsicht = new KarteiAnsicht(kartei));
	// The card names Kartei, Plan and Vorschau must match the strings passed to ansicht.show in
	// ansichtKartei, ansichtPlaene and ansichtVorschau.
	ansichtPanel.add("Plan", container);
	ansichtPanel.add("Vorschau", panelSeitenVorschau);

	/*
	  --------------------------------------------------------------
	  MenueBar und Symbolleisten einrichten:
	  --------------------------------------------------------------
	*/
	
	JMenuBar menue = erzeugeMenue();
	
	/*
	  Die Ansichten werden im Bereich Center untergebracht.
	  Im Bereich South wird die Statusleiste mit den Knoepfen
	  fuer den Ansichtwechsel eingerichtet.
	*/
	
	JComponent panelHaupt = new JPanel(new BorderLayout());
	
	/*
	  Die Statusleiste wird durch einen JPanel mit GridLayout ersetzt,
	  so dass sich die beiden vorrangigen Bereiche der Statusleiste
	  in zwei Spalten einteilen lassen:
	*/
	
	JPanel panelStatus = new JPanel(new GridLayout(1, 2, 0, 0));
	// panelStatus splits the bottom bar into two equal columns. The left column holds the two view
	// buttons west of the view label, and the right column holds the shared status bar from
	// GUIFabrik.
	JPanel panelWechseln = new JPanel(new BorderLayout(0, 0));
	JPanel panelUmschalten = new JPanel(new GridLayout(1, 2, 0, 0));

	KarteiSymbolKnopf wechselnKartei = 
	    new KarteiSymbolKnopf(
	        this,
		GUIFabrik.erzeugeSymbol("karteisymbol")
	    );

	// The view buttons are drawn as bare icons with no border.
	wechselnKartei.setBorderPainted(false);
	wechselnKartei.setBorder(new EmptyBorder(0, 0, 0, 0));

	wechselnKartei.setToolTipText(
	    "Klicken Sie hier, um zur Karteiansicht zu gelangen"
	);	

	panelUmschalten.add(wechselnKartei);

	wechselnKartei.addActionListener(
	    new AL() {
		void ap() {
		    ansichtKartei();
		}
	    }
	);
	
	PlanSymbolKnopf wechselnPlan = 
	    new PlanSymbolKnopf(
	        this,
		GUIFabrik.erzeugeSymbol("plansymbol")
	    );

	wechselnPlan.setBorderPainted(false);
	wechselnPlan.setBorder(new EmptyBorder(0, 0, 0, 0));

	wechselnPlan.setToolTipText(
	    "Klicken Sie hier, um zur Planansicht zu gelangen"
	);	

	panelUmschalten.add(wechselnPlan);
	
	wechselnPlan.addActionListener(
	    new AL() {
		void ap() {
		    ansichtPlaene();
		}
	    }
	);

	panelWechseln.add(BorderLayout.WEST, panelUmschalten);
	panelWechseln.add(BorderLayout.CENTER, ansichtStatusleiste);

	panelStatus.add(panelWechseln);
	panelStatus.add(GUIFabrik.holeStatusleiste());

	/* Erhabener Rahmen um die Statusleiste, vertiefte Rahmen um ihre Bereiche */
	
	panelStatus.setBorder(BorderFactory.createRaisedBevelBorder());
	// The view label and the shared status bar get the same lowered frame, so both halves look
	// alike.
	ansichtStatusleiste.setBorder(BorderFactory.createLoweredBevelBorder());
	GUIFabrik.holeStatusleiste().setBorder(
	    BorderFactory.createLoweredBevelBorder()
	);

	panelHaupt.add(BorderLayout.CENTER, ansichtPanel);
	panelHaupt.add(BorderLayout.SOUTH, panelStatus);
	
	getContentPane().add(panelHaupt);

	/*
	  Nun der Zwischenablage mitteilen, fuer welches Fenster sie
	  arbeiten soll:
	*/

	Zwischenablage.holeZwischenablage().registriere(this);

	/*
	  ---------------------------------------------------------------
	  Fenster ausbauen:
	  ---------------------------------------------------------------
	*/
	

	setJMenuBar(menue);

	// Needs karteiAnsicht and planAnsicht to exist, since it fills their toolbars and registers
	// buttons with planAnsicht.
	initialisiereSymbolleisten();
	
	// pack sizes the frame to its preferred size; starten reads getPreferredSize as the default
	// when no coordinates are stored.
	pack();

	/* Listener fuer Fenster schliessen */
	
	addWindowListener(
	    new FensterSchliessHoerer(this)
	);
	
	// Closing the window does nothing by itself. Only FensterSchliessHoerer's call to beenden ends
	// the program, and beenden returns early when a plan or the card index does not close.
	setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

	/* Startansicht ausfuehren */

	String startansicht = opt.holeOption(
	    "startansicht", "letzteansicht"
	);

	// Example: startansicht letzteansicht with a stored ansicht of plaene opens the plan view. Any
	// other value, including kartei or an unknown string, opens the card-index view, so the page
	// preview is never a start view.
	if (startansicht.equals("letzteansicht"))
	    startansicht = opt.holeOption("ansicht", "kartei");

	if (startansicht.equals("plaene"))
	    ansichtPlaene();
	else
	    ansichtKartei();

    }
  
    /**
     * Initialisiere alle Symbolleisten.<p>
     *
     * Die Komponenten muessen bereits initialisiert sein, um auf sie
     * verweisen zu koennen.
     */

    private void initialisiereSymbolleisten() {

	/*

	  --------------------------------------------------------------
	  Karteiansichtsleiste:
	  --------------------------------------------------------------

	  */

	JToolBar ksl = karteiAnsicht.symbolLeiste;
	// All three toolbars get the same five-pixel margin and cannot be dragged off.
	ksl.setBorder(new EmptyBorder(5, 5, 5, 5));
	ksl.setFloatable(false);

	ksl.add(
	    GUIFabrik.erzeugeSymbol(
		"bereinigen",
		"Kartei bereinigen",
		new AL() {
		    void ap() {
			bearbeitenKarteiBereinigen();
		    }
		}
	    )
	);
		     
	// The new-plan button appears on both the card-index and the plan toolbar; both call
	// bearbeitenNeuerPlan, which switches to the plan view first.
	ksl.add(
	    GUIFabrik.erzeugeSymbol(
		"neuerPlan",
		"Plan erstellen",
		new AL() {
		    void ap() {
			bearbeitenNeuerPlan();
		    }
		}
	    )
	);

	/*

	  --------------------------------------------------------------
	  PlanSymbolLeiste:
	  --------------------------------------------------------------
	
	  */
	
	JToolBar psl = planAnsichtToolBar;
	psl.setBorder(new EmptyBorder(5, 5, 5, 5));
	psl.setFloatable(false);
	
	psl.add(
	    GUIFabrik.erzeugeSymbol(
		"neuerPlan",
		"Plan erstellen",
		new AL() {
		    void ap() {
			bearbeitenNeuerPlan();
		    }
		}
	    )
	);
	
	// Open and new-plan are not passed to registriereKomponente, unlike the save, print, preview,
	// freeze and statistics buttons below.
	psl.add(
	    GUIFabrik.erzeugeSymbol(
		"oeffnen",
		"Plan öffnen",
		new AL() {
		    void ap() {
			planAnsicht.oeffnen();
		    }
		}
	    )
	);

	JButton speichern =
	    GUIFabrik.erzeugeSymbol(
		"speichern",
		"Plan speichern",
		new AL() {
		    void ap() {
			planAnsicht.speichern();
		    }
		}
	    );
	
	planAnsicht.registriereKomponente(speichern);
	psl.add(speichern);

	JButton drucken =
	    GUIFabrik.erzeugeSymbol(
		"drucken",
		"Plan drucken",
		new AL() {
		    void ap() {
			planAnsicht.drucken();
		    }
		}
	    );
	
	planAnsicht.registriereKomponente(drucken);
	psl.add(drucken);
	
	psl.addSeparator();	

	// The preview button calls ansichtVorschau, which builds its pages from the selected plan.
	JButton vorschau =
	    GUIFabrik.erzeugeSymbol(
		"lupe1",
		"Seitenvorschau",
		new AL() {
		    void ap() {
			ansichtVorschau();
		    }
		}
	    );

	planAnsicht.registriereKomponente(vorschau);
	psl.add(vorschau);
	
	psl.addSeparator();

	Zwischenablage zwa = Zwischenablage.holeZwischenablage();
        // Zwischenablage builds its own copy, paste and cut buttons, so their actions live there
        // and not in an AL here.
        psl.add(zwa.erzeugeKopierenSymbol());
	psl.add(zwa.erzeugeEinfuegenSymbol());
        psl.add(zwa.erzeugeAusschneidenSymbol());
	psl.addSeparator();	

	JButton pe = 
	    GUIFabrik.erzeugeSymbol(
	        "planEinfrieren",
		"Plan einfrieren",
		new AL() {
		    void ap() {
			bearbeitenPlanEinfrieren();
		    }
		}
	    );

	planAnsicht.registriereKomponente(pe);
	psl.add(pe);

	JButton se = 	
	    GUIFabrik.erzeugeSymbol(
	        "statistik",
		"Statistik",
		new AL() {
		    void ap() {
			bearbeitenStatistikErstellen();
		    }
		}
	    );
	
	planAnsicht.registriereKomponente(se);
	psl.add(se);

	/*

	  --------------------------------------------------------------
	  SeitenVorschaubar:
	  --------------------------------------------------------------
	  
	  */


	JToolBar svb = seitenVorschauToolBar;

	svb.setBorder(new EmptyBorder(5, 5, 5, 5));
	svb.setFloatable(false);

	// The zoom buttons act directly on seitenVorschau, which only has pages once ansichtVorschau
	// has passed it a PlanDruckJob.
	svb.add(
	    GUIFabrik.erzeugeSymbol(
		"groesser",
		"Vergrößern",
		new AL() {
		    void ap() {
			seitenVorschau.zoomIn();
		    }
		}
	    )	    
	);

	svb.add(
	    GUIFabrik.erzeugeSymbol(
		"kleiner",
		"Verkleinern",
		new AL() {
		    void ap() {
			seitenVorschau.zoomOut();
		    }
		}
	    )	    
	);

	svb.add(
	    GUIFabrik.erzeugeSymbol(
		"einsZuEins",
		"Normale Größe",
		new AL() {
		    void ap() {
			seitenVorschau.zoomToNormalSize();
		    }
		}
	    )	    
	);

	svb.add(
	    GUIFabrik.erzeugeSymbol(
		"seitenBreite",
		"Breite einpassen",
		new AL() {
		    void ap() {
			seitenVorschau.zoomToPaperWidth();
		    }
		}
	    )	    
	);

	svb.add(
	    GUIFabrik.erzeugeSymbol(
		"seitenHoehe",
		"Höhe einpassen",
		new AL() {
		    void ap() {
			seitenVorschau.zoomToPaperHeight();
		    }
		}
	    )	    
	);

	svb.add(
	    GUIFabrik.erzeugeSymbol(
		"ganzeSeite",
		"Ganze Seite",
		new AL() {
		    void ap() {
			seitenVorschau.zoomToPaper();
		    }
		}
	    )	    
	);

	svb.addSeparator();

	// Prints through planAnsicht.drucken, the same call as the plan toolbar's print button.
	svb.add(
	    GUIFabrik.erzeugeSymbol(
		"drucken",
		"Drucken",
		new AL() {
		    void ap() {
			planAnsicht.drucken();
		    }
		}
	    )	    
	);


    }

    /**
     * Erzeugt die Menues, die zusammen das Hauptmenue bilden.
     *
     * @return MenueBar, die alle Menues enthaelt.
     */
    
    private JMenuBar erzeugeMenue() {

	JMenuBar menue = new JMenuBar();
	  
	/*
	  
	  --------------------------------------------------------------
	  Menue Datei:
	  --------------------------------------------------------------

	  */

	JMenu menueDatei = new JMenu("Datei");
	menue.add(menueDatei);

	// karteiAnsicht and planAnsicht supply their own Datei submenus, just as they supply the view
	// radio items and the Fenster menu below.
	menueDatei.add(karteiAnsicht.holeMenue());
	menueDatei.add(planAnsicht.holeMenue());
	menueDatei.addSeparator();
	// Beenden takes the same path through beenden as the window close button.
	definiereEintrag(
	    menueDatei,
	    "Beenden",
	    new AL() {
		void ap() {
		    dateiBeenden();
		}
	    }
	);
	
	/*

	  --------------------------------------------------------------
	  Menue Bearbeiten:
	  --------------------------------------------------------------
	  
	  */
	
	JMenu menueBearbeiten = new JMenu("Bearbeiten");
	menue.add(menueBearbeiten);

	// Entries created with false get no listener and stay disabled.
	definiereEintrag(menueBearbeiten, "Rückgängig", null, false);
	definiereEintrag(menueBearbeiten, "Wiederholen", null, false);
	
	menueBearbeiten.addSeparator();

	Zwischenablage za = Zwischenablage.holeZwischenablage();
    
	// The edit entries come ready-made from Zwischenablage, which also owns their actions.
	menueBearbeiten.add(za.holeAusschneidenMenueEintrag());
	menueBearbeiten.add(za.holeKopierenMenueEintrag());
	menueBearbeiten.add(za.holeEinfuegenMenueEintrag());
	menueBearbeiten.add(za.holeLoeschenMenueEintrag());

	menueBearbeiten.addSeparator();

	definiereEintrag(
	    menueBearbeiten,
	    "Kartei bereinigen",
	    new AL() {
		void ap() {
		    bearbeitenKarteiBereinigen();
		}
	    }
	);

	// Each entry switches to the card-index view and passes one Konstanten type code to
	// karteiAnsicht.elementHinzufuegen.
	JMenu menuHinzufuegen = new JMenu("Hinzufügen");
	menueBearbeiten.add(menuHinzufuegen);

	definiereEintrag(
	    menuHinzufuegen,
	    "Ministrant",
	    new AL() {
		void ap() {
		    bearbeitenHinzufuegen(MINISTRANT);
		}
	    }
	);

	definiereEintrag(
	    menuHinzufuegen,
	    "Gruppe",
	    new AL() {
		void ap() {
		    bearbeitenHinzufuegen(GRUPPE);
		}
	    }
	);

	definiereEintrag(
	    menuHinzufuegen,
	    "Gottesdienst",
	    new AL() {
		void ap() {
		    bearbeitenHinzufuegen(GOTTESDIENST);
		}
	    }
	);

	definiereEintrag(
	    menuHinzufuegen,
	    "Dienst",
	    new AL() {
		void ap() {
		    bearbeitenHinzufuegen(DIENST);
		}
	    }
	);

	menueBearbeiten.addSeparator();
	
	definiereEintrag(
	    menueBearbeiten,
	    "Neuer Plan ...",
	    new AL() {
		void ap() {
		    bearbeitenNeuerPlan();
		}
	    }
	);

	// Plan einfrieren and Statistik erstellen both read the Plandarstellung selected in
	// planAnsicht; registriereMenuItem hands these items to planAnsicht.
	planAnsicht.registriereMenuItem(
		definiereEintrag(
		    menueBearbeiten,
		    "Plan einfrieren",
		    new AL() {
			void ap() {
			    bearbeitenPlanEinfrieren();
			}
		    }
		)
	);

	planAnsicht.registriereMenuItem(
	    definiereEintrag(
	        menueBearbeiten,
		"Statistik erstellen",
		new AL() {
		    void ap() {
			bearbeitenStatistikErstellen();
		    }
		}
	    )
	);
	
	/*
	  
	  --------------------------------------------------------------
	  Menue Ansicht:
	  --------------------------------------------------------------

	  */
	  
	JMenu menueAnsicht = new JMenu("Ansicht");
	menue.add(menueAnsicht);

	// The ButtonGroup keeps one of the three view items selected at a time. The ansicht* methods
	// select the matching item themselves, so the group also follows switches made by buttons or
	// exports.
	ButtonGroup ansichtsgruppe = new ButtonGroup();

	JRadioButtonMenuItem item1 = karteiAnsicht.holeAnsichtWechselnMenueEintrag();
	JRadioButtonMenuItem item2 = planAnsicht.holeAnsichtWechselnMenueEintrag();
	JRadioButtonMenuItem item3 = seitenVorschauMenuItem;
	
	ansichtsgruppe.add(item1);
	menueAnsicht.add(item1);

	ansichtsgruppe.add(item2);
	menueAnsicht.add(item2);

	ansichtsgruppe.add(item3);
	menueAnsicht.add(item3);
	
	item1.addActionListener(
	    new AL() {
		void ap() {
		    ansichtKartei();
		}
	    }
	);
	
	item2.addActionListener(
	    new AL() {
		void ap() {
		    ansichtPlaene();
		}
	    }
	);

	item3.addActionListener(
	    new AL() {
		void ap() {
		    ansichtVorschau();
		}
	    }
	);

	planAnsicht.registriereMenuItem(item3);

	/*

	  ---------------------------------------------------------------
	  Menue Export:
	  ---------------------------------------------------------------
	
	  */

	JMenu menueExport = new JMenu("Export");
	menue.add(menueExport);

	// The export items are kept in fields because ansichtKartei and ansichtPlaene enable and
	// disable them on every switch.
	exportTxt = definiereEintrag(
	    menueExport,
	    "nach ASCII ...",
	    new AL() {
		void ap() {
		    exportNachASCII();
		}
	    }
	);
	
	exportHtml = definiereEintrag(
	    menueExport,
	    "nach HTML ...",
	    new AL() {
		void ap() {
		    exportNachHTML();
		}
	    }
	);

	exportTex = definiereEintrag(
	    menueExport,
	    "nach LaTeX ...",
	    new AL() {
		void ap() {
		    exportNachLaTeX();
		}
	    }
	);

	exportXls = definiereEintrag(
	    menueExport,
	    "nach Excel ...",
	    new AL() {
		void ap() {
		    exportNachExcel();
		}
	    }
	);

	planAnsicht.registriereMenuItem(exportTxt);
	planAnsicht.registriereMenuItem(exportHtml);
	planAnsicht.registriereMenuItem(exportTex);
	
	/*

	  --------------------------------------------------------------
	  Menue Fenster
	  --------------------------------------------------------------

	  */
	  
	menue.add(planAnsicht.holeFensterMenue());
	
	/*
	  
	  --------------------------------------------------------------
	  Menue Optionen:
	  --------------------------------------------------------------

	  */
	  
	JMenu menueOptionen = new JMenu("Optionen");
	menue.add(menueOptionen);
	
	// Each of these three entries opens OptionenDialog on its own page.
	definiereEintrag(
	    menueOptionen,
	    "Allgemein ...",
	    new AL() {
		void ap() {
		    optionenAllgemein();
		}
	    }
	);

	definiereEintrag(
	    menueOptionen,
	    "Erstellung ...",
	    new AL() {
		void ap() {
		    optionenErstellung();
		}
	    }
	);

	definiereEintrag(
	    menueOptionen,
	    "Planstatistik ...",
	    new AL() {
		void ap() {
		    optionenPlanstatistik();
		}
	    }
	);

	menueOptionen.addSeparator();

	definiereEintrag(
	    menueOptionen,
	    "Zurücksetzen",
	    new AL() {
		void ap() {
		    optionenZuruecksetzen();
		}
	    }
	);
	    
	/*
	  
	  --------------------------------------------------------------
	  Menue Hilfe:
	  --------------------------------------------------------------

	  */
	  
	JMenu menueHilfe = new JMenu("Hilfe");
	menue.add(menueHilfe);
	
	// Contents and Index are placeholders, disabled and without a listener.
	definiereEintrag(menueHilfe, "Inhalt ...", null, false);
	definiereEintrag(menueHilfe, "Index ...", null, false);
	
	menueHilfe.addSeparator();
	
	definiereEintrag(
	    menueHilfe,
	    "Info ...",
	    new AL() {
		void ap() {
		    hilfeInfo();
		}
	    }
	);

	return menue;

    }
    
    /**
     * Creates an item labelled tag and appends it to menue. With actionListenerUsed false, the
     * listener argument is ignored and the item is disabled. The item is returned so callers can
     * register it or keep it in a field.
     */
    private static final JMenuItem definiereEintrag(
        JMenu menue, 
        String tag,
        ActionListener actionListener, 
        boolean actionListenerUsed
    ) {

	JMenuItem item = new JMenuItem(tag);

	if (actionListenerUsed)
	    item.addActionListener(actionListener);
	else
	    item.setEnabled(false);

	menue.add(item);
    
	return item;
    
    }
    
    /**
     * Shorthand for an active entry with a listener.
     */
    private static final JMenuItem definiereEintrag(
        JMenu menue, 
	String tag,
	ActionListener actionListener
    ) {
      
	return definiereEintrag(menue, tag, actionListener, true);

    }

    /**
     * Same path as closing the window.
     */
    private void dateiBeenden() {

	beenden();

    }


    /** 
     * Bereinigt alle veralteten Daten aus der Kartei, indem der
     * KarteiBereiniger angewendet wird.
     *
     * @see dateien.KarteiBereiniger
     */

    private void bearbeitenKarteiBereinigen() {

	// Switches to the card-index view first, so the card index is in view while the question is
	// asked.
	ansichtKartei();

	if (!GUIFabrik.jaOderNein(
	    "Alle veralteten Daten der Kartei werden gelöscht.\n" +
	    "\n" +
	    "Sind Sie sicher?",
	    false
	))
	    return;

	// Nothing is asked or removed when the user declines; the cleanup runs as a visitor over the
	// card index on the event thread, so the progress display is not shown.
	karteiAnsicht.holeKartei().empfange(
	    new KarteiBereiniger(),
	    new FortschrittAnzeige(
		"Lösche veraltete Daten aus der Kartei."
	    )
	);

    }

    /**
     * typ is one of MINISTRANT, GRUPPE, GOTTESDIENST or DIENST from Konstanten, as passed by the
     * Hinzufügen submenu.
     */
    private void bearbeitenHinzufuegen(final int typ) {

	ansichtKartei();

	karteiAnsicht.elementHinzufuegen(typ);

    }

    private void bearbeitenNeuerPlan() {
	
	ansichtPlaene();

	// When PlanFabrik returns null, nothing is shown, frozen or added.
	Plan plan = PlanFabrik.erzeugePlan(karteiAnsicht.holeKartei());

	if (plan == null)
	    return;
	
	// Both options default to false. When set, the statistics are shown and the plan is frozen
	// before it is added to planAnsicht.
	if (opt.holeOption("direktstatistik", false))
	    new StatistikDarstellung(
		new Statistik(plan)
	    ).anzeigen();

	if (opt.holeOption("direkteinfrieren", false))
	    plan.einfrieren();

	planAnsicht.planHinzufuegen(plan);

    }

    private void bearbeitenPlanEinfrieren() {

	ansichtPlaene();
	
	// Acts on the Plandarstellung currently selected in planAnsicht.
	Plandarstellung pdar = planAnsicht.holePlandarstellung();

	pdar.planEinfrieren();

    }
    
    private void bearbeitenStatistikErstellen() {

	ansichtPlaene();

	// Statistics are built afresh from the selected plan on each call.
	Plandarstellung pdar = planAnsicht.holePlandarstellung();
	Plan plan = pdar.holePlan();
	Statistik stat = new Statistik(plan);

	new StatistikDarstellung(stat).anzeigen();

    }

    /**
     * In the card-index view, ASCII and Excel export are enabled and HTML and LaTeX are disabled,
     * and setzeFenstermenueGraviert is called with true.
     */
    private void ansichtKartei() {

	ansicht.show(ansichtPanel, "Kartei");

	ansichtStatusleiste.setText(" Karteiansicht");
	karteiAnsicht.holeAnsichtWechselnMenueEintrag().setSelected(true);
	planAnsicht.setzeFenstermenueGraviert(true);
	exportTxt.setEnabled(true);
	exportHtml.setEnabled(false);
	exportXls.setEnabled(true);
	exportTex.setEnabled(false);

    }

    /**
     * Export state depends on a selected plan. With no Plandarstellung selected, for example right
     * after a start with no plans loaded, ASCII, HTML and LaTeX are all disabled. Excel is never
     * enabled here, since it exports only the card index.
     */
    private void ansichtPlaene() {
	
	ansicht.show(ansichtPanel, "Plan");

	ansichtStatusleiste.setText(" Planansicht");

	planAnsicht.holeAnsichtWechselnMenueEintrag().setSelected(true);

	planAnsicht.setzeFenstermenueGraviert(false);
	boolean selected = 
	    null != planAnsicht.holePlandarstellung();	
	exportTxt.setEnabled(selected);
	exportXls.setEnabled(false);
	exportHtml.setEnabled(selected);
	exportTex.setEnabled(selected);

    }

    /**
     * Selecting the radio item here keeps the menu in step when the preview is opened from the
     * toolbar. The export items keep their plan-view state. A new PlanDruckJob is built from the
     * selected Plandarstellung's plan on each call.
     */
    private void ansichtVorschau() {

	seitenVorschauMenuItem.setSelected(true);

	ansicht.show(ansichtPanel, "Vorschau");

	ansichtStatusleiste.setText(" Seitenvorschau");

	seitenVorschau.setPages(
	    new PlanDruckJob(planAnsicht.holePlandarstellung().holePlan())
	);
  
    }

    private void exportNachASCII() {

	// GUIFabrik.dateiSpeichern returns null when no file was chosen, and then nothing is written.
	File datei = GUIFabrik.dateiSpeichern(".txt", "Textdatei", null);

	if (datei == null)
	    return;

	ExportManager em = ExportManager.holeExportManager();

	try {

	    // The target follows the selected view item. In the card-index view the Kartei is written;
	    // otherwise, including from the page preview, the plan of the selected Plandarstellung is
	    // written. The ansicht call refreshes the view and export items before writing.
	    if (karteiAnsicht.holeAnsichtWechselnMenueEintrag().isSelected()) {
		ansichtKartei();
		em.speichernAlsASCII(karteiAnsicht.holeKartei(), datei);
	    } else {
		ansichtPlaene();
		em.speichernAlsASCII(
		   planAnsicht.holePlandarstellung().holePlan(),
		   datei
		);
	    }

	} catch (IOException ex) {

	    // Only IOException is caught here; other exceptions reach AL, which reports them as well.
	    GUIFabrik.fehler("Fehler beim Schreiben\nder Datei");

	}

    }
    
    private void exportNachHTML() {

	File datei = GUIFabrik.dateiSpeichern(".html", "HTML-Datei", null);

	if (datei == null)
	    return;

	try {

	    ExportManager em = ExportManager.holeExportManager();

	    // HTML always exports the selected plan, never the card index.
	    em.speichernAlsHTML(
	        planAnsicht.holePlandarstellung().holePlan(),
		datei
	    );
		
	} catch (IOException ex) {

	    GUIFabrik.fehler("Fehler beim Schreiben\nder Datei");

	}

    }

    /**
     * Works like exportNachHTML but writes LaTeX source for the selected plan.
     */
    private void exportNachLaTeX() {

	File datei = GUIFabrik.dateiSpeichern(".tex", "LaTeX Quellcode", null);

	if (datei == null)
	    return;

	try {

	    ExportManager em = ExportManager.holeExportManager();

	    em.speichernAlsTEX(
	        planAnsicht.holePlandarstellung().holePlan(),
		datei
	    );
		
	} catch (IOException ex) {

	    GUIFabrik.fehler("Fehler beim Schreiben\nder Datei");

	}

    }

    private void exportNachExcel() {

	File datei = GUIFabrik.dateiSpeichern(".xls", "Excel-Datei", null);

	if (datei == null)
	    return;

	try {

	    ExportManager em = ExportManager.holeExportManager();

	    // Excel export always writes the card index, whichever view is shown.
	    em.speichernAlsXLS(karteiAnsicht.holeKartei(), datei);
		
	} catch (IOException ex) {

	    GUIFabrik.fehler("Fehler beim Schreiben\nder Datei");

	}

    }
    
    private void optionenAllgemein() {

	OptionenDialog.anzeigen(OptionenDialog.ALLGEMEIN);

    }

    private void optionenErstellung() {

	OptionenDialog.anzeigen(OptionenDialog.ERSTELLUNG);

    }

    private void optionenPlanstatistik() {

	OptionenDialog.anzeigen(OptionenDialog.STATISTIK);

    }

    private void optionenZuruecksetzen() {

	// The options are reset only if the user confirms.
	if (GUIFabrik.jaOderNein(
	        "Benutzerdefinierte Einstellungen\n" +
		"werden auf ihre Standardwerte " +
		"zurückgesetzt.\n" +
		" \n" +
		"Sind Sie sicher?"
	))

	    opt.zuruecksetzen();
    }

    /**
     * Answers with the fixed message that no help system exists.
     */
    private void hilfeInhalt() {
    
	GUIFabrik.fehler("Es existiert noch kein Hilfesystem.");
    
    }

    private void hilfeIndex() {
    
	GUIFabrik.fehler("Es existiert noch kein Hilfesystem.");
    
    }

    private void hilfeInfo() {

	GUIFabrik.info(
	    "(c) 2001 by\n" +
	    "Max Beispiel (max@beispiel.example)\n" +
	    "und\n" +
	    "Erika Muster (erika@muster.example)"
	);

    }

    /**
     * Closes every open plan, then the card index. Only if every close succeeds does it store the
     * options and exit. A plan or card index that does not close is brought into view and the
     * method returns, leaving the program running.
     */
    public void beenden() {

	/* Plaene speichern oder zumindest checken */

	Vector vp = geschlossenePlaene;

	// Walks from the last plan down to index 0, so that if closing drops a plan from planAnsicht,
	// the indices still to visit do not shift.
	for (int i = planAnsicht.holeZahlDerPlaene() - 1; i >= 0; i--) {

	    Plandarstellung pdar = planAnsicht.holePlandarstellung(i);
 
	    // On refusal the plan view is shown and that plan's frame is brought to the front and
	    // selected. Plans closed before it stay closed, and their paths stay in
	    // geschlossenePlaene.
	    if (!planAnsicht.schliessen(pdar)) {
		ansichtPlaene();
		pdar.moveToFront();
		planAnsicht.setSelectedFrame(pdar);
		return;
	    }

	    File f = pdar.holePlan().holeDatei();

	    // Plans without a file are not remembered, and a path already listed is not added twice,
	    // for example after a second attempt to quit.
	    if (f != null && !vp.contains(f.getPath()))
		vp.addElement(f.getPath());

	}
	
	/* Kartei speichern oder zumindest checken */

	Datei kartei = karteiAnsicht.holeKartei();

	// If the card index does not close, the card-index view is shown and no option is written.
	if (!karteiAnsicht.schliessen()) {

	    ansichtKartei();
	    
	    return;
	    
	}

	/* Koordinaten und Ansicht speichern */
	
	Point pos = getLocation();
	Dimension dim = getSize();

	// Stored as four strings: x, y, width and height. For example, a window at (100, 50) sized
	// 800x600 gives {"100", "50", "800", "600"}, which starten reads back through holeOption as an
	// int array.
	opt.definiereOption("koordinaten", new String[] {
	    "" + pos.x,
	    "" + pos.y,
	    "" + dim.width,
	    "" + dim.height
	});

	// Only the card-index item counts as kartei. Both the plan view and the page preview store
	// plaene, which the constructor restores as the plan view.
	if (!karteiAnsicht.holeAnsichtWechselnMenueEintrag().isSelected())
	    opt.definiereOption("ansicht", "plaene");
	else
	    opt.definiereOption("ansicht", "kartei");

	File k = kartei.holeDatei();

	if (k != null)
	    opt.definiereOption("kartei", k.getPath());
	else
	    opt.definiereOption("kartei", "");
	
	// Copies the remembered plan paths into the array the constructor reads back as option plaene.
	String[] dateien = new String[vp.size()];

	for (int i = 0; i < dateien.length; i++ )
	    dateien[i] = (String) vp.elementAt(i);

	opt.definiereOption("plaene", dateien);

	/* Programm verlassen */

	opt.speichern();

	// Options are saved before the window is disposed and the VM exits with status 0.
	dispose();
	System.exit(0);

    }

    /**
     * Sets the look and feel, shows a splash window while the main window is built, applies the
     * stored geometry and finally handles the startkartei mode oeffnen.
     */
    public static final void starten() {

	try {

	    // If the Windows look and feel cannot be set, a warning is printed and the user must
	    // confirm on standard input before startup goes on.
	    UIManager.setLookAndFeel(
		"com.sun.java.swing.plaf.windows.WindowsLookAndFeel"
	    );

        } catch (Exception ex) {

	    System.err.println(
	        "Das Programm TARCISIUS wurde unter Windows 95 entwickelt und"
            );
	    System.err.println("getestet.");
	    System.err.println(
	        "Darum ist beim Betrieb auf anderen Systemen u.U. mit Problemen"
            );
	    System.err.println("zu rechnen.");
	    System.err.println("");

	    while (true) {
	
	        System.err.println("Möchten Sie es trotzdem versuchen? [J/N]");
	    
		char k;

		try {
	    
		    // Reads one character at a time, so the newline after the answer also goes round the
		    // loop and the question is printed again before the next read. The end of the input
		    // counts as "no", like a read error.
		    int zeichen = System.in.read();
		    k = (zeichen == -1 ? 'n' : (char) zeichen);
	     
		} catch (Exception ex1) {

		    System.err.println("Fehler beim Lesen von der Standardeingabe");
		
		    k = 'n';

		}

		// n or N, or a failed read, ends the program; j or J leaves the loop; any other character
		// asks again.
		if (k == 'n' || k == 'N')
		    System.exit(0);

		if (k == 'j' || k == 'J')
		    break;
		
	    }

	    System.err.println("OK, versuche zu starten...");

        }

	Toolkit tk = Toolkit.getDefaultToolkit();

	// The splash image is read from a path relative to the working directory. ImageIcon waits for
	// it to load, so pack sizes the window to the image.
	Image img = tk.createImage("bilder/vorspann.gif");
	Icon ic = new ImageIcon(img);

	JComponent jl = new JLabel(ic);
	jl.setBorder(new BevelBorder(BevelBorder.LOWERED));

	JWindow win = new JWindow();
	win.getContentPane().add(jl);
	win.pack();

	Dimension winSize = win.getSize();
	Dimension screenSize = tk.getScreenSize();
	// Centres the splash. For example, a 400x300 window on a 1024x768 screen is placed at (312,
	// 234).
	win.setLocation((screenSize.width - winSize.width) / 2,
			(screenSize.height - winSize.height) / 2);
	win.show();

	Optionen opt = Optionen.holeOptionen();

	Hauptprogramm fenster;
	fenster = new Hauptprogramm();

	Dimension size = fenster.getPreferredSize();

	// Default geometry when no koordinaten are stored: the top-left screen corner at the preferred
	// size computed by pack.
	int[] vorgabe = {0, 0, size.width, size.height};
	int[] koo = 
	    opt.holeOption("koordinaten", vorgabe);
	fenster.setLocation(koo[0], koo[1]);
	fenster.setSize(koo[2], koo[3]);

	fenster.setVisible(true);
	// The splash stays up until the main window is visible.
	win.dispose();
    
	// The oeffnen mode runs after the window is shown, since the constructor handles only
	// letztekartei.
	if (opt.holeOption("startkartei", "letztekartei").equals("oeffnen"))
	    fenster.karteiAnsicht.oeffnen();

    }
	
    public static void main(String[] args) {

	starten();
    
    }

}
