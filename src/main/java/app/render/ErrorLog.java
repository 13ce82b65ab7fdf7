package app.render;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records failures the renderer recovers from, so they are not lost.
 */
public final class ErrorLog {
    private static final Logger LOGGER = Logger.getLogger("app.render");

    private ErrorLog() {
    }

    public static void log(Throwable error) {
        LOGGER.log(Level.WARNING, String.valueOf(error.getMessage()), error);
    }

    public static void report(Exception error) {
        log(error);
    }
}
