package app.render;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parts of an XML package besides its body (XmlPartWriter): parts given as bytes (images and
 * other resources) and parts that write themselves on demand, each registered under its name.
 * A part is written to a file of its name under the base path, or, when it is shared, into the
 * package's own stream (left open).
 */
public final class PartStore {
    public final StreamParts streamParts = new StreamParts();
    public final ByteParts byteParts = new ByteParts();
    public final Registry registry = new Registry();
    /** The folder the parts' files go to; null when there is none. */
    public final String basePath;
    private final InputSource shared;

    public PartStore(String basePath, InputSource shared) {
        this.basePath = basePath;
        this.shared = shared;
    }

    /** Adds a part held as bytes under name (a later part of the same name replaces the entry). */
    public void addBytes(String name, byte[] data) {
        this.byteParts.add(new BytePart(name, data));
        this.registry.register(name, this.basePath == null);
    }

    /** Adds a part that writes itself when the package is finished. */
    public void addStream(String name, StreamSource source) {
        this.streamParts.put(name, source);
        this.registry.register(name, this.basePath == null);
    }

    /**
     * The stream a part is written to: the package's own stream for a shared part (the caller
     * leaves it open), else a new file basePath/name (its folders made as needed).
     */
    public OutputStream openStream(PartEntry part) throws IOException {
        if (part.shared || this.basePath == null) {
            final InputSource target = this.shared;
            return new OutputStream() {
                @Override
                public void write(int b) {
                    target.writeByte((byte) b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    target.write(b, off, len);
                }
            };
        }
        File file = new File(this.basePath, part.name);
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create folder " + folder);
        }
        return new FileOutputStream(file);
    }

    /** The parts that write themselves, by name, in the order added. */
    public static final class StreamParts implements Iterable<Map.Entry<String, StreamSource>> {
        private final LinkedHashMap<String, StreamSource> map = new LinkedHashMap<>();
        public int count;

        public void put(String name, StreamSource source) {
            this.map.put(name, source);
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

        public void add(BytePart part) {
            this.storage.items.add(part);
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
    }
}
