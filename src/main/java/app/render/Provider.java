package app.render;

/** The cryptographic provider a self test checks: its name and version. */
public class Provider {
    public final String name;
    public final String version;

    public Provider(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
