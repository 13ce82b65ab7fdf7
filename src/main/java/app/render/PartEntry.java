package app.render;

/**
 * A part of an XML package as its part store registers it: whether its output stream is shared
 * with other parts (a shared stream is left open after the part is copied into it, a part's own
 * stream is closed). Read by XmlPartWriter.finish through PartStore.registry; nothing in the tree
 * creates it yet.
 */
public final class PartEntry {
    /** True when the part writes into a stream other parts use too. */
    public boolean shared;

    /** The part's name: its path inside the package (no leading slash). */
    public String name;
}
