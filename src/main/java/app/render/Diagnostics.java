package app.render;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reports an internal inconsistency that the engine recovers from, such as an unexpected action
 * code, to the log.
 */
public final class Diagnostics {
    private static final Logger LOG = Logger.getLogger("app.render");

    private Diagnostics() {
    }

    /**
     * Logs the message with each "{n}" replaced by argument n.
     */
    public static void report(String format, Object... args) {
        String message = format;
        for (int i = 0; i < args.length; i++) {
            message = message.replace("{" + i + "}", String.valueOf(args[i]));
        }
        LOG.log(Level.WARNING, message);
    }
}
