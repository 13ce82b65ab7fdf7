package app.render;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The parts of an XPS package (XmlPartWriter, save format 42): parts given as bytes (pages, fonts,
 * images, the package's own XML parts) and parts that write themselves on demand, each registered
 * under its part name. The package is an OPC zip written into the save's stream: each part is one
 * entry of the zip, opened by openStream and ended when its stream is closed; once every
 * registered part has been written the zip's central directory is written (the save's stream is
 * left open).
 */
public final class PartStore {
    public final StreamParts streamParts = new StreamParts();
    public final ByteParts byteParts = new ByteParts();
    public final Registry registry = new Registry();
    private final InputSource stream;
    private ZipOutputStream zip;
    private int written;

    public PartStore(InputSource stream) {
        this.stream = stream;
    }

    /**
     * Adds a part held as bytes under its part name (no leading slash); a later part of the same
     * name replaces the earlier one.
     */
    public void addBytes(String name, byte[] data) {
        this.streamParts.remove(name);
        this.byteParts.put(new BytePart(name, data));
        this.registry.register(name, false);
    }

    /** Adds a part that writes itself when the package is finished; it replaces a part of the same name. */
    public void addStream(String name, StreamSource source) {
        this.byteParts.remove(name);
        this.streamParts.put(name, source);
        this.registry.register(name, false);
    }

    /**
     * Starts the part's zip entry and gives the stream its content is written to. Closing the
     * stream ends the entry; closing the last registered part finishes the zip. A shared part's
     * stream is left open by its writer, so its entry is ended by the next part's.
     */
    public OutputStream openStream(PartEntry part) throws IOException {
        if (this.zip == null) {
            final InputSource out = this.stream;
            // The save's stream belongs to the caller: the zip writes into it and never closes it.
            this.zip = new ZipOutputStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.writeByte((byte) b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                }
            });
            this.zip.setLevel(java.util.zip.Deflater.DEFAULT_COMPRESSION);
        }
        final ZipOutputStream target = this.zip;
        target.putNextEntry(new ZipEntry(part.name));
        return new FilterOutputStream(target) {
            private boolean closed;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                target.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                if (this.closed) {
                    return;
                }
                this.closed = true;
                target.closeEntry();
                partWritten();
            }
        };
    }

    private void partWritten() throws IOException {
        this.written++;
        if (this.written >= this.registry.size()) {
            this.zip.finish();
            this.zip.flush();
        }
    }

    /** The parts that write themselves, by name, in the order added. */
    public static final class StreamParts implements Iterable<Map.Entry<String, StreamSource>> {
        private final LinkedHashMap<String, StreamSource> map = new LinkedHashMap<>();
        public int count;

        public void put(String name, StreamSource source) {
            this.map.put(name, source);
            this.count = this.map.size();
        }

        void remove(String name) {
            this.map.remove(name);
            this.count = this.map.size();
        }

        @Override
        public Iterator<Map.Entry<String, StreamSource>> iterator() {
            return this.map.entrySet().iterator();
        }
    }

    /** The parts held as bytes, in the order added. */
    public static final class ByteParts {
        public final Storage storage = new Storage();

        /** Adds the part, or replaces the part of the same name where it stands. */
        public void put(BytePart part) {
            for (int i = 0; i < this.storage.items.size(); i++) {
                if (((BytePart) this.storage.items.get(i)).name.equals(part.name)) {
                    this.storage.items.set(i, part);
                    return;
                }
            }
            this.storage.items.add(part);
            this.storage.count = this.storage.items.size();
        }

        void remove(String name) {
            for (int i = 0; i < this.storage.items.size(); i++) {
                if (((BytePart) this.storage.items.get(i)).name.equals(name)) {
                    this.storage.items.remove(i);
                    break;
                }
            }
            this.storage.count = this.storage.items.size();
        }

        public Object get(int index) {
            return this.storage.items.get(index);
        }
    }

    public static final class Storage {
        final ArrayList<Object> items = new ArrayList<>();
        public int count;
    }

    /** Each part's entry, by name. */
    public static final class Registry {
        private final HashMap<String, PartEntry> entries = new HashMap<>();

        public PartEntry register(String name, boolean shared) {
            PartEntry entry = this.entries.get(name);
            if (entry == null) {
                entry = new PartEntry();
                entry.name = name;
                this.entries.put(name, entry);
            }
            entry.shared = shared;
            return entry;
        }

        /** The part's entry, or null for a name never registered. */
        public PartEntry lookup(String name) {
            return this.entries.get(name);
        }

        /** The number of parts registered. */
        public int size() {
            return this.entries.size();
        }
    }
}
