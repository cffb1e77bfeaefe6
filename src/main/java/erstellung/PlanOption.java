/*
 * Read-only access to a plan's requirement and name display formats and its wanted number of
 * alternatives.
 */
package erstellung;

import solvador.AnforderungDarstellung;
import solvador.NamenDarstellung;

/** Datenspeicher für Optionen zu <code>Plan</code> */
public interface PlanOption {
  public AnforderungDarstellung holeAnforderungDarstellung();
  public NamenDarstellung holeNamenDarstellung();
  public int holeAlternativenanzahl();
}
