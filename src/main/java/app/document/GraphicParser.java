/*
 * Reads a graphic element and hands the first recognised child of its graphicData to a specialised
 * parser, returning that parser's RenderContext at once. Nothing after that child is read here. A
 * uri attribute on graphicData is accepted silently, and any other attribute adds a warning. An
 * AlternateContent child yields the content part found inside a Choice. Because result is never
 * assigned, every other path returns null.
 */
package app.document;

import app.render.Key;
import app.render.StringUtils;

public final class GraphicParser {
    public static final Key TAGS = new Key("graphicData", "uri", "lockedCanvas", "wpc",
            "pic", "chart", "relIds", "wsp", "sp", "wgp", "grpSp", "contentPart", "AlternateContent", "Choice", "Fallback");

    public static RenderContext readGraphic(DocxBodyReader body) {
        XmlReader reader = body.currentReader;
        RenderContext result = null;

        while (reader.readChild("graphic", 0)) {
            switch (TAGS.indexOf(reader.getName())) {
            case 0:
                while (reader.nextAttribute()) {
                    switch (TAGS.indexOf(reader.getName())) {
                    case 1:
                        break;
                    default:
                        reader.addWarning(16777216, 2,
                                StringUtils.format("Tag or attribute with name '{0}' is unexpected.", reader.getName()));
                    }
                }

                while (reader.readChild("graphicData", 0)) {
                    switch (TAGS.indexOf(reader.getName())) {
                    case 2:
                    case 3:
                        return ShapeTreeParser.parseCanvas(body);
                    case 4:
                        return PictureParser.parse(body);
                    case 5:
                        return ChartSpaceReader.parseChart(body);
                    case 6:
                        return DiagramRelsParser.parseDiagram(body);
                    case 10:
                    case 9:
                        return ShapeTreeParser.parseGroup(body);
                    case 8:
                    case 7:
                        return ShapeParser.parse(body);
                    case 11:
                        return ContentPartParser.parse(body);
                    case 12:
                        // Each pass of search resets part to null and continues reading the same
                        // AlternateContent children. A Choice holding a contentPart sets part and
                        // moves on to the next child. A Choice without one restarts search and
                        // clears any part found earlier. Fallback and other children are skipped.
                        // The last part kept is returned once the children run out.
                        search: while (true) {
                            RenderContext part = null;
                            content: while (reader.readChild("AlternateContent", 0)) {
                                switch (TAGS.indexOf(reader.getName())) {
                                case 13:
                                    String rel = reader.getName();
                                    while (reader.readChildOf(rel)) {
                                        if (TAGS.indexOf(reader.getName()) == 11) {
                                            part = ContentPartParser.parse(body);
                                            continue content;
                                        }
                                        reader.getName();
                                        reader.skip();
                                    }
                                    // a choice without a content part starts the search over
                                    continue search;
                                case 14:
                                    break;
                                default:
                                    reader.getName();
                                }
                                reader.skip();
                            }
                            return part;
                        }
                    default:
                        reader.skip();
                    }
                }
                // A graphicData with no recognised child ends the method with null.
                return result;
            default:
                reader.skip();
            }
        }
        return result;
    }
}
