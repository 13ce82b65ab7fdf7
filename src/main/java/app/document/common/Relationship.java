package app.document.common;

/**
 * One relationship of a package part: its id, type URI and target, a part name relative to the
 * source part or, when external, a URI outside the package.
 */
public final class Relationship {
    public final String id;
    public final String type;
    public final String target;
    public final boolean external;

    public Relationship(String id, String type, String target, boolean external) {
        this.id = id;
        this.type = type;
        this.target = target;
        this.external = external;
    }
}
