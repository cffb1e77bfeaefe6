package solvador;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/**
 * Schiebebalken, der langlaufende Prozesse anzeigt.
 */
public class FortschrittAnzeige
extends JDialog
implements FortschrittBeobachter
{
  /**
   * Einstellungsphase oder Beobachtungsphase. In der Einstellungsphase sind
   * alle Einstellungen erlaubt; in der Beobachtungsphase sind nur die Abfragen
   * erlaubt.
   */
  private int zustand = EINSTELLUNG;
  private int min = 0;
  private int max = 100;

  /**
   * Das Benutzerinterface
   */
  private JProgressBar balken = new JProgressBar(JProgressBar.HORIZONTAL);
  /**
   * Set from the button or window close on the event thread and read by the worker thread in
   * schritt.
   */
  boolean abbruch = false;

//==============================================================================

  public FortschrittAnzeige(String aufgabe)
  {
    // Modal, so show() blocks the caller until the dialog is disposed.
    super(GUIFabrik.holeWurzelFenster(),"Bitte warten...",true);
    JPanel basis = new JPanel(new BorderLayout(10,10));
    basis.setBorder(new EmptyBorder(5,5,5,5));
    basis.add(BorderLayout.NORTH,new JLabel(aufgabe));
    basis.add(BorderLayout.CENTER,balken);
    
    final JButton abbruchButton = new JButton("Abbrechen");
    JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
    p.add(abbruchButton);
    basis.add(BorderLayout.SOUTH,p);

    getContentPane().add(basis);
    pack();
    
    // Zu öffnendes Fenster einrichten
    setResizable(false);
    // Closing the window only requests cancellation; the dialog closes on the next schritt.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    
    abbruchButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev)
      {
        abbruch = true;
      }
    });
    
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent ev)
      {
        abbruch = true;
      }
    });
  }

  public int holeZustand()
  {
    return zustand;
  }

  /**
   * Entering EINSTELLUNG disposes the dialog; entering BEOBACHTUNG resets the bar to min with the
   * current min and max. Unknown states and an unchanged BEOBACHTUNG are ignored; EINSTELLUNG
   * disposes the dialog even before the first step, so a run cancelled or failed by then ends
   * too. Not synchronized: dispose() from the worker waits for the event thread, which may need
   * this object's monitor.
   */
  public void setzeZustand(int zustand)
  {
    if (zustand == this.zustand && zustand != EINSTELLUNG)
      return;
    if (zustand != EINSTELLUNG && zustand != BEOBACHTUNG)
      return;
    this.zustand = zustand;
    if (zustand == EINSTELLUNG) {
      dispose();
      // Cleared so a later run does not start already cancelled.
      abbruch = false;
    }
    else {
      balken.setMinimum(min);
      balken.setMaximum(max);
      balken.setValue(min);
      abbruch = false;
    }
  }

  public void setzeMinimum(int min)
  {
    if (zustand == EINSTELLUNG)
      this.min = min;
  }

  public int holeMinimum()
  {
    return min;
  }

  public void setzeMaximum(int max)
  {
    if (zustand == EINSTELLUNG)
      this.max = max;
  }

  public int holeMaximum()
  {
    return max;
  }
  
  /**
   * Liefert false, wenn der Fortschrittsdialog jetzt geschlossen wurde.
   * Das kann geschehen, wenn ein Abbruch gewünscht wurde, oder wenn das Maximum
   * erreicht wurde.
   */
  public boolean schritt()
  {
    // Cancellation is only noticed here, so a process that never calls schritt cannot be stopped.
    if (abbruch) {
      setzeZustand(EINSTELLUNG);
      return false;
    }
    // The first call switches to BEOBACHTUNG; later calls are no-ops since the state is unchanged.
    setzeZustand(BEOBACHTUNG);
    int v = balken.getValue() + 1;
    // With min 0 and max 100, calls return true until the value is 100; the next call closes the
    // dialog and returns false.
    if (v > max) {
      setzeZustand(EINSTELLUNG);
      return false;
    }

    balken.setValue(v);
    return true;
  }

  public void show()
  {
    GUIFabrik.zentrieren(this);
    super.show();
  }

  public void starteProzess(final Runnable prozess)
  {
    new Thread() {
      public void run()
      {
        // The delay lets the modal show() below run before the process starts reporting progress.
        try {Thread.sleep(200);} catch (InterruptedException ex) {}
        try {
          // After the process returns, remaining steps are consumed so the bar reaches max and the
          // dialog closes.
          prozess.run();
          while (schritt());
        }
        catch (Exception ex) {
          // Closing first ensures the error is not shown behind the modal progress dialog.
          setzeZustand(EINSTELLUNG);
          GUIFabrik.fehler(ex);
        }
      }
    }.start();
    // Blocks, because the dialog is modal, until the worker thread disposes it.
    show();
  }
}
