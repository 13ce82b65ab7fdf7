/*
 * Reads the children of an ffData element into a new DocumentOptions2 and pushes it onto
 * reader.stack when the element ends, so callers take the result from the stack rather than from a
 * return value. Child names are matched by position in propertyNames, and the nested textInput,
 * checkBox and ddList children use the same table. Unknown children are skipped. Each value goes
 * to a DocumentOptions2 setter chosen in the switch below, and the setter names differ from the
 * element names, so the switch is the only mapping between them.
 */
package app.document;

import app.render.Key;

/**
 * Reads form field data from an ffData element.
 */
public final class PropertyParser {
    /**
     * The switches use these positions directly: 0 to 9 for ffData children, and 10 to 19 for
     * attribute and nested child names. Position 13 (default) is shared by textInput, checkBox and
     * ddList, each mapping it to a different setter.
     */
    public static final Key propertyNames = new Key("name", "enabled", "calcOnExit", "entryMacro", "exitMacro", "helpText", "statusText", "textInput", "checkBox", "ddList", "type", "val", "maxLength", "default", "format", "size", "sizeAuto", "checked", "result", "listEntry");

    /**
     * Parses form field data and pushes the populated options onto the reader's stack.
     */
    public static void parseProperties(XmlReader2 reader, NestingState state) {
        DocumentOptions2 options = new DocumentOptions2();
        while (reader.nextChild("ffData", 0)) {
            int index;
            switch (index = PropertyParser.propertyNames.indexOf(reader.getLocalName())) {
                case 0:
                    // The name, entryMacro and exitMacro values are read from their val attributes
                    // and stored as keywords text, title and author.
                    options.setKeywordsText(reader.getAttribute("val", null));
                    break;
                case 1:
                    options.setAutoFit(reader.readOnOff());
                    break;
                case 2:
                    options.setVisible(reader.readOnOff());
                    break;
                case 3:
                    options.setTitle(reader.getAttribute("val", null));
                    break;
                case 4:
                    options.setAuthor(reader.getAttribute("val", null));
                    break;
                case 5:
                    // The draft flag is set true first and then replaced from the type attribute.
                    // It stays true when type is absent, and otherwise it is true only for the
                    // value text. The val attribute becomes the comments, and other attributes are
                    // ignored.
                    options.setDraft(true);
                    while (reader.nextAttribute()) {
                        index = PropertyParser.propertyNames.indexOf(reader.getLocalName());
                        switch (index) {
                            case 10:
                                options.setDraft("text".equals(reader.getValue()));
                                break;
                            case 11:
                                options.setComments(reader.getValue());
                                break;
                            default:
                                reader.getLocalName();
                        }
                    }
                    break;
                case 6:
                    // statusText follows the same pattern: printable defaults to true, type
                    // decides it when present, and val becomes the category.
                    options.setPrintable(true);
                    while (reader.nextAttribute()) {
                        index = PropertyParser.propertyNames.indexOf(reader.getLocalName());
                        switch (index) {
                            case 10:
                                options.setPrintable("text".equals(reader.getValue()));
                                break;
                            case 11:
                                options.setCategory(reader.getValue());
                                break;
                            default:
                                reader.getLocalName();
                        }
                    }
                    break;
                case 7:
                    while (reader.nextChild("textInput", 0)) {
                        switch (index = PropertyParser.propertyNames.indexOf(reader.getLocalName())) {
                            case 10:
                                // The type value is looked up in ValueKeys.keys. Positions 43 to
                                // 47 map to revision codes 5, 3, 4, 2 and 1, and any other result,
                                // including an unknown value, gives 0.
                                switch (index = ValueKeys.keys.indexOf(reader.getAttribute("val", null))) {
                                    case 43:
                                        index = 5;
                                        break;
                                    case 44:
                                        index = 3;
                                        break;
                                    case 45:
                                        index = 4;
                                        break;
                                    case 46:
                                        index = 2;
                                        break;
                                    case 47:
                                        index = 1;
                                        break;
                                    default:
                                        index = 0;
                                }
                                options.setRevision(index);
                                break;
                            case 12:
                                // maxLength is read as an integer and stored as the character
                                // count. default and format are stored as manager and company
                                // text.
                                options.setCharacterCount(reader.readInt());
                                break;
                            case 13:
                                options.setManager(reader.getAttribute("val", null));
                                break;
                            case 14:
                                options.setCompany(reader.getAttribute("val", null));
                                break;
                            default:
                                reader.skip();
                        }
                    }
                    break;
                case 8:
                    while (reader.nextChild("checkBox", 0)) {
                        switch (index = PropertyParser.propertyNames.indexOf(reader.getLocalName())) {
                            case 13:
                                // In a checkBox, default sets the hidden flag and checked sets
                                // read-only.
                                options.setHidden(reader.readOnOff());
                                break;
                            case 15:
                                // size clears locked before storing its measured value, read with
                                // the nesting state. A later sizeAuto child sets locked again, so
                                // the last of the two in document order decides the flag.
                                options.setLocked(false);
                                options.setParagraphCount(reader.measureValue(state));
                                break;
                            case 16:
                                options.setLocked(reader.readOnOff());
                                break;
                            case 17:
                                options.setReadOnly(reader.readOnOff());
                                break;
                            default:
                                reader.skip();
                        }
                    }
                    break;
                case 9:
                    while (reader.nextChild("ddList", 0)) {
                        switch (index = PropertyParser.propertyNames.indexOf(reader.getLocalName())) {
                            case 13:
                                // In a ddList, default and result are read as integers and stored
                                // as the word count and page count.
                                options.setWordCount(reader.readInt());
                                break;
                            case 18:
                                options.setPageCount(reader.readInt());
                                break;
                            case 19:
                                // Each listEntry value is appended to the extra-info list in
                                // document order, duplicates included.
                                options.getExtraInfo().add(reader.getAttribute("val", null));
                                break;
                            default:
                                reader.skip();
                        }
                    }
                    break;
                default:
                    reader.skip();
            }
        }
        // The options are pushed even when ffData had no children, and then carry only their
        // initial values.
        reader.stack.push(options);
    }

}
