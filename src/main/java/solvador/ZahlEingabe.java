package solvador;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Ein Eingabefeld f&uuml;r ganze Zahlen
 */
public class ZahlEingabe extends JPanel implements Format {

  int min, max;
  
  private int init;
  
  int letzterGueltigerWert;
   
  JTextField eingabe;
  
  private JScrollBar scrollbar;
  
  private final Vector changeListener = new Vector();
  
  public ZahlEingabe() { this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0); }
  
  public ZahlEingabe(int max, int min) { this(max, min, max); }

  public ZahlEingabe(int max, int min, int init) { this(max, min, init, ""); }
  
  public ZahlEingabe(int max, int min, int init,String bezeichner) {

    // The bounds may be passed in either order; they are sorted so that min <= max always holds
    // afterwards.
    if(max>min) { this.min = min; this.max = max; }
    else { this.min = max; this.max = min; }
    
    // An initial value outside the range is clamped to the nearest bound, e.g. init 120 with range
    // 0..100 becomes 100.
    if(init<this.min) init = this.min;
    if(init>this.max) init = this.max;
    this.init = init;
    
    letzterGueltigerWert = init;
    
    // One extra column for the sign, capped at 4; for range -5..200 this gives 1+max(2,3)=4.
    int columns = 1+Math.max((""+this.min).length(),(""+this.max).length());
    if(columns>4) columns = 4;
    
    // Abstand zu den int-Grenzen, damit die negierten Werte der Scrollbar nicht ueberlaufen
    int scrollMax = this.max == Integer.MAX_VALUE
                  ? this.max-5 : this.max,
        scrollMin = this.min == Integer.MIN_VALUE
                  ? this.min+5 : this.min;
         
    // The scrollbar runs on negated values so that pushing the upper arrow raises the number. With
    // range 0..100 the scrollbar spans -100..1 with extent 1, so its value can reach -100..0.
    scrollbar = new JScrollBar(
                            JScrollBar.VERTICAL,
                            -init,1,
                            -scrollMax,-scrollMin+1);

    eingabe = new JTextField(""+init,columns);
        
     
    // Height is pinned to the text field plus 4 pixels so the scrollbar does not stretch the row;
    // minimum and maximum repeat the preferred size.
    JPanel panel = new JPanel(new BorderLayout(0,0)) {
     
      public Dimension getPreferredSize() {
        
        Dimension preferredSize = super.getPreferredSize();
        preferredSize.height = eingabe.getPreferredSize().height + 4;
        return preferredSize;   
      }
      public Dimension getMinimumSize() { return getPreferredSize(); }
      public Dimension getMaximumSize() { return getPreferredSize(); }
    };

    panel.add(BorderLayout.WEST,eingabe);
    panel.add(BorderLayout.EAST,scrollbar);
    setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
    add(panel);
    if(bezeichner != null && bezeichner.length()>0) add(new JLabel(bezeichner));
   
    // Rahmen des Eingabefelds um Eingabefeld und Scrollbar gemeinsam legen
    
    Border border = panel.getBorder();
    // The two borders are swapped so the field's border encloses field and scrollbar together.
    panel.setBorder(eingabe.getBorder());
    eingabe.setBorder(border);
  
    scrollbar.addAdjustmentListener(new AdjustmentListener() {
      
      public void adjustmentValueChanged(AdjustmentEvent e) {
        
        // Undo the negation to get the displayed value.
        int wert = - scrollbar.getValue();
    
        // Skips the echo when the scrollbar was moved by the caret listener or by setzeWert,
        // avoiding a second text update.
        if(wert == letzterGueltigerWert) return;
        eingabe.setText(wert+"");
        eingabe.requestFocus();
      }
    });
    
    eingabe.setInputVerifier(new InputVerifier() {
      
      // On leaving the field with an invalid entry, the last valid value is restored and focus is
      // kept, so the field never loses focus holding invalid text.
      public boolean shouldYieldFocus(JComponent jc) {
        
        boolean verify = verify(jc);
        
        if(!verify) {
          eingabe.setText(letzterGueltigerWert+"");
          beep();
          eingabe.selectAll();
          eingabe.requestFocus();
        }
       
        return verify;
      }
      
      public boolean verify(JComponent jc) {
        return istGueltig(eingabe.getText());
      }
    });
    
    eingabe.addCaretListener(new CaretListener() {
      
      // Every text change moves the caret, so this is where typed values are taken over, synced to
      // the scrollbar and announced to the listeners.
      public void caretUpdate(CaretEvent e) {
        
         String text = eingabe.getText();
         
         // An empty field is tolerated silently while editing; shouldYieldFocus handles it on
         // focus loss.
         if(text.length() == 0) return;
         
         if(istGueltig(text)) {
           
           int wert = Integer.parseInt(text);
           
           // Listeners fire only on a real change of the valid value.
           if(wert != letzterGueltigerWert) {
           
             letzterGueltigerWert = wert;
             scrollbar.setValue(-wert);
             fireChangeEvent();
           }
         }
         else beep();  
      }
    });
    
    eingabe.addKeyListener(new KeyAdapter(){
      
      // Up arrow or PLUS increments, down arrow or minus key decrements.
      final int MEHR = KeyEvent.VK_UP,
                WENIGER = KeyEvent.VK_DOWN,
                PLUS = KeyEvent.VK_PLUS,
                MINUS = KeyEvent.VK_MINUS;
      
      public void keyPressed(KeyEvent e) {
          
        int kc = e.getKeyCode(),
            step = 0;
                
        if(kc == MEHR || kc == PLUS) {
          
          // At the bound the key is refused with a beep, which also keeps
          // letzterGueltigerWert+step from overflowing at the int limits.
          if(letzterGueltigerWert == max) { beep(); return; }
          else step = 1;
        }
        else if(kc == WENIGER || kc == MINUS) {
          
          if(letzterGueltigerWert == min) { beep(); return; }
          else step = -1;
        }
        // Only the text is set; the caret listener then updates the value, scrollbar and
        // listeners.
        if(step != 0) 
          eingabe.setText(""+(letzterGueltigerWert+step));  
      }
    });  
  }

  /**
   * Zurückliefern des letzten gültigen Werts einer Textkomponente vom Typ
   * <code>int</code>
   */  
  public int holeWert() {

    int wert = 0;
    // Invalid or out-of-range text leaves the last valid value unchanged.
    try { wert = Integer.parseInt(eingabe.getText()); }
    catch(Exception e) { return letzterGueltigerWert; }
    if(wert<min || wert>max) return letzterGueltigerWert;
    letzterGueltigerWert = wert;
    return letzterGueltigerWert;
  }
  
  /**
   * Setzen des Werts einer Textkomponente vom Typ
   * <code>int</code>
   */
  public synchronized void setzeWert(int wert) { 
  
        // Out-of-range values are clamped rather than rejected.
        if(wert<min) wert = min;
        if(wert>max) wert = max;
      
        letzterGueltigerWert = wert;
        // The text change triggers the caret listener, but the value already matches, so no change
        // event fires from here.
        eingabe.setText(""+wert);
        scrollbar.setValue(-wert);
  }
  
  /**
   * Zur&uuml;cksetzen des Felds auf seinen Initialwert
   */  
  public void zuruecksetzen() { setzeWert(init); }

  /**
   * Liefert den Standardwert dieser Komponente
   */  
  public int holeInitialwert() { return init; }

  /**
   * Liefert die kleinste erlaubte Ganzzahl dieser Komponente
   */  
  public int holeMinimum() { return min; }
  
  /**
   * Liefert die gr&ouml;&szlig;te erlaubte Ganzzahl dieser Komponente
   */  
  public int holeMaximum() { return max; }
  
   /**
   * Liefert eine m&ouml;glichst aussagekr&auml;ftige Fehlermeldung bei
   * einer unzul&auml;ssigen Eingabe
   * 
   * @param fehlername wird nicht ausgewertet
   *                   
   * @return Fehlermeldung, leer bei zul&auml;ssiger Eingabe
   */  
  public String holeFehlermeldung(String fehlername) {

    // Returns an empty string only for a parsable value within min..max.
    int eingabewert = 0;
    try { eingabewert = Integer.parseInt(eingabe.getText()); }
    catch(Exception e) { return "Geben Sie eine Ganzzahl ein."; }
    
    if(eingabewert<min) 
      return "Sie müssen mindestens "+min+" eingeben.";
    if(eingabewert>max)
      return "Sie dürfen höchstens "+max+" eingaben.";
  
    return "";    
  }
  
  /**
   * Liefert eine allgemeine Fehlermeldung mit dem erlaubten Wertebereich
   * 
   * @return Fehlermeldung
   */  
  public String holeFehlermeldung() {
      
      return "Geben Sie eine Ganzahl zwischen\n"+
              min + " und " + max + " (incl.) ein.";
  }
  
  /**
   * Liefert <code>true</code>, wenn der Parameter eine Ganzzahl zwischen
   * Minimum und Maximum (einschlie&szlig;lich) ist
   */  
  public boolean istGueltig(String wert) {
      
      // Bounds are read via the getters so subclasses overriding them change validity too.
      int min = holeMinimum(), 
        max = holeMaximum();
  
      int zahl = 0;
      try {
        // parseInt throws on null, empty text or int overflow; all of these count as invalid.
        zahl = Integer.parseInt(wert);
        return zahl >= min && zahl <= max;
      }
      catch(Exception e) {}
      
      return false;
  }
  
  /**
   * H&auml;ngt ein Objekt an die Liste der ChangeListeners, welche
   * bei jeder g&uuml;ltigen &Auml;nderung des Werts eine Nachricht erhalten.
   * 
   * @param l Anzuh&auml;ngender {@link javax.swing.event.ChangeListener}
   */  
  public void addChangeListener(ChangeListener l) {
    
    changeListener.addElement(l);
  }
  
  /**
   * Entfernen eines Objekts aus der Liste der ChangeListeners, welche
   * bei jeder g&uuml;ltigen &Auml;nderung des Werts eine Nachricht erhalten.
   * 
   * @param l Abzuhaengender ChangeListener
   */  
  public void removeChangeListener(ChangeListener l) {
    
    changeListener.remove(l);
  }
  
  /**
   * Benachrichtigt alle angehängten ChangeListeners
   */  
  protected void fireChangeEvent() {
   
    // Listeners receive one shared event whose source is this component.
    Enumeration e = changeListener.elements();
    ChangeEvent changeEvent = new ChangeEvent(this);
    
    while(e.hasMoreElements()) ((ChangeListener)e.nextElement()).stateChanged(changeEvent);
  }
  
  /**
   * Audible feedback for rejected input.
   */
  final static void beep() { Toolkit.getDefaultToolkit().beep(); }
}
