/*
 * Statistics for a plan. The constructor builds an Analyse over the plan's servers and passes it
 * to the plan's empfange with null and Integer.MAX_VALUE; every getter forwards to that Analyse.
 */
package erstellung;

import dateien.Plan;

import listen.Liste;

public class Statistik {
  private Plan plan;
  private Analyse analyse;
  public Statistik(Plan p) {
    plan = p;
    analyse = new Analyse(p.holeMinis());
    p.empfange(analyse,null,Integer.MAX_VALUE);
  }
  public double[] holePaarAnteilEntwicklung() {return analyse.holePaarAnteilEntwicklung();}
  public double holePaarAnteil() { return analyse.holePaarAnteil();}
  public double holeAlternativenMittel() { return analyse.holeAlternativenMittel();}
  public int holeAnforderungsZahl() { return analyse.holeAnforderungsZahl();}
  public int holeGottesdienstZahl() { return analyse.holeGottesdienstZahl();}
  public int holeAufstellungsZahl() { return analyse.holeAufstellungsZahl();}
  public double holeAufstellungsMittel() { return analyse.holeAufstellungsMittel();}
  public Liste holeEinzelStatistiken() { return analyse.holeEinzelStatistiken();}
  public int holeFehlschlaege() { return analyse.holeFehlschlaege();}
  /**
   * Returns the plan given to the constructor.
   */
  public Plan holePlan() {return plan;}
  /** Histogramm über Streuung der Eingesetzen */
  public int[] holeAbstandHistogramm() {return analyse.holeAbstandHistogramm();}
}
