package app.document.shared;

/**
 * A named anchor that an imported link target gets: its name (empty in anonymous mode) and the
 * id the element that marks it refers to.
 */
public final class Anchor {
    public final String name;
    public final int id;

    public Anchor(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
