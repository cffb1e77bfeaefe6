package solvador;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Immer wenn der Benutzer das Feld verlassen will, wird kontrolliert,
 * ob seine Eingabe dem geforderten Format entspricht. Wenn dies nicht
 * der Fall ist, wird eine Fehlermeldung angezeigt und der Zugang zu
 * einem anderen Feld verhindert.
 *
 */
public class FormatTextFeld
extends JTextField
{
  private Format format;

  /**
   * Die Fehlermeldung, die bei fehlerhaften Daten verwendet wird.
   */
  private String meldung;

//==============================================================================

  public FormatTextFeld()
  {
    this(null);
  }

  public FormatTextFeld(Format format)
  {
    // Takes the format's standard message up front; null leaves the fallback set by setzeFormat.
    this(format,format == null ? null : format.holeFehlermeldung());
  }

  public FormatTextFeld(Format format, String meldung)
  {
    setzeFormat(format);
    // Skipping null keeps the message setzeFormat already stored.
    if (meldung != null)
      setzeMeldung(meldung);
    setInputVerifier(new Listener(this));
    // Makes verification run when the user tries to move focus into this field from another.
    setVerifyInputWhenFocusTarget(true);
    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e)
      {
        // Selecting all on focus lets the user overwrite the old value directly.
        selectAll();
      }
    });
  }

  public Format holeFormat()
  {
    return format;
  }

  public void setzeFormat(Format format)
  {
    // A null format is replaced, so format is never null after construction.
    if (format == null)
      format = FormatSammlung.immerGueltig;
    this.format = format;
    setzeMeldung(this.format.holeFehlermeldung());
  }

  /**
   * Hiermit kann innerhalb von immer gleichbleibenden Formaten
   * individuell die Fehlermeldung festgelegt werden. Dazu ist
   * entweder der InputVerifier oder das verwendete Format zu überschreiben.
   */
  public String holeMeldung(String text)
  {
    return meldung;
  }

  public void setzeMeldung(String meldung)
  {
    this.meldung = meldung;
    if (this.meldung == null)
      this.meldung = "Ungültiges Datenformat";
  }


  /**
   * Text failing the format is silently discarded; the field keeps its old content.
   */
  public void setText(String text)
  {
    // format is still null when JTextField's constructor calls setText, so this check must stay.
    if (format == null || format.istGueltig(text))
      super.setText(text);
  }

//==============================================================================

  private static final class Listener
  extends InputVerifier
  {
    private final FormatTextFeld feld;

    private Listener(FormatTextFeld feld)
    {
      this.feld = feld;
    }

    public synchronized boolean shouldYieldFocus(JComponent feld)
    {
      boolean gueltig = verify(feld);
      if (!gueltig)
      {
        synchronized (feld) {
          // The text-specific message takes priority; null falls back to the stored message.
          String meldung = this.feld.format.holeFehlermeldung(this.feld.getText());
          if (meldung == null)
            meldung = this.feld.meldung;
          // Verification is switched off while the error dialog holds focus, else focus moving to
          // the dialog could trigger verification again; it is re-enabled afterwards.
          this.feld.setVerifyInputWhenFocusTarget(false);
          GUIFabrik.fehler(meldung);
          this.feld.setVerifyInputWhenFocusTarget(true);
        }
      }
      return gueltig;
    }

    public boolean verify(JComponent feld)
    {
      try {
        // Exceptions from the format, such as null text, count as invalid input.
        return this.feld.format == null || this.feld.format.istGueltig(this.feld.getText());
      }
      catch (Exception e) {
        return false;
      }
    }
  }
}
