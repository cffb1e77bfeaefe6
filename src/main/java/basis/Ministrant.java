/*
 * Holds one Ministrant's record: personal data, lists of absences, leaves and services, a partner,
 * a group and the groups it leads. Each field setter ignores an equal value and otherwise calls
 * elementGeaendert, so listeners hear only real changes. Changes to the three lists reach one
 * shared observer, which also raises version. Partner links are kept on both sides: setzePartner
 * updates the old and the new partner's partnerVon, and loeschenVorbereiten later uses partnerVon
 * to undo every link pointing here. The shared null object kein stands for having no partner.
 */
package basis;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

import listen.Element;
import listen.ElementAdapter;
import listen.Iterator;
import listen.Liste;
import listen.ListenBeobachter;

import zeit.Datum;
import zeit.Uhrzeit;

public class Ministrant extends ElementAdapter
{
	/**
	 * Shared null object with ID 0; holePartner and setzePartner map self, null and ID-0 partners
	 * onto it, so callers can test for no partner by this reference.
	 */
	public static final Ministrant kein = NullMinistrant.holeKein();

	private String vorname = "";
	private String name = "";
	private String adresse = "";
	private String plz = "";
	private String wohnort = "";
	private String telefonnummer = "";
	private Datum geburtsdatum = Datum.heute();

	private final Liste fehlzeiten = new Liste();
	private final Liste beurlaubungen = new Liste();
	private int lieblingsperiode = 50;

	private Ministrant partner = kein;
	/**
	 * The reverse side of partner: each Ministrant that has set this one as its partner, kept by
	 * setzeIstPartnerVon.
	 */
	private final Vector partnerVon = new Vector();

	private String notizen = "";

	private final Liste dienste = new Liste();

	private Gruppe gruppe = null;

	private final Vector geleiteteGruppen = new Vector();

	/**
	 * Counts changes to the fehlzeiten, beurlaubungen and dienste lists only; the field setters do
	 * not touch it.
	 */
	private long version = 0;

	private Object erw = null;

	/**
	 * Transient, so it is null after deserialization until readObject calls init again.
	 */
	private transient ListenBeobachter listenBeobachter;

	public Ministrant()
	{
		super();
		init();
	}

	/**
	 * Registers one shared observer on the three lists, so adding or removing an absence, leave or
	 * service counts as a change of this Ministrant. Runs from the constructor and again after
	 * deserialization, and ends by resetting a missing or ID-0 partner to kein.
	 */
	private void init()
	{
		listenBeobachter = new ListenBeobachter()
		{

			public void listeVeraendert(Liste liste,
			                            Element element,
			                            int art)
			{
				version++;
				// Calls the inherited elementGeaendert directly, not an override in a subclass.
				Ministrant.super.elementGeaendert();
			}

		};
		fehlzeiten.registriereListenBeobachter(listenBeobachter);
		beurlaubungen.registriereListenBeobachter(listenBeobachter);
		dienste.registriereListenBeobachter(listenBeobachter);
		if (holePartner() == null || holePartner().holeID() == 0)
			setzePartner(Ministrant.kein);
	}

	/**
	 * Default deserialization runs no constructor and leaves the transient observer unset, so init
	 * is needed here to watch the lists again.
	 */
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		init();
	}

	public String holeVorname()
	{
		return vorname;
	}

	public String holeName()
	{
		return name;
	}

	public String holeVorUndNachname()
	{
		return holeVorname() + " " + holeName();
	}

	public String holeAdresse()
	{
		return adresse;
	}

	public String holePLZ()
	{
		return plz;
	}

	public String holeWohnort()
	{
		return wohnort;
	}

	public String holeTelefonnummer()
	{
		return telefonnummer;
	}

	public Datum holeGeburtsdatum()
	{
		return geburtsdatum;
	}

	public Liste holeFehlzeiten()
	{
		return fehlzeiten;
	}

	public Liste holeBeurlaubungen()
	{
		return beurlaubungen;
	}

	public int holeLieblingsperiode()
	{
		return lieblingsperiode;
	}

	/**
	 * Normalises on read: a partner that is this object, null or has ID 0 is replaced by kein and
	 * stored, so callers never receive null or this object.
	 */
	public Ministrant holePartner()
	{
		if (partner == this || partner == null || partner.holeID() == 0)
			partner = kein;
		return partner;
	}

	public String holeNotizen()
	{
		return notizen;
	}

	public Gruppe holeGruppe()
	{
		return gruppe;
	}

	public Liste holeDienste()
	{
		return dienste;
	}

	public Vector holeGeleiteteGruppen()
	{
		return geleiteteGruppen;
	}

	public void setzeVorname(String vorname)
	{
		// Skipping an equal value keeps elementGeaendert from firing when nothing changed; the
		// other field setters use the same pattern.
		if (this.vorname.equals(vorname)) return;
		this.vorname = vorname;
		elementGeaendert();
	}

	public void setzeName(String name)
	{
		if (this.name.equals(name)) return;
		this.name = name;
		elementGeaendert();
	}

	public void setzeAdresse(String adresse)
	{
		if (this.adresse.equals(adresse)) return;
		this.adresse = adresse;
		elementGeaendert();
	}

	public void setzePLZ(String plz)
	{
		if (this.plz.equals(plz)) return;
		this.plz = plz;
		elementGeaendert();
	}

	public void setzeWohnort(String wohnort)
	{
		if (this.wohnort.equals(wohnort)) return;
		this.wohnort = wohnort;
		elementGeaendert();
	}

	public void setzeTelefonnummer(String telefonnummer)
	{
		if (this.telefonnummer.equals(telefonnummer)) return;
		this.telefonnummer = telefonnummer;
		elementGeaendert();
	}

	public void setzeGeburtsdatum(Datum geburtsdatum)
	{
		if (this.geburtsdatum.equals(geburtsdatum)) return;
		this.geburtsdatum = geburtsdatum;
		elementGeaendert();
	}

	public void setzeLieblingsperiode(int lieblingsperiode)
	{
		if (this.lieblingsperiode == lieblingsperiode) return;
		this.lieblingsperiode = lieblingsperiode;
		elementGeaendert();
	}

	/**
	 * Keeps both sides in step: the normalised new partner is compared with the current one by ID,
	 * then this object is removed from the old partner's partnerVon and added to the new one's.
	 * When either side is kein, its setzeIstPartnerVon does nothing, so kein keeps no back
	 * references.
	 */
	public void setzePartner(Ministrant partner)
	{
		if (partner == this || partner == null || partner.holeID() == 0)
			partner = kein;
		if (partner.holeID() == this.partner.holeID()) return;
		this.partner.setzeIstPartnerVon(this, false);
		this.partner = partner;
		this.partner.setzeIstPartnerVon(this, true);
		elementGeaendert();
	}

	public void setzeNotizen(String notizen)
	{
		if (this.notizen.equals(notizen)) return;
		this.notizen = notizen;
		elementGeaendert();
	}

	/**
	 * Moves this Ministrant from the old group's member list to the new one's, with null meaning
	 * no group; it does not call elementGeaendert itself.
	 */
	public synchronized void setzeGruppe(Gruppe gruppe)
	{
		if (this.gruppe == gruppe) return;
		if (this.gruppe != null)
			this.gruppe.holeMitglieder().loeschen(this);
		this.gruppe = gruppe;
		if (this.gruppe != null)
			this.gruppe.holeMitglieder().hinzufuegen(this);
	}

	/**
	 * Package-private; sets the field only and leaves every member list unchanged.
	 */
	void setzeGruppeElementar(Gruppe gruppe)
	{
		this.gruppe = gruppe;
	}

	/**
	 * With false, removes every entry equal to ministrant, with equality by ID; with true, appends
	 * it.
	 */
	void setzeIstPartnerVon(Ministrant ministrant, boolean istPartner)
	{
		if (!istPartner)
		{
			for (int i = 0; i < partnerVon.size(); i++)
			{
				if (ministrant.equals(partnerVon.elementAt(i)))
					partnerVon.removeElementAt(i--);
			}
			return;
		}
		partnerVon.addElement(ministrant);
	}

	/**
	 * Available only if no leave and no absence entry blocks the given date and time, so two empty
	 * lists give true. Leaves are checked first, and the first blocking entry ends the search.
	 */
	public boolean hatZeit(Datum datum, Uhrzeit uhrzeit)
	{
		{
			Iterator it = beurlaubungen.holeElemente();
			while (it.hatMehr())
				if (!((Sperre) it.naechstes()).hatZeit(datum, uhrzeit))
					return false;
		}
		{
			Iterator it = fehlzeiten.holeElemente();
			while (it.hatMehr())
				if (!((Sperre) it.naechstes()).hatZeit(datum, uhrzeit))
					return false;
		}
		return true;
	}

	/**
	 * Gives "Name, Vorname" when both are set, the one that is set otherwise, and "(unbenannt)"
	 * when both are empty; for example, Vorname "Anna" with Name "" gives "Anna".
	 */
	public String darstellung()
	{
		String vor = holeVorname();
		int vL = vor.length();
		String nach = holeName();
		int nL = nach.length();
		if (vL > 0 && nL > 0)
			return holeName() + ", " + holeVorname();
		else if (vL == 0 && nL == 0)
			return "(unbenannt)";
		else if (vL == 0)
			return nach;
		else
			return vor;
	}

	/**
	 * Orders case-insensitively by darstellung, so "Berg, Anna" comes before "berg, Ben"; equal
	 * texts are ordered by the difference of their IDs.
	 */
	public int compareTo(Object other)
	{
		Ministrant anderer = (Ministrant) other;
		int erg =
				darstellung().toLowerCase().compareTo(anderer.darstellung().toLowerCase());
		if (erg == 0)
			erg = holeID() - anderer.holeID();
		return erg;
	}

	/**
	 * Identity is the ID alone: two records with the same ID are equal whatever their names, and
	 * every ID-0 object equals kein.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof Ministrant))
			return false;
		return ((Ministrant) o).holeID() == holeID();
	}

	public String toString()
	{
		return darstellung();
	}

	/**
	 * Detaches this Ministrant before removal: it leaves its group, and every Ministrant that
	 * names it as partner is reset to kein. The loop ends because each setzePartner call removes
	 * that Ministrant from partnerVon through setzeIstPartnerVon.
	 */
	public void loeschenVorbereiten()
	{
		Gruppe gruppe = holeGruppe();
		if (gruppe != null)
			gruppe.holeMitglieder().loeschen(this);
		while (partnerVon.size() > 0)
			((Ministrant) partnerVon.elementAt(0)).setzePartner(kein);
	}

}
