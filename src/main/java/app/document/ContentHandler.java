package app.document;

import app.render.CharsetInfo;

/**
 * Options for loading a document: the format to read (0 to detect it), the file name, the
 * charset to assume when detecting, whether fields are updated after loading, and the callbacks
 * for warnings, progress and external resources.
 */
public class ContentHandler {
    public int loadFormat;
    /** The password an encrypted document is opened with; null for none. */
    public String password;
    public String fileName;
    public CharsetInfo detectOptions;
    public boolean updateFields;
    public BlockSource warningCallback;
    /** Where readers of the document's parts report their warnings. */
    public BlockSource readerSettings;
    public Callback progressCallback;
    public ResourceLoader resourceLoader;
    public LoadContext loadContext;
    /** The editing languages the document's default languages are chosen for. */
    public LanguagePreferences languagePreferences = new LanguagePreferences();

    public ContentHandler() {
    }

    /** A copy of the other options. */
    public ContentHandler(ContentHandler other) {
        this.loadFormat = other.loadFormat;
        this.password = other.password;
        this.fileName = other.fileName;
        this.detectOptions = other.detectOptions;
        this.updateFields = other.updateFields;
        this.warningCallback = other.warningCallback;
        this.readerSettings = other.readerSettings;
        this.progressCallback = other.progressCallback;
        this.resourceLoader = other.resourceLoader;
        this.loadContext = other.loadContext;
        this.languagePreferences = other.languagePreferences;
    }

    public ContentHandler copy() {
        return new ContentHandler(this);
    }
}
