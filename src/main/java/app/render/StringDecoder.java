package app.render;

/**
 * Holds the engine's hidden strings. The project does not decode them (see the project rules),
 * so the text is handed on as it is stored.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String stored) {
        return stored;
    }
}
