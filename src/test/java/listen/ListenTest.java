/*
 * Tests for the lists and the views and widgets built on them. Each test builds fresh data through
 * the liste helper, so no state passes between tests. The checks cover a robust iterator across
 * deletions, a view that still follows its list after a serialization round trip, and source and
 * sink pairs reacting to deletions. The last tests cover combo box selection events and printed
 * pages that must keep every pixel below the imageable area white.
 */
package listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static solvador.Oberflaeche.feld;
import static solvador.Oberflaeche.finde;

import basis.Dienst;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.Test;

/**
 * The lists and their views: iterating while deleting, views after loading, list widgets, the
 * combo box model and printed lists.
 */
public class ListenTest
{
  /**
   * Builds a Liste with one Dienst per name, in argument order; with no names it returns an empty
   * list, which the print test then fills itself.
   */
  private static Liste liste(String... namen)
  {
    Liste l = new Liste();
    for (String name : namen)
      l.hinzufuegen(new Dienst(name));
    return l;
  }

  @Test
  public void robusterIteratorNachLoeschenDavor()
  {
    Liste l = liste("A", "B", "C");
    // After A and B are read, A is deleted behind the cursor; the iterator must still deliver C
    // rather than skip it.
    Iterator it = l.holeElementeRobust();
    it.naechstes();
    Element b = it.naechstes();
    l.loeschen(l.holeElement(0));
    assertTrue(it.hatMehr());
    assertEquals("C", it.naechstes().darstellung());
    // Second case: only A is read, then B, the next unread element, is deleted; the iterator must
    // move on to C and then report its end.
    it = l.holeElementeRobust();
    it.naechstes();
    l.loeschen(b);
    assertEquals("C", it.naechstes().darstellung());
    assertFalse(it.hatMehr());
  }

  @Test
  public void sichtFolgtDerListeNachDemLaden() throws Exception
  {
    Liste l = liste("A");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream aus = new ObjectOutputStream(bytes);
    // List and view go out in one writeObject call, so Java serialization restores the view's
    // reference to the same list object that is read back; the intersection cast makes the filter
    // lambda serializable.
    aus.writeObject(new Object[] {l, new Sicht(l, (Filter & Serializable)e -> true)});
    aus.close();
    Object[] geladen = (Object[])new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    ((Liste)geladen[0]).hinzufuegen(new Dienst("B"));
    // B was added only after loading, so "A; B" shows that the loaded view reads the loaded list.
    assertEquals("A; B", geladen[1].toString());
  }

  @Test
  public void jListeMitPopupStattKnoepfen() throws Exception
  {
    // With false as second argument, every button must have empty text, while hatAendernButton
    // must still be true.
    JListe jListe = new JListe(liste("A"), false);
    for (JButton knopf : finde(jListe, JButton.class))
      assertEquals("", knopf.getText());
    assertTrue(jListe.hatAendernButton);
  }

  @Test
  public void verbundNachLoeschenDerLetztenZeile() throws Exception
  {
    Liste quelle = liste("A", "B", "C");
    Liste senke = new Liste();
    // The sink holds the same element object as the source's last entry, C.
    senke.hinzufuegen(quelle.holeElement(2));
    JListenVerbund verbund = new JListenVerbund(quelle, senke);
    JList jSenke = (JList)feld(verbund, "jSenke");
    jSenke.setSelectedIndex(0);
    // Deleting C from the source must also empty the sink and clear the selection set on row 0,
    // leaving index -1.
    quelle.loeschen(quelle.holeElement(2));
    assertEquals(0, senke.holeGroesse());
    assertEquals(-1, jSenke.getSelectedIndex());
  }

  @Test
  public void verbundZumBearbeitenBehaeltDieNeueSenke() throws Exception
  {
    Liste quelle = liste("A", "B", "C");
    // Built with true, this pairing must keep a sink passed in later: after setzeSenke, B stays in
    // the sink and the source reads "A; C".
    JListenVerbund verbund = new JListenVerbund(quelle, new Liste(), true);
    Liste senke = new Liste();
    senke.hinzufuegen(quelle.holeElement(1));
    verbund.setzeSenke(senke);
    assertEquals("B", senke.toString());
    assertEquals("A; C", quelle.toString());
  }

  @Test
  public void klapplisteZeigtGesetzteAuswahl()
  {
    Liste l = liste("A", "B");
    KlapplistenModell modell = new KlapplistenModell(l);
    JComboBox box = new JComboBox(modell);
    // A one-slot array lets the listener lambda count events, since a plain local variable it
    // captures could not be changed.
    int[] ereignisse = {0};
    box.addActionListener(e -> ereignisse[0]++);
    // Setting the second element through the model must fire exactly one action event and move the
    // box to index 1.
    modell.setzeElement(l.holeElement(1));
    assertEquals(1, ereignisse[0]);
    assertEquals(1, box.getSelectedIndex());
  }

  @Test
  public void gedruckteListeBleibtAufDerSeite() throws Exception
  {
    Liste l = liste();
    // 300 rows named "Dienst 1000" to "Dienst 1299", enough for more than two pages (asserted
    // below).
    for (int i = 0; i < 300; i++)
      l.hinzufuegen(new Dienst("Dienst " + (1000 + i)));
    PageFormat format = new PageFormat();
    ListenDruck druck = new ListenDruck(l, format, new String[] {"Name", "Kürzel"}, "Dienste") {
      protected void zeileFuellen(String[] werte, Element e)
      {
        werte[0] = e.darstellung();
        werte[1] = "K";
      }
    };
    Graphics2D probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    FontMetrics fm = probe.getFontMetrics(new Font("Dialog", Font.PLAIN, 10));
    // The layout needs plain and bold metrics of a 10-point font, taken here from a 1x1 image,
    // before the page count can be read.
    druck.layout(fm, probe.getFontMetrics(fm.getFont().deriveFont(Font.BOLD)));
    // Bottom edge of the printable area of the default page format, in page coordinates.
    int unten = (int)(format.getImageableY() + format.getImageableHeight());
    assertTrue(druck.getNumberOfPages() > 2);
    for (int seite = 0; seite < druck.getNumberOfPages(); seite++) {
      // The image reaches 100 pixels past that edge, so any row drawn too low lands on pixels the
      // loop below checks.
      BufferedImage bild = new BufferedImage((int)format.getWidth(), unten + 100, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = bild.createGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, bild.getWidth(), bild.getHeight());
      g.setColor(Color.black);
      druck.print(g, format, seite);
      for (int y = unten; y < bild.getHeight(); y++)
        for (int x = 0; x < bild.getWidth(); x++)
          assertEquals("Seite " + seite + " bei " + x + "," + y, Color.white.getRGB(), bild.getRGB(x, y));
    }
  }
}
