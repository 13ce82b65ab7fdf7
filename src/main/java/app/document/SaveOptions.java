/*
 * Save settings that accept only save format 60 or 61, with 60 as the default, and report the
 * chosen format through getSaveFormat.
 */
package app.document;

public
class SaveOptions extends ProcessSettings {
    public int flags;
    public int saveFormat;
    /** Whether meta.xml's generator names the engine's version. */
    public boolean includeVersion;


    public SaveOptions(int saveFormat) {
        flags = 0;
        // Any other format throws IllegalArgumentException before saveFormat is assigned.
        if (saveFormat != 60 && saveFormat != 61) {
            throw new IllegalArgumentException("An invalid SaveFormat for this options type was chosen.");
        }
        this.saveFormat = saveFormat;
    }


    public SaveOptions() {
        this(60);
    }


    @Override
    public int getSaveFormat() {
        return saveFormat;
    }

}
