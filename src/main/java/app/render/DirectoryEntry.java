package app.render;

import java.util.ArrayList;

/**
 * An entry of a compound file's directory as the file stores it: a stream's first sector and
 * size, or a storage with its entries. mini tells that the stream's sectors are in the mini
 * stream (streams under the file's cut-off size, 4096 bytes).
 */
public final class DirectoryEntry {
    public final String name;
    public final boolean isStorage;
    public final int startSector;
    public final long size;
    public final boolean mini;
    public final ArrayList<DirectoryEntry> children = new ArrayList<>();

    public DirectoryEntry(String name, boolean isStorage, int startSector, long size, boolean mini) {
        this.name = name;
        this.isStorage = isStorage;
        this.startSector = startSector;
        this.size = size;
        this.mini = mini;
    }

    /**
     * The first entry of the given name below this one, searched storage by storage, depth first;
     * names compare without regard to case. Null when there is none.
     */
    public DirectoryEntry findEntry(String name) {
        for (DirectoryEntry child : children) {
            if (child.name.equalsIgnoreCase(name)) {
                return child;
            }
        }
        for (DirectoryEntry child : children) {
            DirectoryEntry found = child.isStorage ? child.findEntry(name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
