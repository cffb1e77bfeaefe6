/*
 * Builds a new Plan from a Kartei, either through a five-step wizard or through one date-range
 * dialog, as chosen by the "planmitassistenterstellen" option. Both paths finish by calling
 * bestuecken with a MeinPlanFehlerBehandler, and they return null on any cancellation or failure.
 * Every wizard step holds the same Plan instance and writes its input into it when moving on.
 * BezugsPlanEingabe casts its next step to RahmenDatenEingabe, and RahmenDatenEingabe casts its
 * next step to GottesdienstOrdnungEingabe, so the order of the step array must stay as it is.
 * Chosen values are kept across runs through the Optionen store.
 */
package erstellung;

import dateien.Kartei;
import dateien.Plan;

import gui.Assistent;
import gui.GottesdienstInstanzEditor;
import gui.Zustand;

import solvador.AnforderungDarstellung;
import solvador.DatumFormat;
import solvador.FormatTextFeld;
import solvador.FortschrittAnzeige;
import solvador.GUIFabrik;
import solvador.NamenDarstellung;
import solvador.Optionen;
import solvador.OptionenDialog;
import solvador.ZahlEingabe;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import listen.JListe;
import listen.Liste;
import listen.ListenEditor;

import zeit.Datum;

public class PlanFabrik {
   /**
    * Option store read by the static helpers and the date defaults. "standardplanlaenge" (default
    * 28) is added to a start day number to get the end, so a start on day n gives an end on day
    * n+28.
    */
   private static final Optionen opt = Optionen.holeOptionen();

   /**
    * First wizard page, showing only text. It always lets the user move forward and never back.
    */
   private static final class StartZustand extends JPanel implements Zustand {
    public StartZustand() {
        super(new GridLayout(1,1));
        add(GUIFabrik.labelArea(
            "Mit diesem Assistent können Sie einen\n"
          + "Ministrantenplan erstellen.\n"
          + " \n"
          + "Dabei wird die aktuell geöffnete Kartei\n"
          + "als Datenbasis verwendet. Zusätzliche Daten\n"
          + "Können im Laufe der Erstellung eingegeben\n"
          + "werden.\n"
          + " \n"
          + "Klicken Sie auf \"Weiter\", um mit der\n"
          + "Erstellung fortzufahren, oder auf \"Abbrechen\",\n"
          + "um abzubrechen."));
    }
    public Image holeBild() { return GUIFabrik.erzeugeBild("planerstellung");}
    public JComponent holeGUI(){return this;}
    public boolean vor(Zustand naechster) { return true;}
    public boolean zurueck(Zustand vorheriger) { return false; }  
    }

   /**
    * Options page: it shows the stored values and, when left in either direction, writes them into
    * the plan and into the option store.
    */
   private static final class OptionenEingabe extends JPanel implements Zustand {
     private Plan p;
     /**
      * Obtained the same way as the outer static field, through Optionen.holeOptionen().
      */
     private Optionen opt = Optionen.holeOptionen();
     /**
      * Wanted number of alternatives, accepted in the range 0 to Integer.MAX_VALUE.
      */
     private ZahlEingabe altAnz = new ZahlEingabe(0,Integer.MAX_VALUE);
     /**
      * The selected index is stored as the display type, so the list order must match the numbers
      * that holeTyp returns.
      */
     private JComboBox anfDar = new JComboBox(AnforderungDarstellung.muster);
     private JComboBox nameDar= new JComboBox(NamenDarstellung.muster);

     public OptionenEingabe(Plan p) {
       super(new BorderLayout(5,5));
       add(BorderLayout.NORTH,GUIFabrik.labelArea(
         "Hier können Sie allgemeine Optionen\n"
         + "zu Erstellung und Darstellung des Plans\n"
         + "angeben."
         ));
         
       // Schaltflächen
       JButton knopf = new JButton("erweitert");
       JPanel knopfPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
       knopfPanel.add(knopf);

       // Eingabefeld
       JPanel eingabePanel=new JPanel(new GridLayout(0,1,5,5));
       JPanel altPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
       altPanel.add(new JLabel("Wunschzahl an Alternativen  "));
       altPanel.add(altAnz);
       eingabePanel.add(altPanel);
       eingabePanel.add(new JLabel("Format der Anforderungsbezeichung"));
       eingabePanel.add(anfDar);
       eingabePanel.add(new JLabel("Format von Personennamen"));
       eingabePanel.add(nameDar);

       // Zusammenbau
       JPanel pp = new JPanel(new BorderLayout(5,5));
       pp.add(BorderLayout.CENTER,eingabePanel);
       pp.add(BorderLayout.SOUTH, knopfPanel);
       JPanel p2 = new JPanel(new BorderLayout(5,5));
       p2.add(BorderLayout.NORTH,pp);
       add(BorderLayout.CENTER,p2);

       // After the extended options dialog closes, the fields are reloaded so that values changed
       // there appear here.
       knopf.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent ev) {
            OptionenDialog.anzeigen(OptionenDialog.ERSTELLUNG);
            aktualisieren();
          }
         });

       // Must be set before aktualisieren, which reads the plan's current display types as
       // fallbacks.
       this.p = p;
       aktualisieren();
     }
     /**
      * Stored options take precedence; without them it falls back to 5 alternatives and to the
      * plan's own display types.
      */
     private void aktualisieren() {
       altAnz.setzeWert(opt.holeOption("alternativenanzahl",5));
       anfDar.setSelectedIndex   (opt.holeOption("anfbezdar",p.holeAnforderungDarstellung().holeTyp()));
       nameDar.setSelectedIndex(opt.holeOption("namedar",p.holeNamenDarstellung().holeTyp()));
     }
     public Image holeBild() { return GUIFabrik.erzeugeBild("planerstellung");}
     public JComponent holeGUI(){return this;}
     /**
      * Applies the three values to the plan and saves them as strings, for example "5", so the
      * next run starts with them; it always returns true.
      */
     public boolean vor(Zustand naechster) {
       p.setzeOptionen(altAnz.holeWert(),anfDar.getSelectedIndex(),nameDar.getSelectedIndex());
       opt.definiereOption("alternativenanzahl",""+altAnz.holeWert());
       opt.definiereOption("anfbezdar",""+anfDar.getSelectedIndex());
       opt.definiereOption("namedar",""+nameDar.getSelectedIndex());
       return true;
     }
     /**
      * Going back also saves, so entries are not lost when the user returns to this page.
      */
     public boolean zurueck(Zustand vorheriger){ return vor(vorheriger); }
   }

   /**
    * Optional reference-plan page: a chosen earlier plan sets the start date of the new plan.
    */
   private static final class BezugsPlanEingabe extends JPanel implements Zustand {
     private Plan p;
     private JCheckBox checkbox = new JCheckBox("Bezugsplan verwenden");
     private JTextField dateiname = new JTextField(15);
     private JButton durchsuchen = new JButton("durchsuchen");

     public BezugsPlanEingabe(Plan p) {
       super(new BorderLayout(5,5));
       add(BorderLayout.NORTH,GUIFabrik.labelArea(
         "Hier können Sie optional einen Plan\n"
         + "angeben, auf den bei der Erstellung\n"
         + "Bezug genommen werden soll.\n"
         + "(Vorgängerplan)"
         ));
         
       JPanel mitte = new JPanel(new BorderLayout(0,0));
       add(BorderLayout.CENTER,mitte);
       JPanel grid = new JPanel(new BorderLayout(5,5));
       mitte.add(BorderLayout.NORTH,grid);
       grid.add(BorderLayout.NORTH,checkbox);
       {
         grid.add(BorderLayout.WEST,new JLabel("Dateiname"));
         grid.add(BorderLayout.CENTER,dateiname);
         JPanel knopfPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         knopfPanel.add(durchsuchen);
         grid.add(BorderLayout.SOUTH,knopfPanel);
       }
       // Always starts unchecked with the inputs disabled, even when a path from a previous run is
       // prefilled.
       checkbox.setSelected(false);
       dateiname.setEnabled(false);
       durchsuchen.setEnabled(false);

       // Keeps the field and the browse button enabled only while the box is checked.
       checkbox.addChangeListener(new ChangeListener() {
           public void stateChanged(ChangeEvent e){
             dateiname.setEnabled(checkbox.isSelected());
             durchsuchen.setEnabled(checkbox.isSelected());
           }
         });

       // A cancelled file dialog returns null and leaves the current text unchanged.
       durchsuchen.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            File datei = GUIFabrik.planOeffnen(null);
            if(datei==null) return;
            dateiname.setText(datei.getAbsolutePath());
          }
         });

       // Prefills the last successfully used reference plan, if one is stored.
       File datei = holeBezugsplan();
       if(datei!=null) {
         dateiname.setText(datei.getAbsolutePath());
       }
       
       this.p = p;
     }
     public Image holeBild() { return GUIFabrik.erzeugeBild("planerstellung");}
     public JComponent holeGUI(){return this;}
     public boolean vor(Zustand naechster) {
       // With the checkbox cleared, no reference plan is set and the date step keeps its own
       // defaults; a reference plan chosen on an earlier pass is dropped with its dates.
       if(!checkbox.isSelected() && p.holeBezugsplan()!=null) {
         // The cast that follows requires the next wizard step to be a RahmenDatenEingabe.
         p.setzeBezugsplan(null);
         ((RahmenDatenEingabe)naechster).setzeDaten(Datum.heute(),
               new Datum(Datum.heute().holeTagnr()+opt.holeOption("standardplanlaenge",28)));
       }
       // The new range starts the day after the reference plan ends; a reference ending on day n
       // gives n+1 to n+1+28 with the default length. Any exception, such as a bad path or an
       // unreadable file, shows an error and keeps the wizard on this page.
       if(checkbox.isSelected()) {
         try {
           File datei = new File(dateiname.getText());
           Plan bzp = Plan.oeffnePlan(datei);
           p.setzeBezugsplan(bzp);
           Datum nachBez = bzp.holeBis().holeMorgen();
           Datum bisDatum = new Datum(nachBez.holeTagnr()
                 + opt.holeOption("standardplanlaenge",28));
           ((RahmenDatenEingabe)naechster).setzeDaten(nachBez,bisDatum);
           // Stored only after the file opened and the dates were set, so a failed path is never
           // remembered.
           setzeBezugsplan(datei);
         }
         catch(Exception e){
           GUIFabrik.fehler("Fehler beim Öffnen des Bezugsplans.");
           return false;
         }
       }
       return true;
     }
     public boolean zurueck(Zustand vorheriger){ return true; }
   }


   /**
    * Date-range page: it sets the plan's first and last day and computes the services in that
    * range.
    */
   private static final class RahmenDatenEingabe extends JPanel implements Zustand {
     Plan p;
     JTextField von = new FormatTextFeld(new DatumFormat());
     JTextField bis = new FormatTextFeld(new DatumFormat());
     public RahmenDatenEingabe(Plan p) {
       super(new BorderLayout(5,5));
       this.p = p;
       add(BorderLayout.NORTH,GUIFabrik.labelArea("Geben Sie hier an, über welchen\nZeitraum sich der erstellte Plan\nerstrecken soll."));
       JPanel grid = new JPanel(new GridLayout(2,2,5,5));
       grid.add(new JLabel("erster Tag",SwingConstants.RIGHT));
       grid.add(von);
       grid.add(new JLabel("letzter Tag",SwingConstants.RIGHT));
       grid.add(bis);
       JPanel mitte = new JPanel(new FlowLayout(FlowLayout.LEFT));
       mitte.add(grid);
       add(BorderLayout.CENTER,mitte);
       // Defaults are today and today plus "standardplanlaenge"; setzeDaten overwrites them when a
       // reference plan is used.
       von.setText(Datum.heute().toString());
       bis.setText(new Datum(Datum.heute().holeTagnr()+opt.holeOption("standardplanlaenge",28)).toString());
     }
     public Image holeBild() { return GUIFabrik.erzeugeBild("planerstellung");}
     public JComponent holeGUI(){return this;}
     /**
      * Invalid date text raises IllegalArgumentException and gets a general message; a PlanFehler
      * shows its own message. Either way the wizard stays here.
      */
     public boolean vor(Zustand naechster) {
       try {
         p.setzeDaten(new Datum(von.getText()), new Datum(bis.getText()));
         p.berechneGottesdienste(new FortschrittAnzeige("Berechne Gottesdienste..."));
       }
       catch(PlanFehler pf){
         GUIFabrik.fehler(pf.getMessage());
         return false;
       }
       catch(IllegalArgumentException e) {
         GUIFabrik.fehler("Eines der Daten ist ungültig.");
         return false;
       }
       // Zustand 3: Gottesdienste berechnet
       if(p.holeZustand()!=3) {
         return false;
       }
       else {
         ((GottesdienstOrdnungEingabe)naechster).aktualisieren();
         return true;
       }
     }
     public boolean zurueck(Zustand vorheriger) {
       // Rücksetzen auf Bezugsplan
       p.setzeBezugsplan(p.holeBezugsplan());
       return true;
     }
     /**
      * Updates both fields and the plan together, so the plan holds these dates even if the user
      * never edits them. BezugsPlanEingabe.vor calls it.
      */
     public void setzeDaten(Datum von,Datum bis) {
       this.von.setText(von.toString());
       this.bis.setText(bis.toString());
       p.setzeDaten(von,bis);
     }
   }

   /**
    * Last wizard page: it lists the computed services and lets the user edit them through a
    * ListenEditor.
    */
   private static final class GottesdienstOrdnungEingabe extends JPanel implements Zustand {
    private Plan p;
    /**
     * Starts with an empty list; aktualisieren replaces it once the services are computed.
     */
    private JListe godis = new JListe(new Liste());
    /**
     * Time in milliseconds of the last list replacement, set by setzeListe.
     */
    private long letzteAenderung = 0;
    private ListenEditor listenEditor;

    public GottesdienstOrdnungEingabe(Plan p) {
        super(new BorderLayout(5,5));
        add(BorderLayout.NORTH,
            GUIFabrik.labelArea("Die folgenden Gottesdienste wurden\n"
              +"gefunden. Sie können die Liste modifizieren\n"
              +"oder nun die Belegung mit Ministrante\n"
              +"starten."));
        add(BorderLayout.WEST, godis);
        this.p = p;
        // The editor edits service instances against this plan and its Kartei; registering it on
        // the list makes list actions open it.
        listenEditor = new ListenEditor(
           GUIFabrik.holeWurzelFenster(), new Liste(),
           new GottesdienstInstanzEditor(p, p.holeKartei()));
        godis.registriereJListenAktion(listenEditor);
    }
    public Image holeBild() { return GUIFabrik.erzeugeBild("planerstellung");}
    public JComponent holeGUI(){return this;}
    /**
     * Always refuses to move forward; this is the last entry in the step array.
     */
    public boolean vor(Zustand naechster) {
        return false;
    }
    /**
     * On confirmation it reapplies the plan's own dates through setzeDaten before returning to the
     * date page; on refusal it stays here.
     */
    public boolean zurueck(Zustand vorheriger) {
        boolean ok = GUIFabrik.jaOderNein("Änderungen an den Gottesdiensten\n"
              +"gehen verloren.\n"
              +"\n"
              +"Sind Sie sicher?");
        if(ok) p.setzeDaten(p.holeVon(),p.holeBis());
        return ok;
    }
    public void aktualisieren() {
        setzeListe(p.holeGottesdienste());
    }
    /**
     * The view and the editor get the same list, so edits made in the editor act on the displayed
     * list.
     */
    public void setzeListe(Liste l) {
        godis.setzeListe(l);
        listenEditor.setzeListe(l);
        letzteAenderung = System.currentTimeMillis();
    }
   }

   /**
    * Dialog panel that bestuecken uses when a requirement cannot be filled for lack of free
    * servers.
    */
   private static final class MeinPlanFehlerBehandler extends JPanel implements PlanFehlerBehandler {
     JLabel gottesdienst = new JLabel("");
     JLabel anforderung = new JLabel("");
     JRadioButton abbrechen = new JRadioButton("Erstellung abbrechen");
     JRadioButton mitFragezeichenAuffuellen = new JRadioButton("Stelle mit Fragezeichen auffüllen");
     /**
      * The ButtonGroup makes the two choices exclusive, and filling with question marks is
      * preselected.
      */
     public MeinPlanFehlerBehandler(){
       super(new BorderLayout(5,5));
       
       JPanel p = new JPanel(new GridLayout(0,1,0,0));
       p.add(anforderung);
       p.add(gottesdienst);
       p.add(new JLabel("kann nicht erfüllt werden. Es stehen nicht"));
       p.add(new JLabel("genügend Ministranten zur Verfügung."));
       p.add(new JLabel("Wie soll verfahren werden?"));

       JPanel q = new JPanel(new GridLayout(0,1));
       q.add(abbrechen);
       q.add(mitFragezeichenAuffuellen);
       
       add(BorderLayout.NORTH,p);
       add(BorderLayout.CENTER,q);

       ButtonGroup bg = new ButtonGroup();
       bg.add(abbrechen);
       bg.add(mitFragezeichenAuffuellen);
       mitFragezeichenAuffuellen.setSelected(true);
     }
     /**
      * The requirement label falls back from the instance's text to the requirement's, then to its
      * service's, whenever a text is empty. A cancelled dialog counts as abort; otherwise the
      * selected radio button decides.
      */
     public int keinMinistrantFrei(GottesdienstInstanz g,AnforderungsInstanz a){
       String anfdar = a.darstellung();
       if(anfdar.length()==0) anfdar=a.holeAnforderung().darstellung();
       if(anfdar.length()==0) anfdar=a.holeAnforderung().holeDienst().darstellung();
       anforderung.setText("Die Anforderung "+anfdar);
       gottesdienst.setText("im Gottesdienst "+g.darstellung());
       
       System.out.println(">");
       if(!GUIFabrik.dialog("Fehler",this)) return PlanFehlerBehandler.BESTUECKUNG_ABBRECHEN;
       System.out.println("<");
       if(abbrechen.isSelected()) return PlanFehlerBehandler.BESTUECKUNG_ABBRECHEN;
       else return PlanFehlerBehandler.FRAGEZEICHEN_EINSETZEN;
     }
   }

  /**
   * The stored option is compared by identity with a sentinel default object, so a result equal to
   * that default means no reference plan was saved and null is returned.
   */
  private static final File holeBezugsplan() {
      File vorgabe = new File("...");
      File ret = opt.holeOption("bezugsplan",vorgabe);
      return ret==vorgabe ? null : ret;
    }
  /**
   * Saves the absolute path, so the later lookup does not depend on the working directory.
   */
  private static final void setzeBezugsplan(File bezugsplan) {
      opt.definiereOption("bezugsplan",bezugsplan.getAbsolutePath());
    }

  /**
   * Static fields shared across all calls of the non-wizard path; zeitraumEingabe resets their
   * text each time.
   */
  private static final FormatTextFeld von = new FormatTextFeld(new DatumFormat());
  private static final FormatTextFeld bis = new FormatTextFeld(new DatumFormat());

  /**
   * Builds the single dialog for the non-wizard path, resetting the dates to today and today plus
   * the default plan length.
   */
  private static final JPanel zeitraumEingabe() {
    JPanel ret = new JPanel(new BorderLayout(5,5));
    JPanel labels  = new JPanel(new GridLayout(0,1,5,5));
    JPanel texte = new JPanel(new GridLayout(0,1,5,5));
    labels.add(new JLabel("von",SwingConstants.RIGHT));
    texte.add(von);
    labels.add(new JLabel("bis",SwingConstants.RIGHT));
    texte.add(bis);
    ret.add(BorderLayout.NORTH,GUIFabrik.labelArea(
      "Geben Sie die Randdaten für den\n"
      +"zu erstellenden Plan ein.\n"
      +"Es wird kein Bezugsplan verwendet."
    ));
    ret.add(BorderLayout.WEST,labels);
    ret.add(BorderLayout.CENTER,texte);
    
    von.setText(Datum.heute().toString());
    bis.setText(
        new Datum(Datum.heute().holeTagnr()+opt.holeOption("standardplanlaenge",28)).toString());
    return ret;
  }

  
  /**
   * A PlanFehler from the Plan constructor is shown as a message and yields null.
   */
  public static final Plan erzeugePlan(Kartei k){
    Plan ret = null;
    try {
      ret = new Plan(k);
    }
    catch(PlanFehler pf) {
      GUIFabrik.fehler(pf.getMessage());
      return null;
    }

    // The wizard is used unless the option was explicitly turned off.
    if(opt.holeOption("planmitassistenterstellen",true)) {
      Assistent assistent = new Assistent(GUIFabrik.holeWurzelFenster(),"Planerstellung", new Zustand[] {
        new StartZustand(),
        new OptionenEingabe(ret),
        new BezugsPlanEingabe(ret),
        new RahmenDatenEingabe(ret),
        new GottesdienstOrdnungEingabe(ret)
      });
      // Any result other than FERTIG, such as a cancelled wizard, discards the plan.
      if(assistent.starten()!=Assistent.FERTIG) return null;
    }
    else {
      if(!GUIFabrik.dialog("Planerstellung",zeitraumEingabe()))
        return null;
      // Each date is parsed on its own, and any failure returns null without a message.
      Datum von = null, bis = null;
      try {
          von = new Datum(PlanFabrik.von.getText());
      }
      catch(Exception e) {
          return null;
      }
      try {
          bis = new Datum(PlanFabrik.bis.getText());
      }
      catch(Exception e) {
          return null;
      }
      ret.setzeDaten(von,bis);
      // This path computes the services with no progress display.
      ret.berechneGottesdienste(null);
    }
    // bestuecken fills the plan with servers; the plan is returned only when it reports success,
    // otherwise the result is null.
    return ret.bestuecken(new FortschrittAnzeige("Erstelle Plan"),new MeinPlanFehlerBehandler()) ? ret : null;
  }
}
