package app.document;

import app.render.NamedValueMap;

/**
 * The building block (glossary docPart) attribute values and their codes, read by name.
 * {@link DocPartValues} maps the codes back to the names.
 */
public final class DocPartEnums {
    /** w:behavior values: 0 content only, 1 in its own paragraph, 2 on its own page. */
    public static final String[] BEHAVIOR_NAMES = { "content", "p", "pg" };

    /** w:type values; code 0 is none and 7 (all types) is written as a flag. */
    public static final String[] TYPE_NAMES = { "none", "normal", "autoExp", "toolbar", "speller", "formFld", "bbPlcHdr" };

    /** w:gallery values; code 0 is any gallery. */
    public static final String[] GALLERY_NAMES = { "any", "placeholder", "default", "docParts", "coverPg", "eq", "ftrs",
            "hdrs", "pgNum", "tbls", "watermarks", "autoTxt", "txtBox", "pgNumT", "pgNumB", "pgNumMargins",
            "tblOfContents", "bib", "custQuickParts", "custCoverPg", "custEq", "custFtrs", "custHdrs", "custPgNum",
            "custTbls", "custWatermarks", "custAutoTxt", "custTxtBox", "custPgNumT", "custPgNumB", "custPgNumMargins",
            "custTblOfContents", "custBib", "custom1", "custom2", "custom3", "custom4", "custom5" };

    public static final NamedValueMap behaviors = table(BEHAVIOR_NAMES);
    public static final NamedValueMap types = table(TYPE_NAMES);
    public static final NamedValueMap galleries = table(GALLERY_NAMES);

    private DocPartEnums() {
    }

    private static NamedValueMap table(String[] names) {
        NamedValueMap map = new NamedValueMap(false);
        for (int i = 0; i < names.length; i++) {
            map.add(names[i], i);
        }
        return map;
    }
}
