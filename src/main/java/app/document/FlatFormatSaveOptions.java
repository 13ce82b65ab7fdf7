/*
 * Save options for the flat formats. The constructor turns every include flag on, sets page count
 * and layout mode to 0, and leaves embedResources false. It accepts only format codes 20 through
 * 27 and throws IllegalArgumentException for any other code, before saveFormat is assigned.
 */
package app.document;

public class FlatFormatSaveOptions
    extends ProcessSettings {

    public FlatFormatSaveOptions(int fmt) {
        pageCount = 0;
        includeStyles = true;
        includeFonts = true;
        includeImages = true;
        includeHeaders = true;
        includeFooters = true;
        layoutMode = 0;
        // A code from 20 to 27 is stored unchanged; 19 or 28, for example, reaches the default
        // branch and throws.
        switch (fmt) {
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                saveFormat = fmt;
                return;

            default:
                throw new IllegalArgumentException("An invalid SaveFormat for this options type was chosen.");
        }
    }

    /**
     * The no-argument form uses format 20.
     */
    public FlatFormatSaveOptions() {
        this(20);
    }

    @Override
    public int getSaveFormat() {
        return saveFormat;
    }

    /**
     * Save format for this instance of save options.
     */
    public int saveFormat;

    public int pageCount;

    public boolean includeStyles;

    public boolean includeFonts;

    public boolean includeImages;

    public boolean includeHeaders;

    public boolean includeFooters;

    public boolean embedResources;

    public int layoutMode;
}
