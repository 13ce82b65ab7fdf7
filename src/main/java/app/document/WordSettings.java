package app.document;

/**
 * What the load of a Word document recorded about its file: the Word version (compatibility mode,
 * 11, 12, 14 or 15) the file was written for. DocxExporter.getTargetVersion reads it to keep that
 * version when the document is written again, 0 when nothing was recorded. Nothing in the tree
 * creates it yet: the load info that holds it is filled by a reader not in the tree.
 */
public final class WordSettings {
    public int version;
}
