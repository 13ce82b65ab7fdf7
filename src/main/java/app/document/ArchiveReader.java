package app.document;

import app.render.ByteSink;
import app.render.InputSource;
import app.render.StreamSource3;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the files of a zip archive (OOXML and ODF packages, EPUB books) into memory with
 * java.util.zip. They can be looked up by part name, or walked in archive order with hasNext,
 * entryName and openStream.
 */
public final class ArchiveReader {
    /** The four bytes a zip archive starts with: a local file header. */
    public static final byte[] SIGNATURE = {'P', 'K', 3, 4};

    /** The files in archive order; folders are left out. */
    public final ArrayList<ArchiveEntry> entries = new ArrayList<>();

    private int current = -1;

    /**
     * Reads the archive that starts at the stream's current position. A damaged archive throws
     * java.util.zip.ZipException, other read failures IOException, though neither is declared.
     */
    public ArchiveReader(InputSource source) {
        try {
            ZipInputStream zip = new ZipInputStream(new StreamSource3(source));
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.isDirectory()) {
                    continue;
                }
                ByteSink data = new ByteSink(entry.getSize() > 0 ? (int) Math.min(entry.getSize(), Integer.MAX_VALUE - 8) : 0);
                for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                    data.write(buffer, 0, n);
                }
                data.setPosition(0L);
                String name = entry.getName();
                entries.add(new ArchiveEntry(name.startsWith("/") ? name : "/" + name, data));
            }
        } catch (IOException e) {
            throw ArchiveReader.<RuntimeException>rethrow(e);
        }
    }

    /** The file of the part name (case ignored), rewound to its start, or null. */
    public ArchiveEntry getEntry(String name) {
        for (ArchiveEntry entry : entries) {
            if (entry.name.equalsIgnoreCase(name)) {
                entry.stream.setPosition(0L);
                return entry;
            }
        }
        return null;
    }

    /** Moves to the next file in archive order; false after the last one. */
    public boolean hasNext() {
        if (current < entries.size()) {
            current++;
        }
        return current < entries.size();
    }

    /** The current file's path as the archive stores it, without the leading "/" of its part name. */
    public String entryName() {
        return entries.get(current).name.substring(1);
    }

    /** The current file's bytes, from its start. */
    public ByteSink openStream() {
        ByteSink stream = entries.get(current).stream;
        stream.setPosition(0L);
        return stream;
    }

    /** A copy of the current file's bytes. */
    public byte[] readAll() {
        return entries.get(current).stream.toByteArray();
    }

    /** Drops the files read; the reader is empty afterwards. */
    public void close() {
        entries.clear();
        current = -1;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
