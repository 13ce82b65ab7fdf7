package app.document.core;

import app.render.CultureInfoReader;

/** Language names for Windows language ids (LCIDs). */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /**
     * The culture name of the language id, such as "en-US" for 1033. An id without a culture
     * gives "" when emptyIfUnknown is set, and null otherwise.
     */
    public static String getName(int lcid, boolean emptyIfUnknown) {
        String name = CultureInfoReader.getCultureNameByLcid(lcid);
        if (name == null || name.isEmpty()) {
            return emptyIfUnknown ? "" : null;
        }
        return name;
    }
}
