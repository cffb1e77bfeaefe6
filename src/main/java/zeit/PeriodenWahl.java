/*
 * Lets an object give out its current Periode and accept a new one.
 */
package zeit;

public interface PeriodenWahl
{
    Periode holePeriode();
    void setzePeriode(Periode p);
}
