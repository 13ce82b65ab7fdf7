/*
 * Holds caches keyed by string for parsed DOM documents, aliases and node lists, along with a list
 * of PendingPart sources; every collection starts empty and valid starts true.
 */
package app.document;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stores cached XML documents, strings and node lists by key.
 */
public final class ResourceContext {
    public boolean valid;

    public ArrayList<PendingPart> sources;
    public HashMap<String, Document> documents;
    public HashMap<String, String> aliases;
    public HashMap<String, ArrayList<Node>> nodeCache;

    public ResourceContext() {
        this.valid = true;
        this.sources = new ArrayList();
        this.documents = new HashMap();
        this.aliases = new HashMap<>();
        this.nodeCache = new HashMap<>();
    }
}
