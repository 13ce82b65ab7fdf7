package app.document;

/**
 * Where an exported page's external stylesheet goes: its path (stylesheetPath; empty for one
 * named after the page), the folder used when that path names none (baseDir), and the export mode
 * handed to the stylesheet's resolver.
 */
public final class StylesheetSettings {
    public String stylesheetPath = "";
    public String baseDir = "";
    public int mode;
}
