package app.document;

/** A node known by a name, with the outline level older formats kept beside it. */
public interface NamedNode {
    String getName();

    void setName(String value);

    @Deprecated
    int getLegacyLevel();

    @Deprecated
    void setLegacyLevel(int value);
}
