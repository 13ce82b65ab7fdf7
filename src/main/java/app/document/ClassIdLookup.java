package app.document;

import java.util.HashMap;
import java.util.Locale;

/**
 * The COM class ids of the programs that embedded OLE objects name by their ProgID.
 */
public final class ClassIdLookup {
    /** The class id written for a ProgID that is not known. */
    public static final String UNKNOWN = "{00000000-0000-0000-0000-000000000000}";

    private static final HashMap<String, String> IDS = new HashMap<>();

    static {
        IDS.put("word.document.8", "{00020906-0000-0000-C000-000000000046}");
        IDS.put("word.document.12", "{F4754C9B-64F5-4B40-8AF4-679732AC0607}");
        IDS.put("excel.sheet.8", "{00020820-0000-0000-C000-000000000046}");
        IDS.put("excel.sheet.12", "{00020830-0000-0000-C000-000000000046}");
        IDS.put("excel.chart.8", "{00020821-0000-0000-C000-000000000046}");
        IDS.put("powerpoint.show.8", "{64818D10-4F9B-11CF-86EA-00AA00B929E8}");
        IDS.put("powerpoint.show.12", "{CF4F55F4-8F87-4D47-80BB-5808164BB3F8}");
        IDS.put("package", "{F20DA720-C02F-11CE-927B-0800095AE340}");
        IDS.put("equation.3", "{0002CE02-0000-0000-C000-000000000046}");
        IDS.put("paint.picture", "{0003000A-0000-0000-C000-000000000046}");
        IDS.put("acroexch.document", "{B801CA65-A1FC-11D0-85AD-444553540000}");
    }

    private ClassIdLookup() {
    }

    /** The class id of the ProgID, compared without case; UNKNOWN when it is not known. */
    public static String find(String progId) {
        if (progId == null) {
            return UNKNOWN;
        }
        String id = IDS.get(progId.trim().toLowerCase(Locale.ROOT));
        return id != null ? id : UNKNOWN;
    }
}
