package solvador;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
* Diese Klasse fasst Methoden zur Erzeugung von GUI-Komponenten zusammen,
* für die kein weiterer Zustand gehalten werden muß,
* und hält diesen Zustand ggf. selbst.
*/

public class GUIFabrik {

   // ----------
   // Attribute
   // ----------

   private static final Optionen opt = Optionen.holeOptionen();
   private static final JLabel statusleiste = new JLabel ("");
   private static JFrame      wurzel = null;
   private static final Toolkit     tk = Toolkit.getDefaultToolkit();
   private static final Object[]   jaUndNein = {"Ja", "Nein"};

   /**
    * Both choosers are created once and reused, so each keeps its own filter and state between
    * calls; the directory is reset from the options before every use.
    */
   private static final JFileChooser karteiDateiAuswahl
      = createJFileChooser (".dat", "Kartei-Datei");
   private static final JFileChooser planDateiAuswahl
      = createJFileChooser (".pln", "Miniplan-Datei");

   /**
    * Written by okAction and read by dialog after the modal show returns; dialog resets it to
    * false before showing, so a close by Cancel, ESC or the window cross yields false.
    */
   private static boolean dialogDurchOKBeendet = false;

   private static final ActionListener okAction = new ActionListener()
   {
      public void actionPerformed (ActionEvent e)
      {
         // The OK action ends the dialog only while the OK button has the focus; a click without
         // focus just clears the pressed look and leaves the dialog open.
         JButton quelle = (JButton)e.getSource();
         if (!quelle.hasFocus())
         {
            quelle.setSelected (false);
            quelle.repaint();
         }
         else
         {
            dialogDurchOKBeendet = true;
            standardDialog.dispose();
         }
      }
   };

   private static final ActionListener dialogSchliessenAction = new ActionListener()
   {
      public void actionPerformed (ActionEvent e)
      {
         standardDialog.dispose();
      }
   };

   /**
    * Shared by every dialog call and by each rebuilt standard dialog, so their listeners are
    * attached again on every initialisiereStandardDialog.
    */
   private static final JButton okButton     = new JButton ("OK");
   private static final JButton abbrechenButton  = new JButton ("Abbrechen");

   /**
    * Built from the static field wurzel, which is still null at class load, so the shared dialog
    * starts without an owner frame until setzeWurzelFenster replaces it.
    */
   private static JDialog standardDialog
      = initialisiereStandardDialog (wurzel);

   // ----------------------------
   // Methoden zur Initialisierung
   // ----------------------------

   private static final JDialog initialisiereStandardDialog (Frame buddy)
   {
      Container    buttonFeld  = new JPanel (new GridLayout (1, 2, 10, 0));
      buttonFeld.add (okButton);
      buttonFeld.add (abbrechenButton);
      Container    buttonBereich  = new JPanel (new FlowLayout (FlowLayout.CENTER));
      buttonBereich.add (buttonFeld);

      JPanel       inhalt      = new JPanel (new BorderLayout (10, 10));
      inhalt.setBorder (new EmptyBorder (10, 10, 10, 10));
      inhalt.add ("South", buttonBereich);

      // The dialog is modal, so show in dialog blocks until dispose is called.
      JDialog     dlg      = new JDialog (buddy, "", true);
      dlg.setContentPane (inhalt);

      // Standard-Behandlung für Ereignisse; the shared buttons keep one listener each
      okButton.removeActionListener (okAction);
      okButton.addActionListener (okAction);
      abbrechenButton.removeActionListener (dialogSchliessenAction);
      abbrechenButton.addActionListener (dialogSchliessenAction);
      // Cancel must work even when the focused field's input verifier rejects its content,
      // otherwise the dialog could not be left.
      abbrechenButton.setVerifyInputWhenFocusTarget (false);

      return dlg;
   }

   // -------------------------------
   // Symbol-bezogene Methoden-Gruppe
   // -------------------------------

   /** Liefert die URL f&uuml;r eine Resource */
   private static final URL stringAlsUrl (String resource)
   {
      // Looks the name up through the system class loader; a missing resource gives null.
      return ClassLoader.getSystemResource (resource);
   }

   /** Erzeugt ein symbol (GIF) */
   public static final ImageIcon erzeugeSymbol (String name)
   {
      return new ImageIcon (tk.createImage (stringAlsUrl (
         "bilder/" + name + ".gif")));
   }

   /** Erzeugt einen Symbol-Button */
   public static final JButton erzeugeSymbol (String name, String tip,
      ActionListener actionlistener)
   {
      String pfad = "bilder/symbole/" + name + ".gif";
      Icon symbol = new ImageIcon (tk.createImage (stringAlsUrl (pfad)));
      JButton knopf = new JButton (symbol);
      knopf.addActionListener (actionlistener);
      knopf.setToolTipText (tip);
      // The tooltip text doubles as the action command, so listeners can tell toolbar buttons
      // apart by it.
      knopf.setActionCommand (tip); //...für Symbol-Leiste
      knopf.setFocusPainted (false);
      // The margin shrinks by half the icon size, so a larger icon gets a smaller margin; an 18x18
      // icon gives 9 - 9 = 0 on every side, and larger icons give negative insets.
      int breit = symbol.getIconWidth()  /2;
      int hoch  = symbol.getIconHeight() /2;
      int rand = 9;
      knopf.setMargin (new Insets (
         rand - hoch, rand - breit, rand - hoch, rand - breit));
      return knopf;
   }

   /** Erzeugt ein anzeigbares Bild aus einer Bilddatei */
   public static final Image erzeugeBild (String bildDatei)
   {
      return tk.createImage (stringAlsUrl ("bilder/" + bildDatei + ".gif"));
   }


   // ----------------------------------------------
   // Methoden für einfache modale Dialoge (Boxen...)
   // ----------------------------------------------

   /**
    * Fragt nach einer bin&auml;ren Frage.
    * @param frage die Frage
    * @param ja als default angeben, oder nicht
    */
   public static final boolean jaOderNein (String frage, boolean ja)
   {
      return JOptionPane.showOptionDialog (wurzel, frage,
         "Frage", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
         null, jaUndNein, jaUndNein[ja ? 0 : 1]) == JOptionPane.YES_OPTION;
   }

   /** Wie {@link GUIFabrik#jaOderNein jaOderNein}, aber immer mit "Ja"
    * als default */
   public static final boolean jaOderNein (String frage)
   {
      return jaOderNein (frage, true);
   }

   /**
    * Fragt nach einer warnenden bin&auml;ren Frage.
    * @param frage die Frage
    * @param ja als default angeben, oder nicht
    */
   public static final boolean jaOderNeinWarnung (String frage, boolean ja)
   {
      return JOptionPane.showOptionDialog (wurzel, frage,
         "Frage", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
         null, jaUndNein, jaUndNein[ja ? 0 : 1]) == JOptionPane.YES_OPTION;
   }

   /** Wie {@link GUIFabrik#jaOderNeinWarnung jaOderNeinWarnung}, aber
    * immer mit "Ja" als default */
   public static final boolean jaOderNeinWarnung (String frage)
   {
      return jaOderNeinWarnung (frage, true);
   }

   /**
    * Gibt eine Fehlermeldung aus, nachdem ein Warnton erklungen ist.
    */
   public static final void fehler (String meldung)
   {
      tk.beep();
      JOptionPane.showMessageDialog (wurzel, meldung,
         "Fehler", JOptionPane.WARNING_MESSAGE);
   }

   /**
    * Gibt eine Fehlermeldung aus, nachdem ein Warnton erklungen ist.
    */
   public static final void fehler (Throwable ausnahme)
   {
      String meldung = "Ein allgemeiner Fehler ist aufgetreten.";

      System.err.println ("Fehler: " + ausnahme.getClass().getName()
         + " \"" + ausnahme.getMessage() + "\"");

      tk.beep();
      JOptionPane.showMessageDialog (wurzel, meldung,
         "Fehler", JOptionPane.WARNING_MESSAGE);
   }

   /**
    * Entspricht <CODE>fehler(...)</CODE>, gibt die Meldung aber
    * zus&auml;tzlich auf <CODE>System.err</CODE> aus.
    */
   public static final void nyi (String meldung)
   {
      System.err.println ("NYI : " + meldung);
      fehler ("Not yet implemented:\n" + meldung);
   }

   /**
    * Gibt eine Informatzion aus.
    */
   public static final void info (String meldung)
   {
      JOptionPane.showMessageDialog (wurzel, meldung,
         "Info", JOptionPane.INFORMATION_MESSAGE);
   }

   // -----------------------------------------
   // Methoden für Dateidialoge (speichern/öffnen
   // von Karteien /Plänen/allgemeinen Dateien)
   // -----------------------------------------

   /** Sorgt daf&uuml; da&szlig; der Dateiname die richtige Erweiterung hat */
   private static final File dateinameNormieren (File file, String erweiterung)
   {
      if (file == null)
         return null;
      String pfad = file.getAbsolutePath();
      // The comparison ignores case, and a dot is added when the extension lacks one: "plan" with
      // "pln" becomes "plan.pln", while "PLAN.PLN" with ".pln" stays as it is.
      return erweiterung.length() == 0 || pfad.toLowerCase()
         .endsWith ((erweiterung.charAt (0) == '.' ? "" : ".") + erweiterung.toLowerCase()) ? file
         : new File (new StringBuffer (pfad)
            .append (erweiterung.charAt (0) == '.' ? "" : ".")
            .append (erweiterung).toString());
   }

   /**
    * Zeigt einen &Ouml;ffnen-Dialog f&uuml;r eine Kartei-Datei (*.dat).
    * F&uuml;hrt{@link Optionen#holeOptionen folgende Option}:<UL>
    * <LI><CODE>karteipfad</CODE>: Verzeichnis, in dem die letzte Kartei
    * gelesen wurde</LI></UL>
    */
   public static final File karteiOeffnen (File vorschlag)
   {
      // The last used directory comes from the options, with the working directory as fallback; it
      // is stored again only after a confirmed selection.
      karteiDateiAuswahl.setCurrentDirectory (opt.holeOption ("karteipfad",
         new File (".")));
      File ergebnis = oeffnenDialog (karteiDateiAuswahl, vorschlag);
      if (ergebnis != null)
         opt.definiereOption ("karteipfad",
            karteiDateiAuswahl.getCurrentDirectory().getPath());
      return ergebnis;
   }

   /**
    * Zeigt einen Speichern-Dialog f&uuml;r eine Kartei-Datei (*.dat).
    * F&uuml;hrt{@link Optionen#holeOptionen folgende Option}:<UL>
    * <LI><CODE>karteipfad</CODE>: Verzeichnis, in dem die letzte Kartei
    * gelesen wurde</LI></UL>
    */
   public static final File karteiSpeichern (File vorschlag)
   {
      karteiDateiAuswahl.setCurrentDirectory (opt.holeOption ("karteipfad",
         new File (".")));
      // Passes "dat" without a dot; dateinameNormieren adds the dot.
      File ergebnis = speichernDialog (karteiDateiAuswahl, vorschlag, "dat");
      if (ergebnis != null)
         opt.definiereOption ("karteipfad",
            karteiDateiAuswahl.getCurrentDirectory().getPath());
      return ergebnis;
   }

   //--------------

   /**
    * Zeigt einen &Ouml;ffnen-Dialog f&uuml;r eine Miniplan-Datei (*.pln).
    * F&uuml;hrt{@link Optionen#holeOptionen folgende Option}:<UL>
    * <LI><CODE>planpfad</CODE>: Verzeichnis, in dem der letzte Plan
    * gelesen wurde</LI></UL>
    */
   public static final File planOeffnen (File vorschlag)
   {
      planDateiAuswahl.setCurrentDirectory (opt.holeOption ("planpfad",
         new File (".")));
      File ergebnis = oeffnenDialog (planDateiAuswahl, vorschlag);
      if (ergebnis != null)
         opt.definiereOption ("planpfad",
            planDateiAuswahl.getCurrentDirectory().getPath());
      return ergebnis;
   }

   /**
    * Zeigt einen Speichern-Dialog f&uuml;r eine Miniplan-Datei (*.pln).
    * F&uuml;hrt{@link Optionen#holeOptionen folgende Option}:<UL>
    * <LI><CODE>planpfad</CODE>: Verzeichnis, in dem der letzte Plan
    * gelesen wurde</LI></UL>
    */
   public static final File planSpeichern (File vorschlag)
   {
      planDateiAuswahl.setCurrentDirectory (opt.holeOption ("planpfad",
         new File (".")));
      File ergebnis = speichernDialog (planDateiAuswahl, vorschlag, "pln");
      if (ergebnis != null)
         opt.definiereOption ("planpfad",
            planDateiAuswahl.getCurrentDirectory().getPath());
      return ergebnis;
   }

   //--------------

   /**
    * Zeigt einen &Ouml;ffnen-Dialog f&uuml;r eine beliebige Datei.
    * F&uuml;hrt{@link Optionen#holeOptionen folgende Option}:<UL>
    * <LI><CODE>standardpfad</CODE>: Verzeichnis, bei dem sich der letzte
    * Dateizugriff ereignete</LI></UL>
    */
   public static final File dateiOeffnen (String erweiterung,
      String bezeichnung, File vorschlag)
   {
      JFileChooser auswahl = createJFileChooser (erweiterung, bezeichnung);
      auswahl.setCurrentDirectory (opt.holeOption ("standardpfad",
         new File (".")));
      File ergebnis = oeffnenDialog (auswahl, vorschlag);
      if (ergebnis != null)
         opt.definiereOption ("standardpfad",
            auswahl.getCurrentDirectory().getPath());
      return ergebnis;
   }

   /**
    * Zeigt einen Speichern-Dialog f&uuml;r eine beliebige Datei.
    * F&uuml;hrt{@link Optionen#holeOptionen folgende Option}:<UL>
    * <LI><CODE>standardpfad</CODE>: Verzeichnis, bei dem sich der letzte
    * Dateizugriff ereignete</LI></UL>
    */
   public static final File dateiSpeichern (String erweiterung,
      String bezeichnung, File vorschlag)
   {
      JFileChooser auswahl = createJFileChooser (erweiterung, bezeichnung);
      auswahl.setCurrentDirectory (opt.holeOption ("standardpfad",
         new File (".")));
      File ergebnis = speichernDialog (auswahl, vorschlag, erweiterung);
      if (ergebnis != null)
         opt.definiereOption ("standardpfad",
            auswahl.getCurrentDirectory().getPath());
      return ergebnis;
   }

   /** Erzeugt einen Dateiauswahldialog mit vorgegebener Erweiterung */
   private static final JFileChooser createJFileChooser (
      final String erweiterung, final String bezeichnung)
   {
      JFileChooser auswahl = new JFileChooser();

      auswahl.setFileFilter (new FileFilter()
      {
         public boolean accept (File file)
         {
            return file.isDirectory()
               || file.getName().toLowerCase().endsWith (erweiterung);
         }

         public String getDescription()
         {
            return bezeichnung + " (*" + erweiterung + ")";
         }
      });

      auswahl.setMultiSelectionEnabled (false);
      auswahl.setFileSelectionMode (JFileChooser.FILES_ONLY);

      return auswahl;
   }

   /**
    * Zeigt den &Ouml;ffnen-Dialog des angegebenen Dateiauswahldialogs;
    * liefert <CODE>null</CODE>, wenn abgebrochen wurde.
    */
   private static final File oeffnenDialog (JFileChooser auswahl, File vorschlag)
   {
      // Only an existing regular file is preselected; a directory or a missing file is ignored.
      if (vorschlag != null && vorschlag.isFile())
         auswahl.setSelectedFile (vorschlag);
      if  (auswahl.showOpenDialog (wurzel)
         != JFileChooser.APPROVE_OPTION)
            return null;
      else
         return auswahl.getSelectedFile();
   }

   /**
    * Zeigt den Speichern-Dialog des angegebenen Dateiauswahldialogs,
    * erg&auml;nzt ggf. die Erweiterung und fragt vor dem &Uuml;berschreiben
    * einer bestehenden Datei nach; liefert <CODE>null</CODE>, wenn
    * abgebrochen wurde.
    */
   private static final File speichernDialog (JFileChooser auswahl,
      File vorschlag, String erweiterung)
   {
      if (vorschlag != null && vorschlag.isFile())
         auswahl.setSelectedFile (vorschlag);

      /** Frage, ob eine Datei &uuml;berschrieben werden darf */
      String btvMsg =
         "Eine Datei mit diesem Namen\n"
         +"existiert bereits.\n\n"
         +"Bestehende Datei überschreiben?";

      // Shows the dialog again until the user cancels, picks a new name, or agrees to overwrite;
      // the overwrite question defaults to "Nein".
      for (;;)
      {
         if (auswahl.showSaveDialog (wurzel) != JFileChooser.APPROVE_OPTION)
            return null;
         // The extension is added before the existence check, so the question is about the file
         // that will actually be written.
         File ergebnis = dateinameNormieren (auswahl.getSelectedFile(),
            erweiterung);
         if (ergebnis == null || !ergebnis.exists() || jaOderNein (btvMsg, false))
            return ergebnis;
      }
   }

   // -----------------------------
   // Methoden für allgemeine Dialo
   // -----------------------------

   /**
    * Setzt das Wurzelfenster f&uuml;r alle Dialoge und erzeugt den
    * Standard-Dialog neu.
    */
   public static final void setzeWurzelFenster (JFrame fenster)
   {
      // The standard dialog is rebuilt so it gets the new frame as owner; the old dialog is
      // dropped.
      wurzel = fenster;
      standardDialog = initialisiereStandardDialog (wurzel);
   }

   /** Liefert das Wurzelfenster */
   public static final JFrame holeWurzelFenster()
   {
      return wurzel;
   }

   /**
    * Zeigt eine beliebige GUI-Komponente als modalen Dialog mit
    * vorgegebenem Titel an. Die &lt;CR&gt;- und &lt;ESC&gt;-Eingabe
    * wird entgegengenommen. Wenn Dialog durch &lt;CR&gt; oder
    * &lt;OK&gt; beendet wird, wird sein R&uuml;ckkehrwert auf
    * <CODE>true</CODE> gesetzt. Wird er dagegen durch das
    * Window-Dekorations-Kreuz oder &lt;ESC&gt; abgebrochen, nimmt
    * der R&uuml;ckkehrwert den Wert <CODE>false</CODE> an.
    */
   public static final boolean dialog (String titel,
      JComponent dialogGUI)
   {
      // keyReleased is used, so Enter and ESC act only once the key is let go, and only on
      // components reachable at the time of the call.
      KeyAdapter tasten = new KeyAdapter()
      {
         public void keyReleased (KeyEvent e)
         {
            switch (e.getKeyCode())
            {
            case KeyEvent.VK_ENTER:
               // The focus reaches the OK button only after this event, so the dialog is ended
               // here as the OK action would, once the focused field's verifier lets it go.
               if (okButton.requestFocusInWindow())
               {
                  dialogDurchOKBeendet = true;
                  standardDialog.dispose();
               }
               break;
            case KeyEvent.VK_ESCAPE:
               abbrechenButton.doClick();
               break;
            }
         }
      };

     System.out.print ('1');
     System.out.print ('2');
      // The component takes the center, with the buttons at the south; it is removed again after
      // the dialog closes, so the same dialog can show other content next time.
      standardDialog.getContentPane().add ("Center", dialogGUI);
     System.out.print ('3');
      standardDialog.setTitle (titel);
     System.out.print ('4');
      // pack must come before zentrieren, which reads the dialog size to place it.
      standardDialog.pack();
     System.out.print ('5');
      dialogGUI.requestFocus();
     System.out.print ('6');
      addKeyListenerRekursiv (tasten, dialogGUI);
     System.out.print ('7');
      zentrieren (standardDialog);
     System.out.print ('8');

      dialogDurchOKBeendet = false;
     System.out.print ('9');
      standardDialog.setResizable (false);
     System.out.print ('0');
     // Blocks until dispose; the steps after it undo the setup so no key listeners stay on
     // dialogGUI.
     standardDialog.show(); //--modal--//
     System.out.print ('a');
      removeKeyListenerRekursiv (tasten, dialogGUI);
     System.out.print ('b');
      standardDialog.setResizable (true);
     System.out.print ('c');
      standardDialog.getContentPane().remove (dialogGUI);
     System.out.print ('d');
     System.out.print ('e');

      return dialogDurchOKBeendet;
   }

   /** Rekursives hinzufügen eines KeyListeners */
   private static final void addKeyListenerRekursiv (KeyListener keyl,
      Component cmp)
   {
      // Adds the listener to the component and, walking down, to all its children; children added
      // later do not get it.
      cmp.addKeyListener (keyl);

      if (!(cmp instanceof Container))
         return;

      Component[] sub = ((Container)cmp).getComponents();
      for (int i = 0; i < sub.length; i++)
         addKeyListenerRekursiv (keyl, sub[i]);
   }

   /** Rekursives entfernen eines KeyListeners */
   private static final void removeKeyListenerRekursiv (KeyListener keyl,
      Component cmp)
   {
      cmp.removeKeyListener (keyl);

      if (!(cmp instanceof Container))
         return;

      Component[] sub = ((Container)cmp).getComponents();
      for (int i = 0; i < sub.length; i++)
         removeKeyListenerRekursiv (keyl, sub[i]);
   }

   /**
    * Setzt eine Komponente samt aller enthaltenen Komponenten graviert
    * (deaktiviert) bzw. wieder aktiv.
    */
   public static final void setzeGraviert (Component c, boolean x)
   {
      // Sets the whole tree, so a child that was disabled on its own is enabled again when x is
      // false.
      c.setEnabled (!x);
      if (c instanceof Container)
      {
         Component[] cs = ((Container)c).getComponents();
         for (int i = 0; i < cs.length; i++)
            setzeGraviert (cs[i], x);
      }
   }

   public static final FontMetrics erzeugeFontMetrics (Font schriftart)
   {
      // Returns null while no root frame is set or it is not yet displayable.
      if (wurzel == null)
         return null;
      Graphics gobj = wurzel.getGraphics();
      if (gobj == null)
         return null;
      FontMetrics metrics=null;
      // The root frame's font is put back after the metrics are taken, so other painting is
      // unchanged.
      synchronized (gobj)
      {
         Font font = gobj.getFont();
         gobj.setFont (schriftart);
         metrics = gobj.getFontMetrics();
         gobj. setFont (font);
      }
      gobj.dispose();
      return metrics;
   }

   public static final Border border (String titel)
   {
      return new TitledBorder (new EtchedBorder(), titel);
   }

   /**
    * Erzeugt eine Beschriftung; mehrzeilige Texte werden auf
    * untereinander angeordnete Labels verteilt.
    */
   public static final JComponent labelArea (String text)
   {
      // Text without a line break gives a single label; otherwise empty lines are dropped, since
      // the tokenizer skips consecutive separators.
      if (text.indexOf ('\n') == -1)
         return new JLabel (text);

      StringTokenizer tokens = new StringTokenizer (text, "\n");
      Container n = new JPanel (new GridLayout (0, 1));
      while (tokens.hasMoreTokens())
         n.add (new JLabel (tokens.nextToken()));
      // North keeps the rows at their preferred height instead of stretching them.
      JPanel p = new JPanel (new BorderLayout());
      p.add ("North", n);
      return p;
   }

   // ----------------------------
   // Lokalisierungs-Hilfsmethoden
   // ----------------------------

   /** Zentriert die angegebene GUI-Komponente relativ zur Wurzelkomponente */
   public static final void zentrieren (Component gc)
   {
      if (wurzel == null)
         return;
      Dimension wps = wurzel.getSize();
      Point     wpo = wurzel.getLocation();
      Dimension gcs = gc.getSize();
      // The top-left corner is placed so the centres line up, e.g. root at 100 with width 800 and
      // a 200 wide component gives x = 100 + 300 = 400; a component bigger than the root gets a
      // corner before the root's.
      gc.setLocation (wpo.x + (wps.width  -gcs.width) /2,
         wpo.y + (wps.height -gcs.height)/2);
   }

   // -------------------------------
   // Methoden zum Setzen der Statusl
   // -------------------------------

   public static void setzeStatusleistenText (String text)
   {
      // The leading blank keeps the text off the left edge of the label.
      statusleiste.setText (" " + text);
      statusleiste.repaint();
   }

   /** Bekommt Zugriff auf das globale Status-Leisten-Objekt (nicht klonen!) */
   public static final JLabel holeStatusleiste()
   {
      // All callers share the same label instance.
      return statusleiste;
   }

   public static final String holeStatusleistenText()
   {
      return statusleiste.getText();
   }
}
