/*
 * Maps drawing-related XML element names to integer ids and emits warnings for tags the reader
 * cannot handle. reportUnsupportedTag warns and then skips the element. reportUnexpectedTag only
 * warns and leaves the reader positioned where it was.
 */
package app.document;

import app.render.Key;
import app.render.StringUtils;

public class TagMapper {

    /**
     * The position of each name here is what getTagId switches on, so reordering the names changes
     * the ids.
     */
    public static final Key tagNames = new Key(
        "sp", "wsp", "cxnSp", "lockedCanvas", "wpc", "grpSp", "wgp", "spTree", "chart", "relIds", "pic", "graphicFrame"
    );

    public static final void reportUnsupportedTag(XmlReader2 reader) {
        reader.warn(
            1,
            2,
            StringUtils.format(
                "Tag with name '{0}' is not supported.",
                reader.getName()
            )
        );
        reader.skip();
    }

    public static final void reportUnexpectedTag(XmlReader2 reader) {
        String tagOrName = "Tag or attribute";
        reader.warn(
            16777216,
            2,
            StringUtils.format(
                tagOrName + " with name '{0}' is unexpected.",
                reader.getName()
            )
        );
    }

    /**
     * Ids follow the switch, not list order, e.g. "wsp" at index 1 maps to 8 and "pic" at index 10
     * maps to 2. Any other index throws IllegalArgumentException.
     */
    public static final int getTagId(String tagName) {
        int tagIndex = tagNames.indexOf(tagName);
        switch (tagIndex) {
            case 0: return 0;
            case 1: return 8;
            case 2: return 1;
            case 3: return 5;
            case 4: return 10;
            case 5: return 3;
            case 6: return 9;
            case 7: return 4;
            case 8: return 6;
            case 9: return 7;
            case 10: return 2;
            case 11: return 12;
            default: throw new IllegalArgumentException("Unexpected tag name");
        }
    }
}
