package solvador;

import javax.swing.JTabbedPane;

//definiert einige Standardeigenschaften fuer Dialoge, die verschiedene Optionen setzen
public abstract class OptionenDialog extends JTabbedPane {

  /**
   * All dialogs share the one Optionen instance.
   */
  protected final static Optionen opt=Optionen.holeOptionen();

  //IDs der Dialoge
  public final static int ERSTELLUNG=0;
  public final static int STATISTIK=1;
  public final static int ALLGEMEIN=2;

  /**
   * One cached dialog per ID; the array size must match the number of IDs.
   */
  private final static OptionenDialog[] dialoge=new OptionenDialog[3];
  
  //erzeugt bei Bedarf den Options-Dialog und zeigt ihn an
  public final static void anzeigen(int id) {
    if (dialoge[id]==null) {
      switch (id) {
        case ALLGEMEIN: dialoge[id]=new OptionenDialogAllgemein(); break;
        case STATISTIK: dialoge[id]=new OptionenDialogStatistik(); break;
        case ERSTELLUNG: dialoge[id]=new OptionenDialogErstellung(); break;
      }
    }
    // Reloads the values every time, so a cancelled dialog shows stored values again next time.
    dialoge[id].holeOptionen();
    // Options are only taken over when the dialog is confirmed.
    if (GUIFabrik.dialog("Optionen",dialoge[id])) {
      dialoge[id].setzeOptionen();
    }
  }

  //muss alle Optionen, die im Dialog gesetzt werden uebernehmen
  public abstract void holeOptionen();  
  public abstract void setzeOptionen();

  protected OptionenDialog(int id) {}

}
