/*
 * Keeps one server's counters for Analyse, measured in services rather than dates.
 * naechsterGottesdienst must run at each service start before aufgestellt, which stores the gap
 * since the last deployment and whether the paired place holds the partner. The getters turn these
 * counters into an average gap and a preferred frequency. They also give a satisfaction score that
 * weights partner share against how close the average gap is to the preferred period.
 */
package erstellung;

import instanzen.AnforderungsInstanz;
import instanzen.GottesdienstInstanz;
import instanzen.MinistrantInstanz;

import listen.ElementAdapter;

public class EinzelStatistik extends ElementAdapter 
{

	private GottesdienstInstanz letzterEinsatz = null;
	private int letzterEinsatzZaehler = 0;
	private int aufstellungen = 0;
	private int aufstellungenMitPartner = 0;
	private int minAbstand = Integer.MAX_VALUE;
	private int maxAbstand = Integer.MIN_VALUE;

	private int gdiZaehler = 0;
	private MinistrantInstanz mini;


	EinzelStatistik( MinistrantInstanz m ) 
	{
		mini = m;
	}


	/**
	 * Counts services since the last deployment, e.g. deployed at counter 3 and now at 5 gives 2.
	 */
	public int holeAbstandZumLetztenEinsatz()
	{
		if ( letzterEinsatz == null )
			return -1;
		return ( gdiZaehler - letzterEinsatzZaehler );
	}

	public GottesdienstInstanz holeLetztenEinsatz()
	{
		return letzterEinsatz;
	}

	public int holeAufstellungen()
	{
		return aufstellungen;
	}

	public int holeAufstellungenMitPartner()
	{
		return aufstellungenMitPartner;
	}

	public double holeDurchschnittsAbstand()
	{
		// The +1 keeps the division defined with no deployments, e.g. 10 services and 4
		// deployments give 2.0.
		return ( gdiZaehler * 1d / ( aufstellungen + 1 ) );
	}

	public int holeMinAbstand()
	{
		// The still-open gap since the last deployment also counts, and before any deployment it
		// is the whole counter.
		return ( ( gdiZaehler - letzterEinsatzZaehler ) < minAbstand ) ? ( gdiZaehler - letzterEinsatzZaehler ) : minAbstand;
	}

	public int holeMaxAbstand()
	{
		return maxAbstand;
	}


	public MinistrantInstanz holeMini()
	{
		return mini;
	}

	public int holeLieblingsPeriode()
	{
		int i = mini.holeLieblingsPeriode();
		// Integer.MAX_VALUE means no preference, so the services counted so far are used instead.
		return ( i == Integer.MAX_VALUE ) ? gdiZaehler : i;
	}

	public int holeLieblingsHaeufigkeit()
	{
		// For example, 12 services with period 3 give 12 / 4 = 3.
		return gdiZaehler / ( holeLieblingsPeriode() + 1 );
	}

	public double holeZufriedenheit()
	{
		double pWichtigkeit = mini.holePWichtigkeit();
		double eWichtigkeit = mini.holeEWichtigkeit();
		if ( eWichtigkeit + pWichtigkeit == 0 )
			return 1;

		double pZufriedenheit = 1;
		// Without a partner ID or deployments, the partner part counts as fully met.
		if ( mini.holePartnerID() != 0 && aufstellungen > 0 )
		{
			pZufriedenheit = aufstellungenMitPartner * 1d / aufstellungen;
		}

		// The bell is 1 when the average gap equals the period and drops as they drift apart, more
		// sharply for larger eWichtigkeit.
		double eZufriedenheit = Mathe.glocke( 
				( holeLieblingsPeriode() - holeDurchschnittsAbstand() ) * 
				( eWichtigkeit / holeLieblingsPeriode() ) );
		if ( eWichtigkeit == 0 )
			eZufriedenheit = 1;

		double zufriedenheit = ( ( pWichtigkeit * pZufriedenheit + 
					eWichtigkeit * eZufriedenheit ) / ( pWichtigkeit + eWichtigkeit ) );

		return zufriedenheit;
	}

	void naechsterGottesdienst()
	{
		gdiZaehler++;
		if ( gdiZaehler - letzterEinsatzZaehler > maxAbstand )
			maxAbstand = gdiZaehler - letzterEinsatzZaehler;
	}

	void aufgestellt( GottesdienstInstanz gdi, AnforderungsInstanz a )
	{
		// Measured before the last counter moves; a first deployment is measured from zero.
		int abstand = gdiZaehler - letzterEinsatzZaehler;
		if ( abstand < minAbstand )
			minAbstand = abstand;
		if ( abstand > maxAbstand )
			maxAbstand = abstand;
		letzterEinsatz = gdi;
		letzterEinsatzZaehler = gdiZaehler;

		aufstellungen++;

		int aufstellungsIndex = 0;
		for ( int i = 0; i < a.holeAnzahl(); i++ )
			if ( mini == a.holeAufstellung( i ) )
				aufstellungsIndex = i;

		// Flips to the paired place, 0 to 1 and 3 to 2; an odd last place points past the end and
		// fails the bound check.
		if ( aufstellungsIndex % 2 == 1 )
			aufstellungsIndex--;
		else
			aufstellungsIndex++;

		if ( aufstellungsIndex < a.holeAnzahl() 
		&& mini.bildetPaerchenMit( a.holeAufstellung( aufstellungsIndex ) ) )
			aufstellungenMitPartner++;
	}

	public String darstellung()
	{
		return mini.darstellung();
	}

	public int compareTo( Object o )
	{
		return mini.compareTo( ( ( EinzelStatistik ) o ).mini );
	}

}
