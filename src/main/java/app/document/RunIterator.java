/*
 * Holds a list collection, an export request and a block source, and rewrites list ids on blocks
 * through the collection's id mapping. The constructor walks that mapping once to set exhausted;
 * remapListId and nestingLevel read the stored state afterwards.
 */
package app.document;

import app.render.IdMapping;

public final class RunIterator {
    public ListCollection sourceList;
    public ExportRequest position;
    public BlockSource cursor;
    public boolean exhausted;

    /**
     * An empty list leaves exhausted false without reading the mapping. For a non-empty list the
     * mapping is walked, and a change in its version during the walk throws. If every entry maps
     * to itself, the mapping must contain key 1, or IllegalStateException is thrown. Example:
     * {1:1, 2:2} gives false and {1:1, 2:5} gives true.
     */
    public RunIterator(ListCollection keyList, ExportRequest exportRequest, BlockSource blockSource) {
        this.sourceList = keyList;
        int count = keyList.getCount();
        boolean remapped = true;
        // true when some id maps to a different one, or id 1 is not mapped to itself
        check:
        {
            if (count != 0) {
                IdMapping mapping = this.sourceList.mapping;
                int version = mapping.version;
                int index = -1;
                while (version == mapping.version) {
                    boolean found;
                    while (true) {
                        index++;
                        if (index >= mapping.count) {
                            index = -1;
                            found = false;
                            break;
                        }
                        if (mapping.hashes[index] >= 0) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        if (index == -1) {
                            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                        }
                        int key = mapping.keys[index];
                        if (index == -1) {
                            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                        }
                        if (key != mapping.values[index]) {
                            this.exhausted = remapped;
                            this.position = exportRequest;
                            this.cursor = blockSource;
                            return;
                        }
                        continue;
                    }
                    int first = this.sourceList.mapping.get(1);
                    if (IdMapping.isMissing(first)) {
                        throw new IllegalStateException();
                    }
                    if (first != 1) {
                        this.exhausted = remapped;
                        this.position = exportRequest;
                        this.cursor = blockSource;
                        return;
                    }
                    break check;
                }
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            }
        }
        remapped = false;
        this.exhausted = remapped;
        this.position = exportRequest;
        this.cursor = blockSource;
    }

    /**
     * A list id of 0 is left alone. Any other id is replaced by its mapped value, or kept when the
     * mapping has no entry for it. Example: with {3:7}, id 3 becomes 7 and id 4 stays 4.
     */
    public final void remapListId(Block block) {
        if (block.getListId() == 0) {
            return;
        }
        ListCollection keyList = this.sourceList;
        int listId = block.getListId();
        int mapped = keyList.mapping.get(listId);
        block.setListId(!IdMapping.isMissing(mapped) ? mapped : listId);
    }

    /**
     * Save options that are not FlatFormatSaveOptions are passed to NestingState.levelOf as null.
     */
    public final int nestingLevel() {
        ExportRequest request = this.position;
        NestingState nestingState = request.document.nestingState;
        FlatFormatSaveOptions flatFormatSaveOptions = (FlatFormatSaveOptions) (FlatFormatSaveOptions.class.isInstance(request.saveOptions) ? request.saveOptions : null);
        return NestingState.levelOf(nestingState, flatFormatSaveOptions);
    }
}
