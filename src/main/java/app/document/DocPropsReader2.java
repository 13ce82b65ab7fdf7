/*
 * Copies document metadata and user-defined properties from XML into the document model held by
 * the shape data. Both readers loop over the children of one parent element through the shared
 * reader and map each element or attribute name to its position in propertyNames. Built-in
 * properties go to typed setters on DocumentProperties, while custom ones become named attributes
 * on the document's builder attribute set, with a value type taken from an attribute.
 */
package app.document;

import app.render.Key;
import app.render.NumberFormatter;
import app.render.Result;
import app.render.StringUtils;

public final class DocPropsReader2 {
    /**
     * Lookup table shared by both readers: positions 0 to 25 are built-in property element names,
     * 26 and 27 are the attribute names read on custom properties, and 28 to 32 are the custom
     * value type names. The switch cases depend on these positions, so inserting or reordering
     * entries changes which setter runs.
     */
    public static final Key propertyNames = new Key("Title", "Subject", "Author", "Keywords", "Description", "LastAuthor", "Revision", "AppName", "TotalTime", "LastPrinted", "Created", "LastSaved", "Pages", "Words", "Characters", "Category", "PresentationFormat", "Manager", "Company", "Guid", "HyperlinkBase", "Bytes", "Lines", "Paragraphs", "CharactersWithSpaces", "Version", "", "link", "string", "float", "boolean", "dateTime", "dateTime.tz");

    /**
     * Splits an encoded custom property name into matches; each match carries either literal text
     * in group 3 or a hex code in group 2.
     */
    public static app.render.Regex escapePattern = new app.render.Regex("", 66);

    public static void readDocumentProperties(ShapeData2 shapeData) {
        DocumentProperties properties = ((Document2) shapeData.model).properties;
        XmlReader2 reader = shapeData.reader;
        // Reads until the DocumentProperties element has no more children; each pass handles the
        // child element that readChild moved to.
        while (reader.readChild("DocumentProperties", 0)) {
            int a = propertyNames.indexOf(reader.getLocalName());
            // PresentationFormat and Guid are skipped.
            if (a != 16) {
                if (a != 19) {
                    int byteCount = 0;
                    // Text properties take the raw element text, counts and the revision go
                    // through readInt, and the three time stamps are parsed as dates. An element
                    // whose position has no case, such as a name not in the table, is skipped so
                    // the reader moves past its content.
                    switch (a) {
                        case 0:
                            properties.setTitle(reader.readText());
                            break;
                        case 1:
                            properties.setSubject(reader.readText());
                            break;
                        case 2:
                            properties.setAuthor(reader.readText());
                            break;
                        case 3:
                            properties.setKeywords(reader.readText());
                            break;
                        case 4:
                            properties.setComments(reader.readText());
                            break;
                        case 5:
                            properties.setLastSavedBy(reader.readText());
                            break;
                        case 6:
                            properties.setRevisionNumber(reader.readInt());
                            break;
                        case 7:
                            properties.setNameOfApplication(reader.readText());
                            break;
                        case 8:
                            properties.setTotalEditingTime(reader.readInt());
                            break;
                        case 9:
                            properties.setLastPrinted(NumberFormatter.parseDateDefault(reader.readText()));
                            break;
                        case 10:
                            properties.setCreatedTime(NumberFormatter.parseDateDefault(reader.readText()));
                            break;
                        case 11:
                            properties.setLastSavedTime(NumberFormatter.parseDateDefault(reader.readText()));
                            break;
                        case 12:
                            properties.setPages(reader.readInt());
                            break;
                        case 13:
                            properties.setWords(reader.readInt());
                            break;
                        case 14:
                            properties.setCharacters(reader.readInt());
                            break;
                        case 15:
                            properties.setCategory(reader.readText());
                            break;
                        case 17:
                            properties.setManager(reader.readText());
                            break;
                        case 18:
                            properties.setCompany(reader.readText());
                            break;
                        case 20:
                            properties.setHyperlinkBase(reader.readText());
                            break;
                        // Bytes has no typed setter, so it is set through the generic property of
                        // that name.
                        case 21:
                            byteCount = reader.readInt();
                            properties.getProperty("Bytes").setIntValue(byteCount);
                            break;
                        case 22:
                            properties.setLines(reader.readInt());
                            break;
                        case 23:
                            properties.setParagraphs(reader.readInt());
                            break;
                        case 24:
                            properties.setCharactersWithSpaces(reader.readInt());
                            break;
                        case 25:
                            properties.setVersion(Symbols.parseVersion(reader.readText()));
                            break;
                        default:
                            reader.skip();
                            break;
                    }
                }
            }
        }
    }

    public static void readCustomProperties(ShapeData2 shapeData) {
        AttributeSet attributes = ((Document2) shapeData.model).getBuilderRef();
        XmlReader2 reader = shapeData.reader;
        // Each child is one custom property whose element name encodes the property name.
        while (reader.readChild("CustomDocumentProperties", 0)) {
            String a = reader.getLocalName();
            StringBuilder sb = new StringBuilder();
            // Rebuilds the property name: literal pieces are appended unchanged, and every other
            // match adds one char parsed from its hex code.
            for (Result zv : escapePattern.matches(a)) {
                String literal = zv.groups().get(3).value;
                if (app.render.StringUtil.hasText(literal)) {
                    if (literal != null) {
                        sb.append(literal);
                    }
                    continue;
                }
                sb.append((char) NumberFormatter.parseHex(StringUtils.trimChars(zv.groups().get(2).value, new char[0])));
            }
            String name = sb.toString();
            Attribute entry = null;
            String type = null;
            String linkTarget = null;
            // All attributes are scanned before the text is read: the attribute at table position
            // 26 gives the value type and the one at position 27 gives the link target; other
            // attributes are ignored.
            while (reader.nextAttribute()) {
                int attribute = propertyNames.indexOf(reader.getLocalName());
                if (attribute != 26) {
                    if (attribute == 27) {
                        linkTarget = reader.getValue();
                    }
                } else {
                    type = reader.getValue();
                }
            }
            String f = reader.readText();
            // A type that matches none of the cases, including a missing one, stores nothing and
            // leaves entry null.
            switch (propertyNames.indexOf(type)) {
                case 28:
                    entry = attributes.setAttribute(name, f);
                    break;
                case 29:
                    double parseDoubleOrZero = NumberFormatter.parseDoubleOrZero(f);
                    // Whole numbers are kept as Integer and the rest as Double. For example, 3.0
                    // casts to 3, which is equal, so Integer 3 is stored; 2.5 casts to 2, so
                    // Double 2.5 is stored; 1e10 casts to 2147483647, which differs, so it stays
                    // Double.
                    int i = (int) parseDoubleOrZero;
                    Object valueOf = i == parseDoubleOrZero ? (Object) Integer.valueOf(i) : Double.valueOf(parseDoubleOrZero);
                    entry = attributes.setAttribute(name, valueOf);
                    break;
                case 30:
                    boolean boolValue = false;
                    try {
                        boolValue = XmlReader2.parseBoolean(f);
                    } catch (IllegalStateException e) {
                        reader.warn(65536, 13, e.getMessage());
                    }
                    attributes.setAttribute(name, boolValue);
                    break;
                case 31:
                case 32:
                    attributes.setAttribute(name, NumberFormatter.parseDateDefault(f));
                    break;
            }
            // Only the string and float cases assign entry, so a link target is attached to those
            // two types only.
            if (app.render.StringUtil.hasText(linkTarget) && entry != null) {
                entry.setLinkTarget(linkTarget);
            }
        }
    }
}
