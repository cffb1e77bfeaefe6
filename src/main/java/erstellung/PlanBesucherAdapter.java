/*
 * Empty implementations of every PlanBesucher callback, so a visitor overrides only the steps it
 * needs; PlanBesetzer, for example, keeps endeGottesdienst empty.
 */
package erstellung;

import dateien.Plan;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;

import java.util.ConcurrentModificationException;

public class PlanBesucherAdapter implements PlanBesucher
{
	public void beginnPlan( Plan plan )
	throws ConcurrentModificationException
	{
	}


	public void beginnGottesdienst( GottesdienstInstanz gdi )
	{
	}


	public void besucheAufstellung( AnforderungsInstanz aufstellung )
	{
	}


	public void endeGottesdienst( GottesdienstInstanz gdi )
	{
	}


	public void endePlan( Plan plan )
	{
	}

}
