package app.document;

import app.render.ByteSink;

/** One file of a zip archive read whole: its part name ("/" and the path in the archive) and its bytes. */
public final class ArchiveEntry {
    public final String name;
    public final ByteSink stream;

    public ArchiveEntry(String name, ByteSink stream) {
        this.name = name;
        this.stream = stream;
    }
}
