/*
 * Looks up DirectoryEntry values by name in a map held by reference, answering null for names
 * without text or not present.
 */
package app.document;

import app.render.StringUtil;

import java.util.HashMap;

public final class NameIndex {
    public HashMap<String, DirectoryEntry> entries;

    public final DirectoryEntry lookup(String name) {
        if (StringUtil.hasText(name) && name != null && this.entries.containsKey(name)) {
            return (DirectoryEntry) this.entries.get(name);
        }
        return null;
    }

    public NameIndex(HashMap<String, DirectoryEntry> entries) {
        this.entries = entries;
    }
}
