package app.document;

/**
 * The OOXML namespace URIs of a package in the compliance it is saved in: Namespaces' table by
 * number, read strict or transitional. DocxPackageWriter.namespaces() makes it, as
 * relationshipTypes() makes the relationship-type table.
 */
public final class NamespaceProvider {
    public final boolean strict;

    /** The table for the compliance level a NestingState reports; level 2 is strict. */
    public NamespaceProvider(int level) {
        this.strict = level == 2;
    }

    public String get(int index) {
        return Namespaces.get(index, strict);
    }

    /** The relationships namespace (r). */
    public String relationships() {
        return Namespaces.get(0, strict);
    }
}
