package app.render;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import org.apache.poi.hpsf.ClassID;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.poifs.filesystem.POIFSStream;
import org.apache.poi.poifs.property.DirectoryProperty;
import org.apache.poi.poifs.property.Property;

/**
 * An OLE compound file (structured storage): its root storage in memory, and for a file read
 * from bytes its directory as stored. Apache POI's POIFS reads and writes the file format.
 */
public final class CompoundFile {
    /** The eight bytes every compound file starts with. */
    public static final byte[] MAGIC = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};

    private static final int END_OF_CHAIN = -2;
    private static final int MINI_SECTOR_SIZE = 64;

    /** The directory as read from the file, the root entry first; null for a file built in memory. */
    public DirectoryEntry directory;

    private final OleStorage root;
    private POIFSFileSystem file;

    /** Reads the compound file that starts at the stream's current position. */
    public CompoundFile(InputSource source) {
        try {
            file = new POIFSFileSystem(new StreamSource3(source));
        } catch (IOException e) {
            throw new IllegalStateException("Not a readable compound file: " + e.getMessage(), e);
        }
        root = new OleStorage();
        try {
            readStorage(file.getRoot(), root);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the compound file: " + e.getMessage(), e);
        }
        DirectoryProperty rootProperty = file.getPropertyTable().getRoot();
        directory = new DirectoryEntry(rootProperty.getName(), true, rootProperty.getStartBlock(), rootProperty.getSize(), false);
        readDirectory(rootProperty, directory);
    }

    /** A new file holding the storage as its root. */
    public CompoundFile(OleStorage root) {
        this.root = root;
    }

    /** A new, empty file whose root storage has the class id. */
    public CompoundFile(TextCompare classId) {
        this(new OleStorage(classId));
    }

    public OleStorage getRoot() {
        return root;
    }

    /** Whether the root storage holds a stream or a storage of the name. */
    public boolean hasEntry(String name) {
        return root.streams.containsKey(name) || root.storages.containsKey(name);
    }

    /** Whether the root storage holds a stream of the name. */
    public boolean hasStream(String name) {
        return root.streams.containsKey(name);
    }

    /**
     * Reads size bytes of the stream whose sector chain starts at startSector, in the mini stream
     * when mini is set, else in the file's sectors. sectorSize is the sector size the caller
     * assumes; the file is read with the sector size its header gives. The bytes come in a new
     * stream positioned at its start; a chain that ends early gives fewer bytes.
     */
    public ByteSink readStream(int startSector, int size, int sectorSize, boolean mini) {
        if (file == null) {
            throw new IllegalStateException("The compound file was not read from bytes.");
        }
        ByteSink output = new ByteSink(size);
        if (!mini) {
            for (ByteBuffer block : new POIFSStream(file, startSector)) {
                int n = Math.min(block.remaining(), size - (int) output.getLength());
                if (n <= 0) {
                    break;
                }
                byte[] bytes = new byte[n];
                block.get(bytes);
                output.write(bytes, 0, n);
            }
        } else {
            byte[] miniStream = readChain(file.getPropertyTable().getRoot().getStartBlock());
            byte[] miniFat = readChain(file.getHeaderBlock().getSBATStart());
            int sector = startSector;
            for (int guard = miniFat.length / 4; sector >= 0 && guard >= 0 && output.getLength() < size; guard--) {
                int offset = sector * MINI_SECTOR_SIZE;
                int n = Math.min(MINI_SECTOR_SIZE, Math.min(size - (int) output.getLength(), miniStream.length - offset));
                if (n <= 0) {
                    break;
                }
                output.write(miniStream, offset, n);
                sector = 4 * sector + 3 < miniFat.length ? ByteBuffer.wrap(miniFat, 4 * sector, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt() : END_OF_CHAIN;
            }
        }
        output.setPosition(0L);
        return output;
    }

    /** Writes the root storage, its streams and sub-storages as a compound file to the output. */
    public void writeTo(InputSource output) {
        try (POIFSFileSystem target = new POIFSFileSystem()) {
            writeStorage(root, target.getRoot());
            // POI does not close the stream it writes to, so the output stays open.
            target.writeFilesystem(new OutputStreamAdapter(output));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the compound file: " + e.getMessage(), e);
        }
    }

    private byte[] readChain(int startSector) {
        ByteSink chain = new ByteSink(0);
        if (startSector < 0) {
            return new byte[0];
        }
        for (ByteBuffer block : new POIFSStream(file, startSector)) {
            byte[] bytes = new byte[block.remaining()];
            block.get(bytes);
            chain.write(bytes, 0, bytes.length);
        }
        return chain.toByteArray();
    }

    private static void readStorage(DirectoryNode node, OleStorage storage) throws IOException {
        ClassID classId = node.getStorageClsid();
        if (classId != null) {
            byte[] bytes = new byte[16];
            classId.write(bytes, 0);
            storage.classId = new TextCompare(bytes);
        }
        for (Entry entry : node) {
            if (entry.isDirectoryEntry()) {
                OleStorage child = new OleStorage();
                readStorage((DirectoryNode) entry, child);
                storage.storages.put(entry.getName(), child);
            } else if (entry.isDocumentEntry()) {
                byte[] data = new byte[((DocumentEntry) entry).getSize()];
                try (DocumentInputStream in = node.createDocumentInputStream(entry)) {
                    in.readFully(data);
                }
                storage.streams.put(entry.getName(), data);
            }
        }
    }

    private static void readDirectory(DirectoryProperty property, DirectoryEntry entry) {
        for (Property child : property) {
            DirectoryEntry childEntry = new DirectoryEntry(child.getName(), child.isDirectory(), child.getStartBlock(), child.getSize(),
                    !child.isDirectory() && child.shouldUseSmallBlocks());
            entry.children.add(childEntry);
            if (child.isDirectory()) {
                readDirectory((DirectoryProperty) child, childEntry);
            }
        }
    }

    private static void writeStorage(OleStorage storage, DirectoryNode node) throws IOException {
        if (storage.classId != null) {
            node.setStorageClsid(new ClassID(storage.classId.toByteArray(), 0));
        }
        for (Map.Entry<String, byte[]> stream : storage.streams.entrySet()) {
            node.createDocument(stream.getKey(), new java.io.ByteArrayInputStream(stream.getValue()));
        }
        for (Map.Entry<String, OleStorage> child : storage.storages.entrySet()) {
            writeStorage(child.getValue(), (DirectoryNode) node.createDirectory(child.getKey()));
        }
    }
}
