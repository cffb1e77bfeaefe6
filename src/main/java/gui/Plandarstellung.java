package gui;

import dateien.Plan;

import dialoge.AufstellungsAnzeige;
import dialoge.GottesdienstInstanzDarstellung;

import solvador.GUIFabrik;
import solvador.IndexListener;
import solvador.SeitenAuswahl;
import solvador.Zwischenablage;

import instanzen.GottesdienstInstanz;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import listen.Element;
import listen.Liste;

 /** Stellt einen Plan dar und ermöglicht das Bearbeiten.
   */
public class Plandarstellung
  extends JInternalFrame
{  
 /** Zählt die Pläne durch, um einen eindeutigen Namen zu generieren, 
   *  wenn es keine Datei gibt.
   */
  protected static int nummer = 0; 

 /** Der Titel, wie er im Menu erscheint.
   */
  protected String titel = null;


 /** Der Plan.
   */
  protected final Plan p;

 /** Der entsprechende Menüeintrag.
   */
  protected final JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem();


 /** Der aktuelle Gottesdienst.
   */
  private Element gdi;

  private SeitenAuswahl seitenAuswahl;
  private JScrollPane aufstellungen;
  GottesdienstInstanzDarstellung gdiAnzeige;


 /** Konstruktor.
   *  @param p Der Plan, der dargestellt werden soll.
   */
  public Plandarstellung(Plan p)
  { 
    // Resizable, closable, maximizable and iconifiable.
    super("", true, true, true, true);
    this.p = p;
    // Unsaved plans get a running number so their menu titles stay distinct.
    setzeNamen(p.holeDatei()==null ? "unbenannt " + (++nummer) : p.holeDatei().getName());

    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // Bringing the frame forward from the menu first restores it if iconified; a vetoed
          // change is silently ignored.
          setIcon(false);
          setSelected(true);
          toFront();
          repaint();
        } catch (PropertyVetoException ex) { }
      }  
    });

    // Closing is left to other code; the listener below only saves the current service's edits.
    setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
    setFrameIcon(GUIFabrik.erzeugeSymbol("plan_klein"));
    addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameClosing(InternalFrameEvent e) 
      {
        gdiAnzeige.uebernehmen();
      }
      public void internalFrameDeactivated(InternalFrameEvent e)
      {
        gdiAnzeige.uebernehmen();
      }
      public void internalFrameIconified(InternalFrameEvent e)
      {
        gdiAnzeige.uebernehmen();
      }
    });
    setContentPane(initGUI());
    Zwischenablage.holeZwischenablage().registriere(this);
    pack();
    show();
  }

 /** Initialisiere GUI.
   */
  private JComponent initGUI()
  { 
    JPanel panel = new JPanel(new BorderLayout(5,5));
    JPanel panel2 = new JPanel(new BorderLayout(5, 5));  // für oben

    Container d = new JPanel(new BorderLayout(0,0));

    // Hole ersten Gottesdienst
    Liste gdis = p.holeGottesdienste();
    // Assumes the plan has at least one service; element 0 is shown first.
    GottesdienstInstanz gdi_erste = (GottesdienstInstanz)(gdis.holeElement(0));

    gdiAnzeige = new GottesdienstInstanzDarstellung(gdis);

    JLabel beschr = new JLabel(p.holeTitel() + 
       " vom " + p.holeVon() + 
       " bis zum " + p.holeBis(), JLabel.CENTER);

    // Enlarges the title font by about the square root of two, e.g. 12 pt becomes about 17 pt.
    beschr.setFont(beschr.getFont().deriveFont((float)(beschr.getFont().getSize() * 1.414)));

    panel2.add("North", beschr);
    panel2.add("Center", gdiAnzeige);
    // Aufstellung anhängen

    AufstellungsAnzeige gdi_a = new AufstellungsAnzeige(gdi_erste);
    aufstellungen = new JScrollPane(gdi_a, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // Seitenwähler erzeugen
    seitenAuswahl = new SeitenAuswahl(new IndexListener() {
      public void setSelectedIndex(int index)
        { 
          gdiAnzeige.setzeIndex(index); 
        }
      }, 0, gdis.holeGroesse());

    Container sMenu = new JPanel(new BorderLayout(0,0));
    sMenu.add("West", seitenAuswahl);

    d.add("Center", aufstellungen); 
    d.add("South", sMenu);

    panel.add("North", panel2);
    panel.add("Center", d);

    // Listener für GottesdienstInstanzDarstellung
    gdiAnzeige.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        setzeGottesdienstInstanz(gdiAnzeige.holeElement());
      }
    });

     // Zeige ersten Gottesdienst
    setzeGottesdienstInstanz(gdi_erste);

    // Validate first so preferred sizes reflect the content before the adjustment below.
    validate();   

    Dimension dA = aufstellungen.getPreferredSize();
    Dimension dM = panel2.getPreferredSize();
    // The list view gets at least the header's height, so it is never shorter than the top panel.
    if (dA.height < dM.height) dA.height = dM.height;
    aufstellungen.setPreferredSize(dA);

    validate();   

    return panel;
  }


 /** Setze aktuellen Gottesdienst.
   */
  private void setzeGottesdienstInstanz(Element gdi)
  {
    // Skips reloading the same service and ignores null selections.
    if (this.gdi == gdi || gdi == null) return;
    int nummer = p.holeGottesdienste().indexVon(gdi);
    ((AufstellungsAnzeige)aufstellungen.getViewport().getView()).finalize();
    AufstellungsAnzeige gdi_a = new AufstellungsAnzeige((GottesdienstInstanz)gdi);
    aufstellungen.setViewportView(gdi_a);
    Zwischenablage.holeZwischenablage().registriere(gdi_a);
    gdiAnzeige.setzeElement(gdi);
    seitenAuswahl.setSelectedIndex(nummer);
    this.gdi = gdi;
  }


 /** Liefere den beherbergten Plan.
   */
  public Plan holePlan()
  { 
    return p; 
  }

 /** Liefere Namen der Darstellung.
   *  @return String Namen.
   */
  public String holeName()
  {
    return titel;
  }

 /** Setze Namen der Darstellung.
   *  @param titel Neuer Name.
   */
  public void setzeNamen(String titel)
  {
    this.titel = titel;
    setTitle(titel);
    menuItem.setText(titel);
  }

 /** Liefere MenuItem der Darstellung.
   *  @return JRadioButtonMenuItem
   */
  public JRadioButtonMenuItem holeMenuItem()
  { 
    return menuItem; 
  }

 /** Friere den Plan ein.
   *  Diese Methode friert den beherbergten Plan ein und 
   *  zeigt erneut den zuletzt angezeigten Gottesdienst
   *  an.
   */
  public void planEinfrieren()
  {
    // The index is taken before freezing, since freezing replaces the service list and the old
    // element is no longer in it.
    int nummer = p.holeGottesdienste().indexVon(gdi);
    holePlan().einfrieren();
    // The same objects are frozen now, so their views are built anew.
    gdi = null;
    gdiAnzeige.setzeListe(p.holeGottesdienste());
    setzeGottesdienstInstanz(p.holeGottesdienste().holeElement(nummer));
  }

};
