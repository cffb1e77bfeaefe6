package dateien;

import erstellung.PlanBesucherAdapter;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ConcurrentModificationException;

import listen.Iterator;

import zeit.Datum;
import zeit.Uhrzeit;
import zeit.ZeitKonstanten;

/**
 * Mit Hilfe dieses Besuchers eines Planes kann dieser
 * Plan als eine LaTeX-Datei ausgedrückt werden.
 */

public class PlanNachLaTeXKonverter extends PlanBesucherAdapter {

  /**
   * Hier ist der Block mit der <em>Präambel</em> des eigentlichen LaTeX-
   * Dokumentes gegeben. Er wird zeilenweise an den Anfang der Datei
   * geschrieben.
   */
  private final static String[] praeambel = {
    "% ################################################################",
    "% # This is an automatically created file                        #",
    "% # (c) 2001 by TARCISIUS                                        #",
    "% # see http://www.planer.example/plan/ for further information  #",
    "% ################################################################",
    "\\documentclass[a4paper,11pt]{article}",
    "\\usepackage{german}",
    "\\makeatletter",
    "\\newenvironment{service}[2][]",
    "{\\par\\@lw=\\linewidth\\begingroup",
    " \\let\\sample=\\@samplebox\\let\\serviceline=\\@longserviceline\\let\\originalCr=\\cr",
    " \\def\\cr{\\ifnum \\@pendinglines>0 \\global\\advance\\@pendinglines-1\\fi\\originalCr}",
    " \\begin{tabular}{@{}p{.32\\@lw}@{}p{.18\\@lw}@{}p{.225\\@lw}@{}p{.275\\@lw}@{}}",
    " \\headstyle{#1}&\\headstyle{#2}\\@servicename}",
    "{\\@flushsamples\\end{tabular}\\endgroup}",
    "\\newdimen\\@lw",
    "\\newcommand\\@servicename[1][.]",
    "{&\\ifx#1.\\else\\multicolumn{2}{@{}p{.47\\@lw}@{}}{\\headstyle{#1}}\\fi~\\\\\\@sampleline}",
    "\\newcommand\\@sampleline[1][.]",
    "{\\def\\@sline{}\\ifx#1.\\else",
    " \\def\\@sline{~&\\multicolumn{3}{@{}p{.65\\@lw}@{}}{#1}~\\protect\\\\}\\fi",
    " \\@sline}",
    "\\def\\@flushsamples",
    "{\\ifnum \\@pendinglines>1",
    " \\def\\next{\\\\\\@flushsamples} \\else \\let\\next\\relax \\fi \\next}",
    "\\newenvironment{shortservice}[2][]",
    "{\\par\\@lw=\\linewidth\\begingroup",
    " \\let\\serviceline=\\@shortserviceline",
    " \\begin{tabular}{@{}p{.32\\@lw}@{}p{.18\\@lw}@{}p{.225\\@lw}@{}p{.275\\@lw}@{}}",
    " \\headstyle{#1}&\\headstyle{#2}&}",
    "{\\end{tabular}\\endgroup}",
    "\\def\\sample{\\thisControlSequenceIsOnlyAllowedInTheServiceEnvironment}",
    "\\def\\@samplebox#1#2{\\begingroup\\setbox0=\\hbox{#1}\\setbox1=\\hbox{#2}\\@sample}",
    "\\let\\parnewline=\\\\",
    "\\newcount\\@pendinglines",
    "\\@pendinglines=0",
    "\\newcommand\\@sample[1][.]",
    "{\\setbox2=\\hbox{\\lower.5\\baselineskip\\hbox{\\fbox{\\parbox[t]{.275\\@lw}{%",
    " \\headstyle{\\samplesname}\\hfill\\parnewline",
    " \\box0\\hfill\\parnewline",
    " \\box1\\hfill\\ifx#1.\\else\\parnewline#1\\hfill\\fi}}}}",
    " \\ht2=0pt\\dp2=0pt \\hfill{\\box2}\\hskip0pt plus2fill",
    " \\ifnum \\@pendinglines>0",
    " \\message{Sample clashes with previous one}\\fi",
    " \\global\\@pendinglines=4",
    " \\ifx#1.\\else\\global\\advance\\@pendinglines1\\fi",
    " \\endgroup}",
    "\\def\\samplesname{Probe:}",
    "\\def\\serviceline{\\thisControlSequenceIsOnlyAllowedInTheServiceEnvironment}",
    "\\newcommand\\@longserviceline[2][]{~&#1\\hfill&#2\\hfill&\\protect\\@servicelinelast}",
    "\\newcommand\\@servicelinelast[1][.]{\\ifx#1.\\else\\quad--\\quad#1\\hfill\\fi \\\\}",
    "\\newcommand\\@shortserviceline[2][]{#2\\hfill&\\protect\\@@servicelinelast}",
    "\\newcommand\\@@servicelinelast[1][.]{\\ifx#1.\\else\\quad--\\quad#1\\hfill\\fi \\\\~&~&}",
    "\\def\\headstyle#1{\\textbf{#1}}",
    "\\def\\title#1#2{",
    " \\noindent\\begin{center}\\huge #1\\\\[\\medskipamount]\\Large #2\\end{center}",
    " \\rule\\linewidth\\fboxrule\\vskip\\baselineskip}",
    "\\makeatother",
    "\\parskip=0pt plus 1fil\\parindent=0pt",
    "\\hoffset=-1in\\voffset=-1in",
    "\\textwidth=\\paperwidth\\advance\\textwidth-4cm",
    "\\textheight=\\paperheight\\advance\\textheight-4cm",
    "\\evensidemargin=2cm\\oddsidemargin=2cm",
    "\\marginparwidth=0pt\\marginparsep=0pt",
    "\\topmargin=2cm\\headheight=0pt",
    "\\headsep=0pt"
  };

  /**
   * In dieser Datei wird der LaTeX-Text gespeichert.
   */
  private File                datei;

  /**
   * Hier ist der momentan zum ausgeben offene Stream gespeichert.
   */
  // @invariant ( out!=null && fileOut!=null ) ||
  //             ( out==null && fileOut==null );
  private PrintStream         out;

  /**
   * Dieser FileOutputStream wird innerhalb dieses Besuchers
   * verwaltet. Er ist verantwortlich für die Erstellung
   * der gewünschten Datei {@link #datei}.
   */
  private FileOutputStream    fileOut;

  /**
   * Hier merken wir uns den letzten Gottesdienst, um festzustellen,
   * ob wir dem Gottesdienst-Kopf etwas anhängen müssen.
   */
  private GottesdienstInstanz letzterGdi;

  /**
   * Wir erstellen einen neuen Besucher, der in die Datei
   * <tt>datei</tt> schreiben kann.
   *
   * @param datei Datei, in die geschrieben wird.
   */
  // @require datei!=null;
  // @ensure  this.datei==datei;
  public PlanNachLaTeXKonverter(File datei) {
    // The file is neither created nor opened here, only in beginnPlan.
    this.datei=datei;
  }

  /**
   * Hilfs-Routine
   * Eingehende Zeichenketten werden durch diese Routine gefiltert. 
   * Sonderzeichen werden dabei so übersetzt, dass sie mit LaTeX verwendet 
   * werden können.
   *
   * @param s   der zu übersetzende String
   * @return der übersetzte String
   */
  // @require s!=null;
  private final static
  String textZuLaTeX(String s) {
    StringBuffer result=new StringBuffer();
    
    for (int i=0;i<s.length();i++) {
      char c=s.charAt(i);
      switch (c) {
        case '\u00df': {
          result.append("\"s");
          break;
        }
        case '\u00c4': {
          result.append("\"A");
          break;
        }
        case '\u00e4': {
          result.append("\"a");
          break;
        }
        case '\u00d6': {
          result.append("\"O");
          break;
        }
        case '\u00f6': {
          result.append("\"o");
          break;
        }
        case '\u00dc': {
          result.append("\"U");
          break;
        }
        case '\u00fc': {
          result.append("\"u");
          break;
        }
        case '$': {
          result.append("\\$");
          break;
        }
        case '{': {
          result.append("\\{");
          break;
        }
        case '}': {
          result.append("\\}");
          break;
        }
        case '&': {
          result.append("\\&");
          break;
        }
        case '%': {
          result.append("\\%");
          break;
        }
        case '#': {
          result.append("\\#");
          break;
        }
        case '_': {
          result.append("\\_");
          break;
        }
        case '"': {
          // A literal quote has to be written as \dq, because with the german package loaded in
          // the preamble a bare quote starts a shorthand such as the ones above.
          result.append("\\dq{}");
          break;
        }
        case '\\': {
          // A bare backslash would begin a control sequence, so it is typeset as the math symbol
          // instead.
          result.append("\\relax$\\backslash$\\relax");
          break;
        }
        case '~': {
          // The accent on an empty group prints the tilde itself.
          result.append("\\~{}");
          break;
        }
        case '^': {
          result.append("\\^{}");
          break;
        }
        case ' ': {
          // Spaces become ties, so names and places are never broken across lines in the narrow
          // table columns.
          result.append("~");
          break;
        }
        default: {
          result.append(c);
        }
      }
    }
    return result.toString();
  }
  
  /**
   * Hilfs-Routine
   * Datumsangaben werden durch diese Routine so mit 
   * LaTeX dargestellt.
   *
   * @param datum die Datums-Instanz, deren Darstellung
   *                  in LaTeX gewünscht ist
   *
   * @return darstellung des Datums in LaTeX
   */
  // @require datum!=null;
  private final static
  String datumZuLaTeX(Datum datum) {
    StringBuffer result=new StringBuffer();
    result.append(ZeitKonstanten.WT_NAMEN[datum.holeWochentag()]);
    result.append(",~");
    result.append(datum.holeTag());
    result.append(".\\,");
    result.append(datum.holeMonat());
    result.append(".\\,");
    result.append(datum.holeJahr());
    return result.toString();
  }

  /**
   * Hilfs-Routine
   * Uhrzeiten werden durch diese Routine so mit LaTeX dargestellt.
   *
   * @param uhrzeit  Uhrzeit, deren Darstellung in LaTeX gewünscht ist
   *
   * @return         Darstellung der Uhrzeit
   */
  // @require uhrzeit!=null;
  public final static
  String uhrzeitZuLaTeX(Uhrzeit uhrzeit) {
    // The thin space keeps the time and "Uhr" slightly apart and on the same line.
    return uhrzeit.toString()+"\\,Uhr";
  }

  /**
   * Erzeugt den Vorspann der LaTeX-Datei, die den Plan darstellt.
   * <p>
   * Zuerst wird die Datei erzeugt und dann der Latex-Quelltext
   * hineingeschrieben. Bei erfolgreichem Ablauf bleibt dieser Besucher
   * gesperrt, bis endePlan aufgerufen wurde.
   *
   * @param plan der Plan, der ausgegeben wird.
   */
  // @require out==null;
  // @raises  ConcurrentModificationException bei Mehrfachverwendung dieses
  //                                          Besuchers
  public void beginnPlan(Plan plan) throws ConcurrentModificationException {
    // A non-null stream means a plan is still being written. A second concurrent run would write
    // into the same file.
    if (out!=null)
      throw new ConcurrentModificationException(
        "Zeitgleiches Besuchen nicht erlaubt.");
    // Erst öffnen wir die Datei
    try {
      fileOut=new FileOutputStream(datei);
      out=new PrintStream(fileOut);
    }
    catch (IOException e) {
      // The I/O failure is reported as the same exception type the method declares. out stays
      // null, so the visitor can be used again.
      throw new ConcurrentModificationException(
        "Fehler beim Erstellen der Datei");
    }
    // Nun fangen wir an, den Vorspann zu schreiben
    for (int i=0;i<praeambel.length;i++)
      out.println(praeambel[i]);
    out.println("\\begin{document}");
    out.print(" \\title{");
    out.print(textZuLaTeX(plan.holeTitel()));
    // The umlaut uses the german shorthand directly, so this fixed text is not passed through
    // textZuLaTeX.
    out.print("}{f\"ur die Zeit vom ");
    Datum von=plan.holeVon();
    // The plan's period is written as day, month and year only, without the weekday that
    // datumZuLaTeX adds.
    out.print(von.holeTag()+".\\,"+von.holeMonat()+".\\,"+von.holeJahr());
    out.print(" bis zum ");
    Datum bis=plan.holeBis();
    out.print(bis.holeTag()+".\\,"+bis.holeMonat()+".\\,"+bis.holeJahr());
    out.println("}");
  }

  /**
   * Erstellt für den Gottesdienst die passende Darstellung
   * in einem "shortservice"- o. "service"-Block.
   * Solch einen Block gibt es in der Art
   * <br>&nbsp;<br>
   * <pre>
   *   \begin{service}[Datum]{Uhrzeit}[Name]
   *     \sample{Datum der Probe}{Uhrzeit der Probe}[Ort der Probe]
   *     \serviceline[Name]{Erster}[Zweiter]
   *     \serviceline{Dritter}
   *   \end{service}
   * </pre>
   *
   * @param gdi der zu schreibende Gottesdienst
   */
  // @require gdi!=null;
  public void beginnGottesdienst(GottesdienstInstanz gdi) {
    // Zunächst ermitteln wir, ob wir shortservice oder service nehmen können:
    // Wenn der Gottesdienst selbst einen Namen hat und/oder eine Probe angesetzt
    // ist oder eine Anforderungsinstanz einen Namen hat, dann brauchen wir den
    // "großen Block". Ansonsten tut es auch der abgespeckte Block
    String blk="shortservice";
    // A service name or a rehearsal needs the long block, because only "service" gives \sample a
    // meaning and has room for a name.
    if (gdi.holeName().length()>0 || gdi.hatProbe()) {
      blk="service";
    }
    else {
      Iterator ita=gdi.holeAnforderungsInstanzen().holeElemente();
      // The loop does not stop early; any one named requirement is enough to switch to the long
      // block.
      while (ita.hatMehr()) {
        AnforderungsInstanz aIns=(AnforderungsInstanz)ita.naechstes();
        if (aIns.holeName().length()>0)
          blk="service";
      }
    }
    // Header des Blocks
    out.print(" \\begin{"+blk+"}");
    // optionale Datumsangabe
    if (letzterGdi==null || !letzterGdi.holeDatum().equals(gdi.holeDatum())) {
      // The date is printed only when it differs from the previous service's date, so services on
      // the same day share one date heading. endePlan clears letzterGdi, so the first service of
      // every plan shows its date.
      out.print("["+datumZuLaTeX(gdi.holeDatum())+"]");
    }
    // obligatorische Uhrzeitangabe
    out.print("{"+uhrzeitZuLaTeX(gdi.holeUhrzeit())+"}");
    // optionaler Name des Gottesdienstes
    if (gdi.holeName().length()>0) {
      out.print("["+textZuLaTeX(gdi.holeName())+"]");
    }
    out.println();
    // Wenn wir eine Probe haben...
    if (gdi.hatProbe()) {
      // \sample is defined only inside the service environment, and hatProbe has already forced
      // that block.
      out.print("  \\sample");
      // ...Datum der Probe...
      out.print("{"+datumZuLaTeX(new Datum(gdi.holeProbeDatum()))+"}");
      // ...Uhrzeit der Probe...
      out.print("{"+uhrzeitZuLaTeX(new Uhrzeit(gdi.holeProbeUhrzeit()))+
        "}");
      // ...optionaler Ort der Probe...
      if (gdi.holeProbeOrt().length()>0) {
        out.print("["+textZuLaTeX(gdi.holeProbeOrt())+"]");
      }
      out.println("");
    }
    // alle Anforderungsinstanzen
    Iterator ita=gdi.holeAnforderungsInstanzen().holeElemente();
    while (ita.hatMehr()) {
      AnforderungsInstanz aIns=(AnforderungsInstanz)ita.naechstes();
      int i;
      // ersten optionalen Namen aus der Anforder.instanz verwenden
      String name=aIns.holeName();
      // wir verbrauchen immer zwei Anforderungen pro Zeile
      for (i=1;i<aIns.holeAnzahl();i+=2) {
        out.print("  \\serviceline");
        if (name.length()>0) {
          out.print("["+textZuLaTeX(name)+"]");
          // The name is shown only on the first line of this requirement, so it is cleared once it
          // has been used.
          name="";
        }
        out.print("{"+textZuLaTeX(aIns.holeAufstellung(i-1).darstellung())+"}");
        out.println("["+textZuLaTeX(aIns.holeAufstellung(i  ).darstellung())+"]");
      }
      // und das Restelement gesondert
      if (aIns.holeAnzahl() % 2 == 1) {
        out.print("  \\serviceline");
        if (name.length()>0) {
          out.print("["+textZuLaTeX(name)+"]");
        }
        out.println(
          "{"+textZuLaTeX(aIns.holeAufstellung(aIns.holeAnzahl()-1).darstellung())+"}");
      }
    }
    // Abschluss
    out.println(" \\end{"+blk+"}");
    // This is remembered so the next call can tell whether the date heading repeats.
    letzterGdi=gdi;
  }

  /**
   * Schreibt den Abschluss des Planes.
   * Wir erzeugen den Befehl <tt>\end{document}</tt>
   * und schließen die Datei.
   *
   * @param plan der Plan, der ausgegeben wurde.
   */
  public void endePlan(Plan plan) {
    out.println(" \\vfill");
    out.println("\\end{document}");
    // Closing the PrintStream already closes fileOut. The second close only guards against
    // failure; a failed write or close is reported like a failed creation.
    out.close();
    boolean fehler = out.checkError();
    try { fileOut.close(); } catch (IOException e) { fehler = true; }
    // Clearing out unlocks the visitor for the next beginnPlan. Resetting letzterGdi makes the
    // next plan start its date headings afresh.
    out=null;
    letzterGdi=null;
    if (fehler)
      throw new ConcurrentModificationException("Fehler beim Schreiben der Datei");
  }
}
