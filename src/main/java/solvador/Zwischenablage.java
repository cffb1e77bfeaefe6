/*
 * A single shared instance links cut, copy, delete and paste actions to menu items and toolbar
 * buttons and keeps them all enabled or disabled together. registriere walks a container tree and
 * attaches focus listeners: a focused text component becomes the target in quelle and enables the
 * controls, while focus on any other registered component clears it and disables them. Each action
 * works on quelle or, if it is null, disables the controls instead. Buttons must come from the
 * erzeuge methods to be switched along with the menu items.
 */
package solvador;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

public class Zwischenablage {
  
  private static final Zwischenablage zwischenablage =new Zwischenablage();
  
  public static final Zwischenablage holeZwischenablage() { return zwischenablage; }
   
  private final JMenuItem[] menueEintraege = {
    new JMenuItem("Ausschneiden"), new JMenuItem("Kopieren"),
    new JMenuItem("Löschen"), new JMenuItem("Einfügen")
  };

  /**
   * The order must match menueEintraege and the erzeuge methods (0 cut, 1 copy, 2 delete, 3
   * paste), because the constructor pairs them by index.
   */
  private final ActionListener[] actionListener = {
    
    new ActionListener() { public void actionPerformed(ActionEvent e) 
                           { if(quelle != null) quelle.cut(); else deaktiviereMenue();} 
                         },
    new ActionListener() { public void actionPerformed(ActionEvent e)
                           { if(quelle != null) quelle.copy(); else deaktiviereMenue();} 
                         },
    new ActionListener() { public void actionPerformed(ActionEvent e) 
                           { if(quelle != null) {
                               // ohne Auswahl wird der gesamte Text gelöscht
                               String auswahl = quelle.getSelectedText();
                               // A null selection and an empty selection both count as nothing
                               // selected.
                               if(auswahl == null || "".equals(auswahl))
                                 quelle.setText("");
                               else quelle.replaceSelection("");
                             } else deaktiviereMenue(); 
                           } 
                         },
    new ActionListener() { public void actionPerformed(ActionEvent e) 
                           { if(quelle != null) quelle.paste(); else deaktiviereMenue();} 
                         } 
  };
  
  /**
   * Holds every menu item and created button. registriere skips these, so clicking a button
   * attaches no disabling listener and quelle survives until the action runs.
   */
  private final Vector komponenten = new Vector();
  
  private Zwischenablage() {
    
    for(int i=0;i<menueEintraege.length;i++) {
      
      menueEintraege[i].addActionListener(actionListener[i]);    
      komponenten.add(menueEintraege[i]);
    }
    
    // Starts disabled because no text component has had focus yet.
    deaktiviereMenue();
  }
    
  private JTextComponent quelle = null;

  /**
   * The cast holds because registriere attaches this listener only to JTextComponent instances.
   */
  private final FocusListener aktivierung = new FocusAdapter() {
    
    public void focusGained(FocusEvent e) { aktiviereMenue((JTextComponent)e.getSource()); }
  };

  /**
   * Focus on any other registered component clears quelle, so the actions no longer reach the last
   * text field.
   */
  private final FocusListener deaktivierung = new FocusAdapter() {
    
    public void focusGained(FocusEvent e) { deaktiviereMenue(); }
  };
    
  public void registriere(Container c) {
    
    // Only the listener choice is skipped for the controls themselves; their children are still
    // visited below.
    if(!komponenten.contains(c)) {
      
      if(c instanceof JTextComponent) c.addFocusListener(aktivierung);
      else c.addFocusListener(deaktivierung);
    }
    
    
    // Every Swing component is a Container, so the recursion reaches the whole tree.
    Component[] sub = c.getComponents();
    
    for(int i=0;i<sub.length;i++) 
      if(sub[i] instanceof Container) registriere((Container)sub[i]);  
  }
  
  public JMenuItem holeAusschneidenMenueEintrag() { return menueEintraege[0]; }
  public JMenuItem holeKopierenMenueEintrag() { return menueEintraege[1]; }
  public JMenuItem holeLoeschenMenueEintrag() { return menueEintraege[2]; }
  public JMenuItem holeEinfuegenMenueEintrag() { return menueEintraege[3]; }
  
  public JButton erzeugeAusschneidenSymbol() { 
    
    // New buttons start disabled and only change state at the next focus change on a registered
    // component.
    JButton aus = GUIFabrik.erzeugeSymbol("ausschneiden","Ausschneiden",actionListener[0]);
    komponenten.add(aus);
    aus.setEnabled(false);
    return aus;
  }
  
  public JButton erzeugeKopierenSymbol() { 
    
    JButton kopier = GUIFabrik.erzeugeSymbol("kopieren","Kopieren",actionListener[1]);
    komponenten.add(kopier);
    kopier.setEnabled(false);
    return kopier;
  }
  
  public JButton erzeugeLoeschenSymbol() { 
    
    JButton loesch= GUIFabrik.erzeugeSymbol("loeschen","Löschen",actionListener[2]);
    komponenten.add(loesch);
    loesch.setEnabled(false);
    return loesch;
  }
  
  public JButton erzeugeEinfuegenSymbol() {
    
    JButton einfueg = GUIFabrik.erzeugeSymbol("einfuegen","Einfügen",actionListener[3]);
    komponenten.add(einfueg);
    einfueg.setEnabled(false);
    return einfueg;
  }
  
//////////////////////////////////////////////////////////////////
// Interne Methoden
/////////////////////////////////////////////////////////////////  
  
  final  void deaktiviereMenue() {
    
    Enumeration e = komponenten.elements();
    
    while(e.hasMoreElements()) ((JComponent)e.nextElement()).setEnabled(false);
    
    // With quelle cleared, a triggered action only disables the controls again instead of editing
    // text.
    quelle = null;
  }
  
  final  void aktiviereMenue(JTextComponent jtc) {
    
    Enumeration e = komponenten.elements();
    
    while(e.hasMoreElements()) ((JComponent)e.nextElement()).setEnabled(true);
  
    quelle = jtc;
  }
 
}
