/*
 * Shows a Kartei as four lists in a two-by-two grid below a tool bar, and offers new, open, save,
 * save-as, print and info actions from both the tool bar and a menu. The index constants from
 * Konstanten select matching slots in three parallel arrays of element editors, list editors and
 * list views. setzeKartei binds every slot to the lists of one Kartei, so it runs whenever the
 * shown Kartei changes, including after a new or opened one. Most actions first click the view's
 * radio menu item so that this view is selected before they work.
 */
package haupt;

import dateien.Kartei;

import gui.DienstEditor;
import gui.GottesdienstEditor;
import gui.GruppenEditor;
import gui.KarteiElementEditor;
import gui.MinistrantEditor;

import solvador.GUIFabrik;
import solvador.Zwischenablage;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;

import listen.Element;
import listen.JListe;
import listen.Liste;
import listen.ListenEditor;

/** Ermöglicht die Ansicht und Bearbeitung einer Kartei */
public class KarteiAnsicht extends JPanel implements Konstanten {
    
    private final KarteiAnsicht karteiAnsicht = this;
    
    /**
     * Set by the constructor through setzeKartei; the action methods dereference it and rely on
     * that having happened with a non-null Kartei.
     */
    protected Kartei kartei = null;
    
    protected final JToolBar symbolLeiste = new JToolBar();
    
    // Editor- und Listenkomponenten,
    // Zugriff mittels der Konstanten ( MINISTRANT usw.)
    
    protected final KarteiElementEditor elementEditor[]
            = new KarteiElementEditor[4];
    /**
     * Slots are indexed by MINISTRANT, GRUPPE, GOTTESDIENST and DIENST, as with the other two
     * arrays.
     */
    protected final ListenEditor listenEditor[] = new ListenEditor[4];
    protected final JListe jListe[] = new JListe[4];
    
    /**
     * Radio menu item for switching to this view; holeAnsichtWechselnMenueEintrag exposes it, and
     * the actions click it to bring this view forward.
     */
    private final JRadioButtonMenuItem ansicht = new JRadioButtonMenuItem(
    "Kartei");
    
    private JMenu menue;
    
    /** Erzeugt eine KarteiANsicht, die Kartei anzeigt. Dies ist nicht
     * notwendigerweise dieselbe Instanz wie im Hauptprogramm. Wenn sich die
     * angezeigte Kartei ändern soll, muss <code>setzeKartei()</code>
     * aufgerufen werden.
     */
    public KarteiAnsicht(final Kartei kartei) {
        super(new BorderLayout());
        
        // Element editors are created first because each list editor receives its element editor
        // when constructed.
        elementEditor[MINISTRANT] = new MinistrantEditor();
        elementEditor[GRUPPE] = new GruppenEditor();
        elementEditor[GOTTESDIENST] = new GottesdienstEditor();
        elementEditor[DIENST] = new DienstEditor();
        
        final JFrame jf = GUIFabrik.holeWurzelFenster();
        final Container rechts = new JPanel(new GridLayout(2, 2, 5, 5));
        final String titel[] = { "Ministranten", "Gruppen",
        "Gottesdienste", "Dienste" };
        
        // Each slot except GRUPPE gets a plain list editor here; GRUPPE gets its own subclass
        // after the loop, and its list view is registered there too.
        for (int i = 0; i < 4; i++) {
            jListe[i] = new JListe(new Liste());
            if (i != GRUPPE){
                listenEditor[i] =
                        new ListenEditor(jf, new Liste(), elementEditor[i]);
                jListe[i].registriereJListenAktion(listenEditor[i]);
            }
            rechts.add(jListe[i]);
            jListe[i].setBorder(GUIFabrik.border(titel[i]));
        }
        
        // Der Gruppeneditor verhindert das Löschen der Leiterrunde
        
        listenEditor[GRUPPE] =
        (new ListenEditor(jf, new Liste(), elementEditor[GRUPPE]) {
            public void loeschen(final Element e) {
                // Compares by identity with the Kartei's Leiterrunde; holeKartei is called at
                // delete time, so the check follows any later setzeKartei.
                if (e == KarteiAnsicht.this.holeKartei().holeLeiterrunde())
                    GUIFabrik.fehler(
                    "Die Leiterrunde kann nicht gel\u00f6scht werden.");
                else
                    KarteiAnsicht.this.holeKartei().holeGruppen().loeschen(e);
            }
        });
        jListe[GRUPPE].registriereJListenAktion(listenEditor[GRUPPE]);
        
        final JComponent scrollPane = new JScrollPane(rechts);
        scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        add("North", symbolLeiste);
        add("Center", scrollPane);
        
        // Must follow the creation of all four list editors, because setzeKartei calls setzeListe
        // on each slot.
        setzeKartei(kartei);
        
        menue = erzeugeMenue();
        initialisiereSymbolleiste();
    }
    
    /**
     * Common base for menu and tool bar listeners: ap does the work, the root window is repainted
     * afterwards, and any Throwable is reported through GUIFabrik.fehler instead of escaping the
     * event handler.
     */
    private abstract class AL implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            try{
                ap();
                GUIFabrik.holeWurzelFenster().repaint();
            } catch(Throwable t){
                GUIFabrik.fehler(t);
            }
        }
        
        abstract void ap();
    }
    
    /**
     * Tool bar holds the four file actions, then the clipboard copy, paste and cut symbols between
     * two separators.
     */
    private final void initialisiereSymbolleiste() {
        symbolLeiste.setFloatable(false);
        
        neuesSymbol("neu","neue Kartei",new AL(){
            void ap(){ neu(); }
        });
        neuesSymbol("oeffnen", "Kartei \u00f6ffnen", new AL(){
            void ap() { oeffnen(); }
        });
        neuesSymbol("speichern", "Kartei speichern", new AL(){
            void ap(){ speichern(); }
        });
        neuesSymbol("drucken", "Kartei drucken", new AL(){
            void ap(){ drucken(); }
        });
        
        symbolLeiste.addSeparator();
        
        final Zwischenablage za = Zwischenablage.holeZwischenablage();
        symbolLeiste.add(za.erzeugeKopierenSymbol());
        symbolLeiste.add(za.erzeugeEinfuegenSymbol());
        symbolLeiste.add(za.erzeugeAusschneidenSymbol());
        
        symbolLeiste.addSeparator();
    }
    
    private final void neuesSymbol(
    final String name,
    final String tip,
    final ActionListener al){
        symbolLeiste.add(GUIFabrik.erzeugeSymbol(name,tip,al));
    }
    
    private final JMenu erzeugeMenue() {
        final JMenu karteiMenue = new JMenu("Kartei");
        
        definiereEintrag(karteiMenue, "Neu ...", new AL(){
            void ap(){ neu(); }
        });
        definiereEintrag(karteiMenue, "\u00d6ffnen ...", new AL(){
            void ap(){ oeffnen(); }
        });
        definiereEintrag(karteiMenue, "Speichern", new AL(){
            void ap(){ speichern(); }
        });
        definiereEintrag(karteiMenue, "Speichern unter ...", new AL(){
            void ap(){ speichernUnter(); }
        });
        karteiMenue.addSeparator();
        
        definiereEintrag(karteiMenue, "Drucken ...", new AL(){
            void ap(){ drucken(); }
        });
        karteiMenue.addSeparator();
        
        definiereEintrag(karteiMenue, "Info ...", new AL() {
            void ap() { info(); }
        });
        
        return karteiMenue;
    }
    
    /**
     * With wirksam false the item is added disabled and without a listener; the three-argument
     * overload always passes true.
     */
    private final static void definiereEintrag(
    final JMenu menue, final String titel,
    final ActionListener al, final boolean wirksam){
        final JMenuItem eintrag = new JMenuItem(titel);
        if (wirksam){
            eintrag.addActionListener(al);
        } else eintrag.setEnabled(false);
        menue.add(eintrag);
    }
    
    private final static void definiereEintrag(
    final JMenu menue, final String titel,
    final ActionListener al){
        definiereEintrag(menue, titel, al, true);
    }
    
    /**
     * Returns false and keeps the current Kartei when schliessen refuses, which happens when the
     * user chose to save and saving failed.
     */
    boolean neu() {
        ansicht.doClick();
        if (!schliessen()) return false;
        setzeKartei(new Kartei());
        
        return true;
    }
    
    boolean oeffnen() {
        ansicht.doClick();
        if (!schliessen()) return false;
        
        // The file dialog starts from the current Kartei's file; a null result means the user
        // cancelled.
        final File datei = GUIFabrik.karteiOeffnen(kartei.holeDatei());
        if (datei == null) return false;
        
        try {
            GUIFabrik.setzeStatusleistenText("Kartei \u00f6ffnen");
            // The field is replaced only when reading succeeds; on any exception the status text
            // is cleared and false returned.
            kartei = Kartei.oeffneKartei(datei);
            GUIFabrik.setzeStatusleistenText("");
        } catch (Exception ex) {
            GUIFabrik.fehler("Fehler beim Lesen der Datei.");
            GUIFabrik.setzeStatusleistenText("");
            return false;
        }
        
        setzeKartei(kartei);
        return true;
    }
    
    /**
     * An unchanged Kartei counts as saved without writing; one that has never had a file is routed
     * to speichernUnter to ask for a name.
     */
    boolean speichern() {
        ansicht.doClick();
        if (!kartei.istGeaendert()) return true;
        if (kartei.holeDatei() == null) return speichernUnter();
        try {
            GUIFabrik.setzeStatusleistenText("Kartei speichern");
            kartei.speichern();
            GUIFabrik.setzeStatusleistenText("");
            return true;
        } catch (final Exception ex) {
            GUIFabrik.fehler("Fehler beim Schreiben der Datei.");
            GUIFabrik.setzeStatusleistenText("");
            return false;
        }
    }
    
    boolean speichernUnter() {
        ansicht.doClick();
        final File datei = GUIFabrik.karteiSpeichern(kartei.holeDatei());
        if (datei == null) return false;
        try {
            GUIFabrik.setzeStatusleistenText("Kartei speichern");
            // Only IOException is caught here, unlike speichern, which catches any Exception.
            kartei.speichernUnter(datei);
            GUIFabrik.setzeStatusleistenText("");
            return true;
        } catch (final IOException ex) {
            GUIFabrik.fehler("Fehler beim Schreiben der Datei");
            GUIFabrik.setzeStatusleistenText("");
            return false;
        }
    }
    
    /**
     * The question names the file if one exists, otherwise uses a generic text, and is asked only
     * for a changed Kartei. Answering yes saves, and a failed save aborts with false; answering no
     * discards the changes. In both cases kartei.schliessen runs and true is returned.
     */
    boolean schliessen() {
        String str = "";
        if (kartei.holeDatei() == null){
            str = "Die aktuelle Kartei wurde ver\u00e4ndert.";
        } else {
            final File f = kartei.holeDatei();
            str = f.getName()+"\nDie Datei wurde ge\u00e4ndert.";
        }
        str = str + "\n\n\u00c4nderungen speichern?";
        if ( kartei.istGeaendert() && GUIFabrik.jaOderNeinWarnung(str)){
            if (!speichern()) return false;
        }
        kartei.schliessen();
        return true;
    }
    
    /**
     * Asks which of the four lists to print; a cancelled dialog prints nothing. The chosen flags
     * go straight to a new KarteiDruckJob, which is started at once.
     */
    void drucken() {
        final Container liste = new JPanel(new GridLayout(0, 1));
        final AbstractButton ministrantenListe =
                new JCheckBox("Ministrantenliste");
        final AbstractButton gruppenListe =
                new JCheckBox("Gruppenliste");
        final AbstractButton gottesdienstListe =
                new JCheckBox("Gottesdiensteliste");
        final AbstractButton dienste =
                new JCheckBox("Dienste");
        liste.add(ministrantenListe);
        liste.add(gruppenListe);
        liste.add(gottesdienstListe);
        liste.add(dienste);
        
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add("North", new JLabel("Welche Listen sollen gedruckt werden?"));
        panel.add("Center", liste);
        
        if (!GUIFabrik.dialog("Drucken", panel)) return;
        
        // Normal and bold metrics are taken from this panel's current font, so the printout is
        // measured with the font used on screen.
        final Font normalFont = getGraphics().getFont();
        final Font boldFont = normalFont.deriveFont(Font.BOLD);
        
        final KarteiDruckJob kdj = new KarteiDruckJob(
        holeKartei(),
        GUIFabrik.erzeugeFontMetrics(normalFont),
        GUIFabrik.erzeugeFontMetrics(boldFont),
        ministrantenListe.isSelected(),
        gruppenListe.isSelected(),
        gottesdienstListe.isSelected(),
        dienste.isSelected());
        kdj.starten();
    }
    
    void info() {
        ansicht.doClick();
        String str = kartei.holeInfo();
        // A Kartei without info text gets a fixed message instead of null.
        if (str == null) str = "Es liegen keine Informationen vor.";
        GUIFabrik.info(str);
    }
    
    public JMenu holeMenue() { return menue; }
    public JRadioButtonMenuItem holeAnsichtWechselnMenueEintrag() {
        return ansicht;
    }
    
    public Kartei holeKartei(){ return kartei; }
    
    /**
     * Synchronized so that a concurrent switch cannot leave the list views, list editors and
     * element editors bound to different Kartei objects.
     */
    public synchronized void setzeKartei(final Kartei kartei){
        this.kartei = kartei;
        
        jListe[MINISTRANT].setzeListe(kartei.holeMinistranten());
        listenEditor[MINISTRANT].setzeListe(kartei.holeMinistranten());
        
        //Gruppenliste ohne Leiterrunde
        jListe[GRUPPE].setzeListe(kartei.holeEchteGruppen());
        listenEditor[GRUPPE].setzeListe(kartei.holeEchteGruppen());
        
        jListe[GOTTESDIENST].setzeListe(kartei.holeGottesdienste());
        listenEditor[GOTTESDIENST].setzeListe(kartei.holeGottesdienste());
        
        jListe[DIENST].setzeListe(kartei.holeDienste());
        listenEditor[DIENST].setzeListe(kartei.holeDienste());
        
        // Element editors receive the whole Kartei rather than one list.
        for (int i = 0; i < 4; i++)
            elementEditor[i].setzeKartei(kartei);
    }
    
    /**
     * type must be one of the index constants; it opens that list editor's new-element action.
     */
    public void elementHinzufuegen(int type){
        listenEditor[type].neu();
    }
}
