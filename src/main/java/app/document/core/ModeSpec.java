package app.document.core;

/** A block cipher mode, known by its name (such as "CBC"). */
public final class ModeSpec {
    public final String name;

    public ModeSpec(String name) {
        this.name = name;
    }
}
