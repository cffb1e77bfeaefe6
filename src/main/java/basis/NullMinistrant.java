/*
 * Null object for Ministrant: one shared instance with ID 0 that shows as "(kein)", is never
 * available, has no instance and ignores every setter, because each setter calls an empty
 * fehler().
 */
package basis;

import instanzen.MinistrantInstanz;

import zeit.Datum;
import zeit.Uhrzeit;

class NullMinistrant extends Ministrant
{
	/**
	 * Created once when the class is initialised; holeKein always hands out this object.
	 */
	private static final NullMinistrant kein = new NullMinistrant();

	public static final NullMinistrant holeKein()
	{
		return kein;
	}

	private NullMinistrant()
	{
		super();
	}

	public final int holeID()
	{
		return 0;
	}

	public final void setzeVorname(String vorname)
	{
		fehler();
	}

	public final void setzeName(String name)
	{
		fehler();
	}

	public final void setzeAdresse(String adresse)
	{
		fehler();
	}

	public final void setzePLZ(String plz)
	{
		fehler();
	}

	public final void setzeWohnort(String wohnort)
	{
		fehler();
	}

	public final void setzeTelefonnummer(String telefonnummer)
	{
		fehler();
	}

	public final void setzeGeburtsdatum(Datum geburtsdatum)
	{
		fehler();
	}

	public final void setzeLieblingsperiode(int lieblingsperiode)
	{
		fehler();
	}

	public final void setzePartner(Ministrant partner)
	{
		fehler();
	}

	public final void setzeNotizen(String notizen)
	{
		fehler();
	}

	public final void setzeGruppe(Gruppe gruppe)
	{
		fehler();
	}

	final void setzeGruppeElementar(Gruppe gruppe)
	{
		fehler();
	}

	/**
	 * Ignoring this keeps kein from collecting back references in partnerVon when it is an old or
	 * new partner.
	 */
	final void setzeIstPartnerVon(Ministrant ministrant, boolean istPartner)
	{
		fehler();
	}

	public final String darstellung()
	{
		return "(kein)";
	}

	/**
	 * Returning false means kein never counts as available at any date and time.
	 */
	public final boolean hatZeit(Datum datum, Uhrzeit uhrzeit)
	{
		return false;
	}

	public final MinistrantInstanz holeInstanz()
	{
		return null;
	}

	private void fehler()
	{
	}

	private void fehler(String text)
	{
		System.err.println(text);
	}
}
