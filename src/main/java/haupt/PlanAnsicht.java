/*
 * Manages the desktop area that holds one internal frame per open plan, plus the plan menu and
 * window menu that act on them. Menu entries are wrapped in AL objects, so each action runs, then
 * the root window is repainted, and any Throwable is reported as an error. The plaene list keeps
 * frames in the order they were added, and the tiling and cascade commands walk it in that order.
 * Save, close, print and info entries sit in zuGravieren and are enabled only while a plan frame
 * is active, driven by PlanFensterBeobachter.
 */
package haupt;

import dateien.Plan;

import gui.Plandarstellung;

import solvador.GUIFabrik;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.border.BevelBorder;

public class PlanAnsicht extends JDesktopPane
{
    /**
     * Cascade counter: the next frame is placed at 20 * (kaskade % 10) on both axes, so positions
     * repeat every ten frames.
     */
    private int kaskade = 0;

    private final Vector plaene = new Vector();

    private final JMenu fenster = new JMenu("Fenster");
    private final ButtonGroup fensterBg = new ButtonGroup();

    /**
     * Components that depend on an active plan; the first element must stay the Speichern item
     * because registriereKomponente copies its enabled state.
     */
    private final Vector zuGravieren =
      new Vector();
      
    private JMenuItem ueberlappend;
    private JMenuItem uebereinander;
    private JMenuItem nebeneinander;

    private final JRadioButtonMenuItem ansicht =
      new JRadioButtonMenuItem("Pläne");

    private final JMenu menue = new JMenu("Pläne");

    public PlanAnsicht()
    {
        initialisiereDateiMenue();
        initialisiereFensterMenue();

        setBorder(new BevelBorder(BevelBorder.LOWERED,
          Color.lightGray, Color.darkGray));
        // Starts with the plan-dependent entries disabled, since no frame is active yet; Öffnen is
        // not in zuGravieren and stays enabled.
        setzeGraviert(true);
        setOpaque(false);
    }

    private final void initialisiereDateiMenue()
    {
        definiereEintrag(menue, "Öffnen ...", new AL()
        {
        void ap() { oeffnen(); }});

        zuGravieren.addElement(
          definiereEintrag(menue, "Speichern", new AL()
        { void ap() { speichern(); }})
          );

        zuGravieren.addElement(
          definiereEintrag(menue, "Speichern unter ...", new AL()
        { void ap() { speichernUnter(); }})
          );

        zuGravieren.addElement(
          definiereEintrag(menue, "Schließen", new AL()
        { void ap(){ schliessen(); }})
          );
        menue.addSeparator();

        zuGravieren.addElement(
          definiereEintrag(menue, "Drucken", new AL()
        { void ap() { drucken();}})
          );

        menue.addSeparator();

        zuGravieren.addElement(
          definiereEintrag(menue, "Info ...", new AL()
        { void ap() { info();}})
          );
    }

    private final void initialisiereFensterMenue()
    {
        ueberlappend = definiereEintrag(fenster, "Überlappend", new AL()
        { void ap(){ ueberlappend(); }});

        uebereinander = definiereEintrag(fenster, "Übereinander", new AL()
        { void ap(){ uebereinander(); }});

        nebeneinander = definiereEintrag(fenster, "Nebeneinander", new AL()
        { void ap(){ nebeneinander(); }});

        fenster.addSeparator();
    }

    /**
     * With aktiv false the listener is never attached and the item is added disabled, so it cannot
     * fire even if enabled later.
     */
    private static final JMenuItem definiereEintrag(JMenu menu,
      String text, ActionListener listener, boolean aktiv)
    {
        JMenuItem item = new JMenuItem(text);

        if(aktiv)
            item.addActionListener(listener);
        else
            item.setEnabled(false);

        menu.add(item);

        return item;
    }

    private static final JMenuItem definiereEintrag(JMenu menu,
      String text, ActionListener listener)
    {
        return definiereEintrag(menu, text, listener, true);
    }

    /****************************************************************
    *                                                               *
    *                    P L A N A N S I C H T                      *
    *                                                               *
    ****************************************************************/

    /* DATEI-EINTRÄGE */

    boolean oeffnen()
    {
        // Fires the Pläne radio item before the action, so its listeners run first; the other menu
        // actions do the same.
        ansicht.doClick();

        // Datei des zuletzt geöffneten Plans als Vorgabe suchen
        File file = null;
        // Walks from the newest frame backwards and stops at the first plan that has a file; the
        // update sets file before decrementing, so the test sees it on the next pass.
        for(int i = plaene.size() - 1;
          i >= 0 && file == null;
          file = ((Plandarstellung)plaene.elementAt(i)).holePlan().holeDatei(),
            i--);

        // The dialog gets that file, or null if no plan has one, as its default; a null result
        // means the user cancelled.
        if((file = GUIFabrik.planOeffnen(file)) == null)
            return false; // Abgebrochen

        // Plan einlesen und hinzufügen.

        Plan plan = null;
        // The status text is cleared on both paths, so a read error does not leave "Plan öffnen"
        // showing.
        try
        {
            GUIFabrik.setzeStatusleistenText("Plan öffnen");
            plan = Plan.oeffnePlan(file);
            GUIFabrik.setzeStatusleistenText("");
        }
        catch(Exception e)
        {
            GUIFabrik.fehler("Fehler beim Lesen der Datei.");
            GUIFabrik.setzeStatusleistenText("");

            return false;
        }

        if(plan == null)
        {
            GUIFabrik.fehler("Fehler beim Lesen der Datei.");

            return false;
        }

        planHinzufuegen(plan);

        return true;
    }

    boolean speichern()
    {
        ansicht.doClick();

        return speichern(holePlandarstellung());
    }

    /**
     * An unchanged plan counts as saved without writing; a plan with no file goes to the save-as
     * dialog, whose cancel also returns false here.
     */
    boolean speichern(Plandarstellung plandarstellung)
    {
        Plan plan = plandarstellung.holePlan();
        if(!plan.istGeaendert()) // nichts zu speichern
            return true;

        if(plan.holeDatei() == null) // noch keine Datei
            return speichernUnter(plandarstellung);

        // schreiben und vermelden

        try
        {
            GUIFabrik.setzeStatusleistenText("Plan speichern");
            plan.speichern();
            GUIFabrik.setzeStatusleistenText("");
        }
        catch(Exception e)
        {
            GUIFabrik.fehler("Fehler beim Schreiben der Datei");
            GUIFabrik.setzeStatusleistenText("");

            return false;
        }

        return true;
    }

    boolean speichernUnter()
    {
        ansicht.doClick();

        return speichernUnter(holePlandarstellung());
    }

    boolean speichernUnter(Plandarstellung plandarstellung)
    {
        Plan plan = plandarstellung.holePlan();
        File file = GUIFabrik.planSpeichern(plan.holeDatei());

        if(file == null) // Abbruch
            return false;

        // schreiben

        try
        {
            GUIFabrik.setzeStatusleistenText("Plan speichern");
            plan.speichernUnter(file);
            GUIFabrik.setzeStatusleistenText("");
        }
        catch(Exception e)
        {
            GUIFabrik.fehler("Fehler beim Schreiben der Datei");
            GUIFabrik.setzeStatusleistenText("");

            return false;
        }

        // The frame title is updated only after the write succeeded, so a failed save-as keeps the
        // old name.
        plandarstellung.setzeNamen(file.getName());

        return true;
    }

    boolean schliessen()
    {
        ansicht.doClick();

        return schliessen(holePlandarstellung());
    }

    boolean schliessen(Plandarstellung plandarstellung)
    {
        // No selected frame is treated as success, so callers continue as if a plan had been
        // closed.
        if(plandarstellung == null) // kein Fenster ausgewählt
            return true; // trotzdem gut...

        Plan plan = plandarstellung.holePlan();

        // Speichern?

        String frage = plandarstellung.holeName() +
        "\nDie Datei wurde verändert.\n\n" +
        "Änderungen speichern?";

        // Closing is aborted only when the plan is changed, the user answers yes and saving fails
        // or is cancelled; answering no discards the changes and closes.
        if(plan.istGeaendert() &&
          GUIFabrik.jaOderNeinWarnung(frage) &&
          !speichern(plandarstellung))
            return false; // Fehler beim Speichern

        // Entfernen

        plan.schliessen();
        plandarstellung.dispose();

        // aus der Liste löschen

        plaene.remove(plandarstellung);
        // Removing the radio item from the window menu keeps that menu in step with plaene.
        fenster.remove(plandarstellung.holeMenuItem());

        return true;
    }

    void drucken()
    {
        new PlanDruckJob(holePlandarstellung().holePlan()).starten();
    }

    void info()
    {
        String text = holePlandarstellung().holePlan().holeInfo();
        if(text == null)
            text = "Es liegen keine Informationen vor.";

        GUIFabrik.info(text);
    }

    /* FENSTER-EINTRÄGE */

    void ueberlappend()
    {
        Plandarstellung pdGross = null;

        // Leaves kaskade equal to the number of frames, so a plan added next continues the
        // cascade; the frame at index 12 goes to 40, 40.
        for(kaskade = 0; kaskade < plaene.size(); ++kaskade)
        {
            pdGross = holePlandarstellung(kaskade);
            pdGross.setLocation(20 * (kaskade % 10), 20 * (kaskade % 10));
            pdGross.toFront();
        }

        // The last frame placed ends up in front and is selected; a vetoed selection is ignored.
        if(pdGross != null)
        {
            try
            {
                pdGross.setSelected(true);
            }
            catch(Exception e) {}
        }
    }

    void uebereinander()
    {
        int anzahl = plaene.size();
        if(anzahl == 0) return; // keine Pläne

        Dimension groesse = getSize();
        int hoehe = groesse.height;
        int breite = groesse.width;
        // Integer division gives each frame an equal strip; with height 600 and three plans the
        // frames get height 200 at y 0, 200 and 400, and any remainder stays empty at the bottom.
        int dHoehe = hoehe / anzahl;

        Plandarstellung pd = null;
        for(int i = 0; i < plaene.size(); ++i)
        {
            pd = holePlandarstellung(i);
            pd.setSize(breite, dHoehe);
            pd.setLocation(0, i * dHoehe);
            pd.toFront();
        }

        if(pd != null)
            try
            {
            pd.setSelected(true);
            }
            catch(Exception e) {}

        // Tiling resets the cascade, so the next added plan starts again at the top left corner.
        kaskade = 0;
    }

    void nebeneinander()
    {
        int anzahl = plaene.size();
        if(anzahl == 0) return; // keine Pläne

        Dimension groesse = getSize();
        int hoehe = groesse.height;
        int breite = groesse.width;
        // Same split as uebereinander but across the width; width 1000 and three plans give width
        // 333 at x 0, 333 and 666.
        int dBreite = breite / anzahl;

        Plandarstellung pd = null;
        for(int i = 0; i < plaene.size(); ++i)
        {
            pd = holePlandarstellung(i);
            pd.setSize(dBreite, hoehe);
            pd.setLocation(i * dBreite, 0);
            pd.toFront();
        }

        if(pd != null)
            try
            {
            pd.setSelected(true);
            }
            catch(Exception e) {}

        kaskade = 0;
    }

    /* GEMEINSAME AKTIONEN */

    final void setzeGraviert(boolean graviert)
    {
        boolean aktiv = !graviert;

        // Every registered component gets the same state: graviert true disables them all, false
        // enables them.
        Enumeration e = zuGravieren.elements();
        while(e.hasMoreElements())
            ((JComponent)e.nextElement()).setEnabled(aktiv);
    }

    void registriereMenuItem(JMenuItem item)
    {
        registriereKomponente(item);
    }

    void registriereKomponente(JComponent c)
    {
        // A component registered later takes on the current state of the Speichern item, so it
        // matches the others until the next setzeGraviert call.
        c.setEnabled(((JComponent)zuGravieren.elementAt(0)).isEnabled());
        zuGravieren.addElement(c);
    }

    void setzeFenstermenueGraviert(boolean graviert)
    {
        boolean aktiv = !graviert;

        ueberlappend.setEnabled(aktiv);
        uebereinander.setEnabled(aktiv);
        nebeneinander.setEnabled(aktiv);
    }

    void planHinzufuegen(Plan plan)
    {
        // The new frame goes into plaene and onto the desktop, and its radio item joins the window
        // menu and the button group, so only one window entry is shown selected.
        Plandarstellung pd = new Plandarstellung(plan);
        plaene.add(pd);
        add(pd);
        JRadioButtonMenuItem item = pd.holeMenuItem();
        fenster.add(item);
        fensterBg.add(item);

        item.setSelected(true);
        item.addActionListener(new AL()
          { void ap(){ ansicht.doClick(); }});

        // Java evaluates arguments left to right, so both coordinates use the same kaskade value
        // before it is incremented; with kaskade 3 the frame goes to 60, 60 and kaskade becomes 4.
        pd.setLocation(20 * (kaskade % 10), 20 * (kaskade++ % 10));
        // The observer routes closing through schliessen and toggles the plan-dependent entries on
        // activation and deactivation.
        pd.addInternalFrameListener(new PlanFensterBeobachter(this, pd));

        try
        {
            // setSelected may be vetoed; the frame is still brought to the front.
            pd.setSelected(true);
        }
        catch(Exception e) {}
        pd.moveToFront();
        pd.toFront();
    }

    Plandarstellung holePlandarstellung()
    {
        // Returns null when no internal frame is selected.
        return (Plandarstellung)getSelectedFrame();
    }

    public JMenu             holeMenue             (){ return menue             ; }
    public JRadioButtonMenuItem holeAnsichtWechselnMenueEintrag(){ return ansicht; }

    public int holeZahlDerPlaene(){ return plaene.size(); }
    public Plandarstellung holePlandarstellung(int nr)
    { return (Plandarstellung)plaene.elementAt(nr);}
    public JMenu holeFensterMenue(){ return fenster; }

    /****************************************************************
    *                                                               *
    *               I N N E R E   K L A S S E N                     *
    *                                                               *
    ****************************************************************/

    private abstract class AL implements ActionListener
    {
        /**
         * Every action runs this way: after ap succeeds the root window is repainted; any
         * Throwable, errors included, is shown to the user instead of propagating.
         */
        public void actionPerformed(ActionEvent ev)
        {
            try
            {
                ap();
                GUIFabrik.holeWurzelFenster().repaint();
            }
            catch(Throwable e)
            {
                GUIFabrik.fehler(e);
            }
        }

        abstract void ap();
    }
}
