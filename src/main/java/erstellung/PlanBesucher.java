/*
 * Callbacks for walking a plan: the visitors here expect beginnPlan first, then per service
 * beginnGottesdienst, besucheAufstellung per requirement and endeGottesdienst, and endePlan last.
 */
package erstellung;

import dateien.Plan;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;

import java.util.ConcurrentModificationException;

/**
 * Ein Objekt, das einen Plan durchsuchen kann.
 *
 **/


public interface PlanBesucher
{
	/**
	 * PlanBesetzer throws this when it is already busy with another plan.
	 */
	public void beginnPlan( Plan plan )
	throws ConcurrentModificationException;

	public void beginnGottesdienst( GottesdienstInstanz gdi );

	public void besucheAufstellung( AnforderungsInstanz aufstellung );

	public void endeGottesdienst( GottesdienstInstanz gdi );

	public void endePlan( Plan plan );

}
