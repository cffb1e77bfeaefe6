/*
 * Entry point that passes the command-line arguments unchanged to Hauptprogramm.main.
 */
import haupt.Hauptprogramm;

public class Tarcisius {
	
	/**
	 * Startet das Hauptprogramm.
	 */
	public static void main(String[] argumente) {
		Hauptprogramm.main(argumente);
	}
	
}
