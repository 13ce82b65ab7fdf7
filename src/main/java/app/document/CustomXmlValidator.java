package app.document;

import app.render.Regex;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the custom XML parts of a save: their ids must be GUIDs. A renamed part's old id is kept
 * in idMap, so that data bindings that still name the old id find the part under its new one.
 */
public final class CustomXmlValidator {
    /** A GUID, with or without braces. */
    public static final Regex GUID_PATTERN = new Regex(
            "^\\{?[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}\\}?$", 0);

    public final ExportRequest request;
    public final IdMap idMap = new IdMap();

    public CustomXmlValidator(ExportRequest request) {
        this.request = request;
    }

    /** Posts a warning of the given type to the document's warning callback, if it has one. */
    public final void warn(int type, String message) {
        BlockSource callback = this.request.document.warningCallback;
        if (callback != null) {
            CommonUtils.postMessage(type, 17, message, callback);
        }
    }

    /** Original part id to its current id. */
    public static final class IdMap extends HashMap<String, String> {
        /**
         * Records that the part with id oldId is now newId: every entry that led to oldId leads to
         * newId; with add set, oldId itself is mapped when no entry led to it.
         */
        public final void rename(String oldId, String newId, boolean add) {
            boolean found = false;
            for (Map.Entry<String, String> entry : this.entrySet()) {
                if (oldId.equals(entry.getValue())) {
                    entry.setValue(newId);
                    found = true;
                }
            }
            if (!found && add) {
                this.put(oldId, newId);
            }
        }
    }
}
