package app.render;

/** A digest algorithm by its name ("SHA-256"), as a signature's parameters name it. */
public class ParamSpec {
    public final String name;

    public ParamSpec(String name) {
        this.name = name;
    }
}
