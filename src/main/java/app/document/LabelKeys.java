package app.document;

import java.util.HashMap;
import java.util.Map;

/**
 * The labels of revision and comment balloons by culture name ("en-US"), looked up with the
 * current culture's name. A culture without an entry gets the English text the caller falls back
 * to. "{0}" stands for the move number, as in the callers' fallback patterns.
 */
public final class LabelKeys {

    public static final Map<String, String> DELETED = new HashMap<>();

    public static final Map<String, String> MOVED_INSERTION = new HashMap<>();

    public static final Map<String, String> MOVED_DOWN = new HashMap<>();

    public static final Map<String, String> MOVED_UP = new HashMap<>();

    public static final Map<String, String> FORMATTED = new HashMap<>();

    public static final Map<String, String> COMMENTED = new HashMap<>();

    static {
        // Only the English culture is held; it is the project's own choice which culture name
        // the English labels are filed under.
        DELETED.put("en-US", "Deleted");
        MOVED_INSERTION.put("en-US", "Moved (insertion) [{0}]");
        MOVED_DOWN.put("en-US", "Moved down [{0}]");
        MOVED_UP.put("en-US", "Moved up [{0}]");
        FORMATTED.put("en-US", "Formatted");
        COMMENTED.put("en-US", "Commented");
    }

    private LabelKeys() {
    }
}
