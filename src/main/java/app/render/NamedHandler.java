package app.render;

/** A self-test handler that names what it checks; detail appears in failure messages. */
public class NamedHandler {
    public final String detail;

    public NamedHandler(String detail) {
        this.detail = detail;
    }
}
