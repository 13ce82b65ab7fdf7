package app.document;

import app.render.InputSource;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The zip an EPUB is written as: the package files by their paths, in the order they were added,
 * written after a stored "mimetype" entry that names the media type.
 */
public final class ZipArchive {
    public final Entries entries = new Entries();

    /** The files of the archive. */
    public static final class Entries {
        public final ByName byName = new ByName();

        /** Adds a finished package file under its own path, replacing a file of the same path. */
        public final void writeEntry(OutputFile file) {
            byName.put(file.name, file, true);
        }
    }

    /** Package files by path, in insertion order. */
    public static final class ByName {
        public final LinkedHashMap<String, OutputFile> map = new LinkedHashMap<>();

        /** Adds the file; a path already held is replaced only when overwrite is set. */
        public final void put(String path, OutputFile file, boolean overwrite) {
            if (overwrite || !map.containsKey(path)) {
                map.put(path, file);
            }
        }
    }

    /**
     * Writes the archive to stream: the media type first, stored uncompressed under "mimetype"
     * as EPUB readers expect, then each file deflated; a comment, when given, is the archive's.
     */
    public final void writeEntry(InputSource stream, String mediaType, String comment) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            WriterContext.putMimetype(zip, mediaType);
            for (OutputFile file : entries.byName.map.values()) {
                zip.putNextEntry(new ZipEntry(file.name));
                zip.write(file.sink.toByteArray());
                zip.closeEntry();
            }
            if (comment != null) {
                zip.setComment(comment);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        byte[] data = bytes.toByteArray();
        stream.write(data, 0, data.length);
    }
}
