package app.render;

public class TokenIterator extends RuntimeException {
    public TokenIterator(String message) {
        super(message);
    }

    public TokenIterator(String message, Throwable cause) {
        super(message, cause);
    }
}
