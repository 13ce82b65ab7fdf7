package app.render;

/**
 * A failure that names the enum value it concerns, with an optional cause.
 */
public class FailureBase extends RuntimeException {
    public final Enum<?> value;

    public FailureBase(String message, Enum<?> value, Throwable cause) {
        super(message, cause);
        this.value = value;
    }

    public Enum<?> getValue() {
        return value;
    }
}
