package app.document;

import app.render.PackagePart;
import java.util.HashMap;

/**
 * The document a SourceResolver resolves streams from: its package parts by normalized part name
 * (SourceResolver reads a part's stream). Nothing in the tree creates one yet.
 */
public final class GlobalFormat {
    public final HashMap<String, PackagePart> parts = new HashMap<>();
}
