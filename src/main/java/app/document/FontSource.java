package app.document;

import java.util.List;

/**
 * Something whose text runs can be scanned for the fonts they set (FontNameTable.hasUnmappedFont):
 * getRuns gives the run list, whose items are RunInfo entries. Nothing in the tree implements it
 * yet.
 */
public interface FontSource {

    Runs getRuns();

    /** The run list of a FontSource; items holds RunInfo entries in document order. */
    interface Runs {
        List items();
    }
}
