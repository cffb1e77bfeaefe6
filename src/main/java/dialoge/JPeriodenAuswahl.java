package dialoge;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import zeit.EinmaligePeriode;
import zeit.JahresPeriode;
import zeit.MonatsPeriode;
import zeit.Periode;
import zeit.PeriodenWahl;
import zeit.TagesPeriode;
import zeit.VierzehnTagePeriode;
import zeit.WochenPeriode;

/**
 * stellt eine Oberfläche zur Auswahl einer Periode dar.
 */
public class JPeriodenAuswahl extends JPanel implements PeriodenWahl {

  // die PeriodenWahl-Objekte für die einzelnen Perioden
  private final PeriodenWahl[] perioden = {
    new JTagesPeriodenAuswahl(), new JWochenPeriodenAuswahl(),
    new JVierzehnTagePeriodenAuswahl(), new JMonatsPeriodenAuswahl(),
    new JJahresPeriodenAuswahl(), new JEinmaligePeriodenAuswahl()
  };

  // die ComboBox zum Auswählen der Periode
  private final JComboBox art = new JComboBox();

  // der Layout-Manager für den Detail-Teil und das Panel, das die Details enthält
  private final CardLayout cl = new CardLayout();
  private final JPanel details = new JPanel(cl);

  /**
   * erzeugt eine JPeriodenAuswahl.
   */
  public JPeriodenAuswahl() {
    super(new BorderLayout(5, 5));
    Container panel = new JPanel(new GridLayout(0, 2, 5, 5));
    panel.add(new JLabel("Periode", JLabel.RIGHT));
    panel.add(art);
    add("North", panel);
    add("Center", details);
    // Each card is named by its array index as a string, e.g. "3" for the monthly panel.
    for (int i = 0; i < perioden.length; i++)
      details.add("" + i, (JComponent) perioden[i]);
    art.addItem("täglich");
    art.addItem("wöchentlich");
    art.addItem("14-tägig");
    art.addItem("monatlich");
    art.addItem("jährlich");
    art.addItem("einmalig");
    art.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        cl.show(details, "" + art.getSelectedIndex());
      }
    });
  }

  /**
   * liefert die Periode zurück, die in der JPeriodenAuswahl eingestellt ist.
   * <BR>pre: -
   * <BR>post: Periode
   * @return Periode
   */
  public Periode holePeriode() {
    return perioden[art.getSelectedIndex()].holePeriode();
  }

  /**
   * bringt die JPeriodenAuswahl in den der übergebenen Periode
   * entsprechenden Zustand
   * <BR>pre: -
   * @param p Periode
   */
  public void setzePeriode(Periode p) {
    // Every sub-panel gets a fresh default Periode except the one matching p, so switching type
    // later starts from defaults.
    Periode[] neu = { new TagesPeriode(), new WochenPeriode(),
        new VierzehnTagePeriode(), new MonatsPeriode(), new JahresPeriode(),
        new EinmaligePeriode()
    };
    // Any Periode not matching a later test, including TagesPeriode, maps to index 0, daily.
    int idx = 0;
    if (p instanceof WochenPeriode)
      idx = 1;
    else
      if (p instanceof VierzehnTagePeriode)
        idx = 2;
      else
        if (p instanceof MonatsPeriode)
          idx = 3;
        else
          if (p instanceof JahresPeriode)
            idx = 4;
      else
        if (p instanceof EinmaligePeriode)
          idx = 5;
    neu[idx] = p;
    for (int i = 0; i < perioden.length; i++)
      perioden[i].setzePeriode(neu[i]);
    // Showing the card explicitly also covers the case where art already had this index and fires
    // no item event.
    cl.show(details, "" + idx);
    art.setSelectedIndex(idx);
  }

  /**
   * Delegations-Methode für art.addItemListener
   * @param il ItemListener
   */
  public void addItemListener(ItemListener il) {
    art.addItemListener(il);
  }

  /**
   * Delegations-Methode für art.removeItemListener
   * @param il ItemListener
   */
  public void removeItemListener(ItemListener il) {
    art.removeItemListener(il);
  }
}
