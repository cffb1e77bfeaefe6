/*
 * Writes a Kartei or a Plan to a file in a chosen format. Each method hands a converter for the
 * target file to the data's empfange method, which walks the data and feeds it to that converter.
 * Every caller shares the one instance returned by holeExportManager, and the private constructor
 * prevents any other instance from being made.
 */
package haupt;

import dateien.Kartei;
import dateien.KarteiNachAsciiKonverter;
import dateien.KarteiNachExcelKonverter;
import dateien.Plan;
import dateien.PlanNachAsciiKonverter;
import dateien.PlanNachHtmlKonverter;
import dateien.PlanNachLaTeXKonverter;

import java.io.File;
import java.io.IOException;

public class ExportManager {
    
    /**
     * Created eagerly when the class loads; holeExportManager always returns this same object.
     */
    private static final ExportManager em = new ExportManager();
    
    public static final ExportManager holeExportManager() {
        return em;
    }
    
    private ExportManager() {}
    
    public void speichernAlsASCII(Kartei kartei, final File datei)
    throws IOException {
        kartei.empfange(new KarteiNachAsciiKonverter(datei));
    }
    
    public void speichernAlsXLS(Kartei kartei, final File datei)
    throws IOException {
        KarteiNachExcelKonverter konverter = new KarteiNachExcelKonverter(datei);
        // The Excel converter is told to write only after empfange has passed it every element, so
        // the file is produced from the complete Kartei.
        kartei.empfange(konverter);
        konverter.schreiben();
    }
    
    public void speichernAlsASCII(Plan plan, final File datei)
    throws IOException {
        // Plan's empfange takes two extra arguments, passed here as null and 0; the Kartei
        // variants pass only the converter.
        plan.empfange(new PlanNachAsciiKonverter(datei), null, 0);
    }
    
    public void speichernAlsHTML(Plan plan, final File datei)
    throws IOException {
        plan.empfange(new PlanNachHtmlKonverter(datei), null, 0);
    }
    
    public void speichernAlsTEX(Plan plan, final File datei)
    throws IOException {
        plan.empfange(new PlanNachLaTeXKonverter(datei), null, 0);
    }
}
