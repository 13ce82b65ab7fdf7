package app.document;

import java.util.ArrayList;

/**
 * A frame or nested frameset of an HTML frameset page: FrameSetBuilder builds one per rows or cols
 * entry, FramesetWriter writes them back as frameset and frame elements, and FrameFileWriter saves
 * a frame's loaded page under the file name of its source.
 */
public class FrameNode {
    public String title;
    public String name;
    /** The src the frame's page was loaded from. */
    public String source;
    /** The loaded page of a frame. */
    public byte[] content;
    public int marginWidth;
    public int marginHeight;
    /** 1 when the frame has a border, which borderWidth then gives. */
    public int borderMode;
    public int borderWidth;
    public boolean noResize;
    /** 0 auto, 1 yes, 2 no. */
    public int scrolling;
    /** Of a frameset: 0 rows, 1 cols. */
    public int rowsOrCols;
    /** The size entry in the parent: 0 a bare number, 1 pixels, 2 a percentage, other values "*". */
    public int unitType;
    public int unitValue;
    /** The frames and nested framesets of a frameset, in order. */
    public final ArrayList<FrameNode> children = new ArrayList<>();

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getSource() {
        return this.source;
    }

    /** A nested frameset, written as its own frameset element. */
    public final boolean isNested() {
        return !this.children.isEmpty();
    }

    /** Drops the page loaded before, ahead of storing a new one. */
    public final void reset() {
        this.content = null;
    }

    /** Nothing is left to prepare before saving: the page is loaded when the frame is built. */
    public final void prepare() {
    }

    public final String getFileName() {
        return this.source;
    }

    public final byte[] getBytes() {
        return this.content;
    }
}
