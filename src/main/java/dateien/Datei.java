/*
 * Base for a saveable document: subclasses write and describe themselves, while this class keeps
 * the target file, the last save time and the creation date.
 */
package dateien;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import zeit.Datum;

public abstract class Datei implements Serializable
{
	/**
	 * Transient, so a loaded document knows its file only after setzeDatei.
	 */
	protected transient File datei = null;

	protected long letzteSicherung = System.currentTimeMillis();

	private final Datum erstellungsdatum = Datum.heute();

	protected Datei()
	{
		super();
	}

	public void speichern() throws IOException
	{
		speichernUnter(datei);
	}

	public abstract void speichernUnter(File f) throws IOException;

	public void schliessen()
	{
	}

	public abstract boolean istGeaendert();

	public abstract String holeInfo();

	public Datum holeErstellungsdatum()
	{
		return erstellungsdatum;
	}

	public File holeDatei()
	{
		return datei;
	}

	protected void setzeDatei(File datei)
	{
		this.datei = datei;
	}
}
