/*
 * Reads the children of a row properties element into an IntCodec, mapping each child name to an
 * attribute or setter by its index in TAG_NAMES. Names that are not listed, and the three trHeight
 * attribute names when they appear as elements, are skipped. When the reader context is in
 * skipping mode, the whole element is passed over unread.
 */
package app.document;

import app.render.Key;
import app.render.StringUtils;

public final class RowPropertiesReader {

    /**
     * Order matters: cases switch on each name's index here. The last three entries are attribute
     * names read inside trHeight; the rule is accepted as "hRule" and as "h-rule".
     */
    public static final Key TAG_NAMES = new Key("cnfStyle", "divId", "wBefore", "wAfter", "gridBefore",
            "gridAfter", "cantSplit", "trHeight", "tblHeader", "tblCellSpacing", "jc", "annotation", "hRule", "val", "h-rule");

    public static void readRowProperties(IntCodec codec, ReaderContext el) {
        XmlReader2 reader = el.getReader();
        if (el.options.isSkipping()) {
            reader.skip();
            return;
        }

        String localName = reader.getLocalName();
        while (reader.readChild(localName)) {
            String childName = reader.getLocalName();
            switch (TAG_NAMES.indexOf(childName)) {
                // cnfStyle is read past without storing anything.
                case 0:
                    reader.skip();
                    break;
                case 1:
                    codec.setAttr(0x1397, reader.readInt());
                    break;
                // wBefore updates both the before width and attribute 0x109b, while wAfter below
                // only sets the after width.
                case 2: {
                    int widthWord = reader.readMeasure(null);
                    codec.setWidthBefore(widthWord);
                    codec.setAttr(0x109b, widthWord);
                    break;
                }
                case 3: {
                    int afterWidth = reader.readMeasure(null);
                    codec.setWidthAfter(afterWidth);
                    break;
                }
                // gridBefore and gridAfter store integer values under their own attribute keys.
                case 4:
                    codec.setAttr(0x13f0, reader.readInt());
                    break;
                case 5:
                    codec.setAttr(0x13f1, reader.readInt());
                    break;
                // The on/off value is stored inverted, so a true cantSplit is stored as false.
                case 6:
                    codec.setAttr(0x1108, reader.readOnOff() ^ true);
                    break;
                // Each trHeight attribute is read in turn, and unknown ones raise a warning while
                // the loop goes on. A height given without a rule gets rule 0, while a rule given
                // without a height leaves the height unset.
                case 7: {
                    boolean sawHeightValue = false;
                    boolean sawHeightRule = false;
                    while (reader.nextAttribute()) {
                        String attrName = reader.getLocalName();
                        switch (TAG_NAMES.indexOf(attrName)) {
                            case 12:
                            case 14:
                                codec.setHeightRule(AlignmentKeywords.parseVerticalPosition(reader.getValue()));
                                sawHeightRule = true;
                                break;
                            case 13:
                                codec.setHeight(reader.readIntAttribute());
                                sawHeightValue = true;
                                break;
                            default:
                                reader.warn(16_777_216, 13, StringUtils.format("Tag or attribute with name '{0}' is unexpected.", reader.getLocalName()));
                                break;
                        }
                    }
                    if (sawHeightValue && !sawHeightRule) {
                        codec.setHeightRule(0);
                    }
                    break;
                }
                case 8: {
                    boolean value = reader.readOnOff();
                    codec.setAttr(0xfc8, value);
                    break;
                }
                // The spacing attribute is set only when a table width could be read.
                case 9: {
                    Object spacing = reader.readTableWidth(null);
                    if (spacing != null) {
                        codec.setAttr(0x10c2, spacing);
                    }
                    break;
                }
                // jc is read from its val attribute, and annotation children are handed to
                // AnnotationConverter.
                case 10:
                    codec.setAlignment(AlignmentKeywords.parseBreakFlag(reader.getAttribute("val", null), null));
                    break;
                case 11:
                    AnnotationConverter.writeAnnotation(el, codec, false);
                    break;
                default:
                    reader.skip();
                    break;
            }
        }
    }
}
