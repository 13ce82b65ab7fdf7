package app.document;

/**
 * The save options of an XPS package (save format 42, XmlPartWriter): how the document's fonts
 * are resolved, the JPEG quality images are written in, and whether the output's base path is
 * handed to the writer.
 */
public class ParserConfig extends ExportableObject {

    /** Resolves the fonts a save uses for a document. */
    public interface FontResolver {
        /** The document's font settings; the flag is passed as the caller gives it (false for a save). */
        Object resolve(Document2 document, boolean flag);
    }

    /** By default the fonts the document's layout has resolved (its font map). */
    public FontResolver fontResolver = new FontResolver() {
        @Override
        public Object resolve(Document2 document, boolean flag) {
            return document.getFontMap();
        }
    };

    /** 0 to 100; 95 by default (the project's own choice). */
    public int quality = 95;

    /**
     * Whether the output's base path is handed to the writer (RenderOptions.basePath); off by
     * default. The XPS package keeps all its parts inside its zip.
     */
    public boolean useBasePath;

    @Override
    public int getSaveFormat() {
        return 42;
    }
}
