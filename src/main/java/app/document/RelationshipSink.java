package app.document;

import java.util.ArrayList;

/**
 * Collects the relationship entries read from a package, each with the bytes of its target part.
 */
public final class RelationshipSink {
    public final ArrayList<Attributes> entries = new ArrayList<>();
}
