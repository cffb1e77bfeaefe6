/*
 * Links one plan frame to its PlanAnsicht: a request to close the frame goes through schliessen,
 * which may ask to save first. While the frame is active the plan-dependent menu entries are
 * enabled, and when it is deactivated they are disabled again.
 */
package haupt;

import gui.Plandarstellung;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/****************************************************************
*                                                               *
*              P L A N F E N S T E R B E O B A C H T E R        *
*                                                               *
****************************************************************/
class PlanFensterBeobachter extends InternalFrameAdapter
{
    private final Plandarstellung plandarstellung;
    private final PlanAnsicht      planAnsicht;

    PlanFensterBeobachter(
      PlanAnsicht planAnsicht,
      Plandarstellung plandarstellung)
    {
        this.planAnsicht      = planAnsicht;
        this.plandarstellung = plandarstellung;
    }

    public void internalFrameClosing(InternalFrameEvent ev)
    {
        // If the user cancels saving or the save fails, schliessen returns false and does not
        // dispose the frame or remove it from the lists.
        planAnsicht.schliessen(plandarstellung);
    }

    public void internalFrameActivated(InternalFrameEvent ev)
    {
        planAnsicht.setzeGraviert(false);
    }

    public void internalFrameDeactivated(InternalFrameEvent ev)
    {
        planAnsicht.setzeGraviert(true);
    }
}
