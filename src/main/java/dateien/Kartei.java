/*
 * Holds the whole data set: lists of Ministrants, groups, Gottesdienste and Dienste, plus two
 * fixed groups made by the constructor. oeffneKartei and speichernUnter read and write it as a
 * gzip-compressed object stream that starts with a version number. init registers list observers
 * that cascade deletions, for example removing a Dienst from every Ministrant and Anforderung, and
 * it must run after construction and again after loading. empfange walks the lists with a
 * KarteiBesucher, either directly or, for large sets, as a process that reports progress per
 * element.
 */
package dateien;

import basis.Anforderung;
import basis.Dienst;
import basis.Gottesdienst;
import basis.Gruppe;
import basis.Ministrant;

import solvador.FortschrittBeobachter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ConcurrentModificationException;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import listen.Element;
import listen.Iterator;
import listen.Liste;
import listen.ListenBeobachter;

public class Kartei extends Datei
{
	/**
	 * Transient, so init sets it again after loading; Besuch passes it to endeKartei.
	 */
	private transient Kartei diese = this;

	/**
	 * Written before the object on save, and a file whose first int differs is rejected on load.
	 */
	private static final int version = 0;

	/**
	 * If creating the gzip or object stream fails, the file is closed and the error rethrown. Any
	 * failure while reading, including a wrong version, is printed and turned into IOException
	 * "Unbekanntes Datenformat".
	 */
	public static Kartei oeffneKartei(File datei) throws IOException
	{
		Kartei kartei = null;
		final FileInputStream fis = new FileInputStream(datei);
		final GZIPInputStream gis;
		final ObjectInputStream is;
		try
		{
			gis = new GZIPInputStream(fis);
			is = new ObjectInputStream(gis);
		}
		catch (IOException e)
		{
			fis.close();
			throw e;
		}
		try
		{
			if (is.readInt() != version) throw new IOException("Falsche Version");
			kartei = (Kartei) is.readObject();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			is.close();
			fis.close();
			gis.close();
			throw new IOException("Unbekanntes Datenformat");
		}
		is.close();
		gis.close();
		fis.close();
		// Deserialization runs no Kartei or Datei constructor, so the file and init's setup are
		// done here.
		kartei.setzeDatei(datei);
		kartei.init();
		return kartei;
	}

	private final Liste ministranten = new Liste();
	private final Liste gruppen = new Liste();
	private final Liste gottesdienste = new Liste();
	private final Liste dienste = new Liste();
	private final Gruppe gruppenlose = new Gruppe();
	private final Gruppe leiterrunde = new Gruppe();

	public Kartei()
	{
		super();
		// Order matters: gruppenlose must be the first group, because besucheGruppen skips the
		// first element and holeInfo and empfange count one group fewer.
		gruppenlose.setzeName("(keine)");
		gruppenlose.setzeGruppenstunde(false);
		gruppen.hinzufuegen(gruppenlose);
		leiterrunde.setzeName("Leiterrunde");
		leiterrunde.setzeGruppenstunde(false);
		gruppen.hinzufuegen(leiterrunde);
		init();
		// Taking the save time after the fixed groups are added sets the point that istGeaendert
		// compares list changes against.
		letzteSicherung = System.currentTimeMillis();
	}

	/**
	 * Wires up the deletion cascades; called by the constructor and by oeffneKartei, and each call
	 * registers new observers.
	 */
	protected void init()
	{
		diese = this;
		ministranten.registriereListenBeobachter(new ListenBeobachter()
		{

			public void listeVeraendert(Liste liste,
			                            Element element,
			                            int art)
			{
				// A removed Ministrant leaves its group and is cleared as the partner of others
				// through loeschenVorbereiten.
				if (art != ELEMENT_GELOESCHT) return;
				((Ministrant) element).loeschenVorbereiten();
			}
		});
		leiterrunde.holeMitglieder().registriereListenBeobachter(new ListenBeobachter()
		{

			public void listeVeraendert(Liste liste,
			                            Element element,
			                            int art)
			{
				// When a Ministrant leaves the Leiterrunde, it is removed from the leader list of
				// each group it leads.
				if (art != ELEMENT_GELOESCHT) return;
				final Vector vGG = ((Ministrant) element).holeGeleiteteGruppen();
				// The loop ends only if each removal from a group's leader list also drops that
				// group from vGG.
				while (vGG.size() > 0)
					((Gruppe) vGG.elementAt(0)).holeGruppenleiter().loeschen(element);
				((Ministrant) element).holeGeleiteteGruppen().clear();
			}
		});
		gruppen.registriereListenBeobachter(new ListenBeobachter()
		{

			public void listeVeraendert(Liste liste,
			                            Element element,
			                            int art)
			{
				// Reacts only to removals reported by gruppen itself, and not for gruppenlose,
				// whose members would otherwise be added to itself.
				if (art != ELEMENT_GELOESCHT || element == gruppenlose
						|| liste != gruppen)
					return;
				for (Iterator it = ((Gruppe) element).holeMitglieder().holeElemente();
				     it.hatMehr();)
				{
					final Ministrant ministrant = (Ministrant) it.naechstes();
					gruppenlose.holeMitglieder().hinzufuegen(ministrant);
				}
			}
		});
		dienste.registriereListenBeobachter(new ListenBeobachter()
		{

			public void listeVeraendert(Liste liste,
			                            Element element,
			                            int art)
			{
				// A removed Dienst is dropped from every Ministrant's service list, and each
				// Anforderung naming it is removed from its Gottesdienst.
				if (art != ELEMENT_GELOESCHT) return;
				for (Iterator it = ministranten.holeElementeRobust(); it.hatMehr();)
				{
					final Ministrant ministrant = (Ministrant) it.naechstes();
					ministrant.holeDienste().loeschen(element);
				}
				for (Iterator it = gottesdienste.holeElementeRobust(); it.hatMehr();)
				{
					final Gottesdienst gottesdienst = (Gottesdienst) it.naechstes();
					final Liste anforderungen = gottesdienst.holeAnforderungen();
					for (int i = 0; i < anforderungen.holeGroesse(); i++)
					{
						final Anforderung anforderung =
								(Anforderung) anforderungen.holeElement(i);
						// Anforderungen are matched to the Dienst by reference, not by equals.
						if (anforderung.holeDienst() != element)
							continue;
						anforderungen.loeschen(anforderung);
						// Stepping back rechecks the index after a removal: for [A(d), B(d), C], A
						// and B are both removed at index 0 and C stays.
						i--;
					}
				}
			}
		});
	}

	public Liste holeMinistranten()
	{
		return ministranten;
	}

	public Liste holeGruppen()
	{
		return gruppen;
	}

	/**
	 * Returns a new copy of the groups without gruppenlose, tied to the original list with
	 * verknuepfenMit in both directions; each call makes a new copy and new links.
	 */
	public Liste holeEchteGruppen()
	{
		final Liste al = holeGruppen();
		final Liste gruppen = al.holeKopie();
		gruppen.loeschen(holeGruppenlose());
		gruppen.verknuepfenMit(al);
		al.verknuepfenMit(gruppen);
		return gruppen;
	}

	public Liste holeGottesdienste()
	{
		return gottesdienste;
	}

	public Liste holeDienste()
	{
		return dienste;
	}

	public Gruppe holeGruppenlose()
	{
		return gruppenlose;
	}

	public Gruppe holeLeiterrunde()
	{
		return leiterrunde;
	}

	/**
	 * On success the written file becomes this Kartei's file, so a later speichern writes there
	 * again. Any failure while writing becomes a bare IOException after the streams are closed.
	 */
	public synchronized void speichernUnter(File datei) throws IOException
	{
		// The save time is set once the file is open and before writing, so the file carries it; a
		// failure restores it.
		final long letzteSicherungAlt = letzteSicherung;
		final FileOutputStream dos = new FileOutputStream(datei);
		final GZIPOutputStream gzos = new GZIPOutputStream(dos);
		final ObjectOutputStream os = new ObjectOutputStream(gzos);
		letzteSicherung = System.currentTimeMillis();
		try
		{
			os.writeInt(version);
			os.writeObject(this);
		}
		catch (Exception e)
		{
			letzteSicherung = letzteSicherungAlt;
			os.close();
			gzos.close();
			dos.close();
			throw new IOException();
		}
		os.close();
		gzos.close();
		dos.close();
		setzeDatei(datei);
	}

	public synchronized void bereinigen(FortschrittBeobachter fortschritt)
	{
	}

	/**
	 * Changed means one of the four lists reports a change later than the last save: saved at time
	 * 1000, a change at 1200 gives true, while a change at exactly 1000 does not.
	 */
	public boolean istGeaendert()
	{
		return ministranten.letzteAenderung() > letzteSicherung
				|| gruppen.letzteAenderung() > letzteSicherung
				|| gottesdienste.letzteAenderung() > letzteSicherung
				|| dienste.letzteAenderung() > letzteSicherung;
	}

	/**
	 * The group count subtracts one for gruppenlose but counts the Leiterrunde; gruppenlose,
	 * Leiterrunde and two more groups report 3 Gruppe(n).
	 */
	public String holeInfo()
	{
		return holeMinistranten().holeGroesse() + " Ministrant(en)\n"
				+ (holeGruppen().holeGroesse() - 1) + " Gruppe(n)\n"
				+ holeGottesdienste().holeGroesse() + " Gottesdienst(e)\n"
				+ holeDienste().holeGroesse() + " Dienst(e)\n \n"
				+ "Erstellt am " + holeErstellungsdatum() + "\n"
				+ "Die Kartei wurde " + (istGeaendert() ? "" : "nicht ") + "geändert.";
	}

	/**
	 * Without a progress observer the visit always runs directly in this call.
	 */
	public void empfange(KarteiBesucher besucher)
	{
		empfange(besucher, null);
	}

	/**
	 * One visit: for each chosen, non-empty section, in the order Ministranten, Gruppen,
	 * Gottesdienste, Dienste, it calls the visitor's begin, per-element and end methods, and it
	 * always finishes with endeKartei. The variants taking a FortschrittBeobachter lock each
	 * element while it is visited and stop once schritt returns false; the others neither lock nor
	 * stop.
	 */
	private final class Besuch implements Runnable
	{
		private boolean besucheMinis = false;
		private boolean besucheGruppen = false;
		private boolean besucheGodis = false;
		private boolean besucheDienste = false;
		private FortschrittBeobachter fortschritt = null;
		private KarteiBesucher besucher = null;

		public Besuch(KarteiBesucher besucher, FortschrittBeobachter fortschritt,
		              boolean besucheMinis, boolean besucheGruppen,
		              boolean besucheGodis, boolean besucheDienste)
		{
			this.besucheMinis = besucheMinis;
			this.besucheGruppen = besucheGruppen;
			this.besucheGodis = besucheGodis;
			this.besucheDienste = besucheDienste;
			this.fortschritt = fortschritt;
			this.besucher = besucher;
		}

		private final boolean besucheMinis(Liste liste,
		                                   FortschrittBeobachter f)
		{
			for (Iterator it = liste.holeElementeRobust(); it.hatMehr();)
			{
				Ministrant ministrant = (Ministrant) it.naechstes();
				synchronized (ministrant)
				{
					besucher.besucheMinistrant(ministrant);
				}
				if (!f.schritt()) return false;
			}
			return true;
		}

		private final void besucheMinis(Liste liste)
		{
			for (Iterator it = liste.holeElementeRobust(); it.hatMehr();)
			{
				besucher.besucheMinistrant((Ministrant) it.naechstes());
			}
		}

		/**
		 * The skipped first element is gruppenlose, which the constructor adds first; run calls
		 * this only when gruppen holds more than one group.
		 */
		private final boolean besucheGruppen(Liste liste, FortschrittBeobachter f)
		{
			Iterator it = liste.holeElementeRobust();
			// das erste Element wird übersprungen
			it.naechstes();
			for (; it.hatMehr();)
			{
				Gruppe gruppe = (Gruppe) it.naechstes();
				synchronized (gruppe)
				{
					besucher.besucheGruppe(gruppe);
				}
				if (!f.schritt()) return false;
			}
			return true;
		}

		private final void besucheGruppen(Liste liste)
		{
			Iterator it = liste.holeElementeRobust();
			// das erste Element wird übersprungen, wie beim Besuch mit Fortschritt
			it.naechstes();
			for (; it.hatMehr();)
			{
				besucher.besucheGruppe((Gruppe) it.naechstes());
			}
		}

		private final boolean besucheGottesdienste(Liste liste,
		                                           FortschrittBeobachter f)
		{
			for (Iterator it = liste.holeElementeRobust(); it.hatMehr();)
			{
				Gottesdienst gottesdienst = (Gottesdienst) it.naechstes();
				synchronized (gottesdienst)
				{
					besucher.besucheGottesdienst(gottesdienst);
				}
				if (!f.schritt()) return false;
			}
			return true;
		}

		private final void besucheGottesdienste(Liste liste)
		{
			for (Iterator it = liste.holeElementeRobust(); it.hatMehr();)
			{
				besucher.besucheGottesdienst((Gottesdienst) it.naechstes());
			}
		}

		private final boolean besucheDienste(Liste liste, FortschrittBeobachter f)
		{
			for (Iterator it = liste.holeElementeRobust(); it.hatMehr();)
			{
				Dienst dienst = (Dienst) it.naechstes();
				synchronized (dienst)
				{
					besucher.besucheDienst(dienst);
				}
				if (!f.schritt()) return false;
			}
			return true;
		}

		private final void besucheDienste(Liste liste)
		{
			for (Iterator it = liste.holeElementeRobust(); it.hatMehr();)
			{
				besucher.besucheDienst((Dienst) it.naechstes());
			}
		}

		public void run()
		{
			final Liste minis = holeMinistranten();
			if (besucheMinis && minis.holeGroesse() > 0)
			{
				besucher.beginnMinistranten();
				if (fortschritt == null)
					besucheMinis(minis);
				else if (!besucheMinis(minis, fortschritt))
				{
					// On abort, the open section and the Kartei are still closed before returning,
					// so the visitor always receives matching end calls.
					besucher.endeMinistranten();
					besucher.endeKartei(diese);
					return;
				}
				besucher.endeMinistranten();
			}
			final Liste gruppen = holeGruppen();
			if (besucheGruppen && gruppen.holeGroesse() > 1)
			{
				besucher.beginnGruppen();
				if (fortschritt == null)
					besucheGruppen(gruppen);
				else if (!besucheGruppen(gruppen, fortschritt))
				{
					besucher.endeGruppen();
					besucher.endeKartei(diese);
					return;
				}
				besucher.endeGruppen();
			}
			final Liste godis = holeGottesdienste();
			if (besucheGodis && godis.holeGroesse() > 0)
			{
				besucher.beginnGottesdienste();
				if (fortschritt == null)
					besucheGottesdienste(godis);
				else if (!besucheGottesdienste(godis, fortschritt))
				{
					besucher.endeGottesdienste();
					besucher.endeKartei(diese);
					return;
				}
				besucher.endeGottesdienste();
			}
			final Liste dienste = holeDienste();
			if (besucheDienste && dienste.holeGroesse() > 0)
			{
				besucher.beginnDienste();
				if (fortschritt == null)
					besucheDienste(dienste);
				else if (!besucheDienste(dienste, fortschritt))
				{
					besucher.endeDienste();
					besucher.endeKartei(diese);
					return;
				}
				besucher.endeDienste();
			}
			besucher.endeKartei(diese);
		}
	}

	/**
	 * A ConcurrentModificationException from beginnKartei ends the visit with no further call, not
	 * even endeKartei.
	 */
	public void empfange(KarteiBesucher besucher,
	                     FortschrittBeobachter fortschritt)
	{
		try
		{
			besucher.beginnKartei(this);
		}
		catch (ConcurrentModificationException e)
		{
			return;
		}

		final Liste minis = holeMinistranten();
		final Liste gruppen = holeGruppen();
		final Liste godis = holeGottesdienste();
		final Liste dienste = holeDienste();
		final boolean besucheMinis = besucher.iteriereUeberMinistranten();
		final boolean besucheGruppen = besucher.iteriereUeberGruppen();
		final boolean besucheGodis = besucher.iteriereUeberGottesdienste();
		final boolean besucheDienste = besucher.iteriereUeberDienste();
		// Counts the elements to visit, one progress step each: 10 Ministrants and three groups,
		// with both sections chosen, give 10 + 2 = 12, because gruppenlose is not visited.
		final int anzahl =
				(besucheMinis ? minis.holeGroesse() : 0)
						+ (besucheGruppen ? gruppen.holeGroesse() - 1 : 0)
						+ (besucheGodis ? godis.holeGroesse() : 0)
						+ (besucheDienste ? dienste.holeGroesse() : 0);
		// Progress is used only if an observer was given and the count reaches the visitor's
		// kritischeAnzahl; with a threshold of 20, the 12 above run directly in this call.
		final boolean benutzeFortschritt =
				fortschritt != null && anzahl >= besucher.kritischeAnzahl();
		if (!benutzeFortschritt)
			fortschritt = null;

		// direkt besuchen wenn Anzahl < besucher.kritischeAnzahl()!
		final Besuch besuch =
				new Besuch(besucher, fortschritt, besucheMinis, besucheGruppen, besucheGodis, besucheDienste);
		if (!benutzeFortschritt)
		{
			besuch.run();
		}
		else
		{
			// The range 0 to anzahl matches one schritt per visited element.
			fortschritt.setzeMinimum(0);
			fortschritt.setzeMaximum(anzahl);
			fortschritt.starteProzess(besuch);
		}
	}

}
