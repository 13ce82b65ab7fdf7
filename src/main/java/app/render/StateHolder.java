package app.render;

import java.util.HashMap;
import java.util.Map;

/** Holds the play state of EMF+ records. */
public class StateHolder {
    public final State state = new State();

    /** The objects records refer to by id, and the playback options. */
    public static final class State {
        public final Objects objects = new Objects();
        public final Options options = new Options();
    }

    /** The object table: fonts and string formats by object id. */
    public static final class Objects {
        public final Map<Integer, FontObject> fonts = new HashMap<>();
        public final Map<Integer, StringFormat> formats = new HashMap<>();
    }

    /**
     * Playback options: where warnings go, whether a record used something not supported, and the
     * fonts text is drawn with.
     */
    public static final class Options {
        public Warnings context = new Warnings(null);
        public boolean unsupportedFound;
        public LoadedFonts fontResolver = LoadedFonts.platform();
    }

    /** Hands record warnings to a warning sink; without one they are dropped. */
    public static final class Warnings {
        private final WarningSink sink;

        public Warnings(WarningSink sink) {
            this.sink = sink;
        }

        public void warn(int severity, int category, String format, Object... args) {
            if (sink != null) {
                sink.report(severity, category, format, args);
            }
        }
    }
}
