/*
 * Checks year and month periods day by day against dates computed with java.time, over several
 * whole years, and checks that equal dates act as one set key.
 */
package zeit;

import static org.junit.Assert.assertEquals;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;

public class PeriodenTest
{
  /**
   * Datum takes day, month and year in that order, unlike LocalDate.of.
   */
  private static Datum datum(LocalDate d)
  {
    return new Datum(d.getDayOfMonth(), d.getMonthValue(), d.getYear());
  }

  /** Asserts that the period holds on exactly the expected day of each year. */
  private static void pruefe(Periode p, java.util.function.IntFunction<LocalDate> erwartet)
  {
    // For each year from 2020 to 2032 the period must hold on the expected date and on no other
    // day of that year.
    for (int jahr = 2020; jahr <= 2032; jahr++)
      for (LocalDate d = LocalDate.of(jahr, 1, 1); d.getYear() == jahr; d = d.plusDays(1))
        assertEquals(p + " " + d, d.equals(erwartet.apply(jahr)), p.liegtInPeriode(datum(d)));
  }

  @Test
  public void festeFesttageFallenAufIhrDatum()
  {
    // Each row holds a period constant, a month and a day of the month.
    int[][] feste = { {JahresPeriode.NEUJAHR, 1, 1}, {JahresPeriode.DREI_KOENIGE, 1, 6},
      {JahresPeriode.MARIA_HIMMELFAHRT, 8, 15}, {JahresPeriode.ALLERHEILIGEN, 11, 1},
      {JahresPeriode.HEILIG_ABEND, 12, 24}, {JahresPeriode.WEIHNACHTEN, 12, 25},
      {JahresPeriode.STEPHANUS, 12, 26}, {JahresPeriode.SILVESTER, 12, 31} };
    for (int[] f : feste)
      pruefe(new JahresPeriode(f[0]), jahr -> LocalDate.of(jahr, f[1], f[2]));
  }

  @Test
  public void pfingstmontagIstKeinFesterTag()
  {
    // Whit Monday moves each year: 20 May 2024 and 9 June 2025 must match, 15 August 2024 must
    // not.
    JahresPeriode p = new JahresPeriode(JahresPeriode.PFINGSMONTAG);
    assertEquals(true, p.liegtInPeriode(new Datum(20, 5, 2024)));
    assertEquals(true, p.liegtInPeriode(new Datum(9, 6, 2025)));
    assertEquals(false, p.liegtInPeriode(new Datum(15, 8, 2024)));
  }

  @Test
  public void muttertagUndErntedankNachDerWochenzahl()
  {
    // Mother's Day is the second Sunday in May; Erntedank is the first Sunday in October.
    pruefe(new JahresPeriode(JahresPeriode.MUTTERTAG), jahr -> LocalDate.of(jahr, 5, 1)
      .with(TemporalAdjusters.dayOfWeekInMonth(2, DayOfWeek.SUNDAY)));
    pruefe(new JahresPeriode(JahresPeriode.ERNTEDANKFESTE), jahr -> LocalDate.of(jahr, 10, 1)
      .with(TemporalAdjusters.dayOfWeekInMonth(1, DayOfWeek.SUNDAY)));
  }

  @Test
  public void nterWochentagImMonat()
  {
    // tag 0 to 6 stands for Monday to Sunday (getValue() - 1); week n covers days 7n-6 to 7n, so
    // the 15th gives (15-1)/7 = 2, week 3.
    for (int tag = 0; tag < 7; tag++)
      for (int woche = 1; woche <= 5; woche++) {
        MonatsPeriode p = new MonatsPeriode(tag, woche);
        for (LocalDate d = LocalDate.of(2024, 1, 1); d.getYear() < 2027; d = d.plusDays(1))
          assertEquals(p + " " + d,
            d.getDayOfWeek().getValue() - 1 == tag && (d.getDayOfMonth() - 1) / 7 == woche - 1,
            p.liegtInPeriode(datum(d)));
      }
  }

  @Test
  public void gleicheDatenSindEinSchluessel()
  {
    // Two separate Datum objects with the same values must have equal hashes and be equal, so the
    // set finds the second one.
    java.util.Set<Datum> daten = new java.util.HashSet<Datum>();
    daten.add(new Datum(1, 3, 2027));
    assertEquals(true, daten.contains(new Datum(1, 3, 2027)));
  }
}
