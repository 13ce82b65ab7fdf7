package app.document;

import app.render.IntIntMap;
import app.render.StyleMap;

/**
 * What one import of nodes from another document carries to NodeImporter: the source document,
 * the target the nodes go into (a document, or the owner document of the insertion point), the
 * format mode (0 from the document importers and INCLUDETEXT, the alternative chunk's own from
 * DocxBodyReader.insertAltChunk), the import options, and the style map the source's styles are
 * mapped through (shared between imports of the same file, DocumentImporter.finishImport).
 */
public class ImportContext {
    public final Document2 source;
    public final BaseNode2 target;
    public final int mode;
    public final CopyOptions options;
    public final StyleMap styles;

    public ImportContext(Document2 source, BaseNode2 target, int mode, StyleMap styles) {
        this(source, target, mode, null, styles);
    }

    public ImportContext(Document2 source, BaseNode2 target, int mode, CopyOptions options, StyleMap styles) {
        this.source = source;
        this.target = target;
        this.mode = mode;
        this.options = options;
        this.styles = styles;
    }

    /**
     * The target style each source paragraph style was mapped to in this import (NodeImporter
     * records them); IntIntMap.MISSING for a style no imported paragraph used.
     */
    public final IntIntMap styleIds = new IntIntMap();
}
