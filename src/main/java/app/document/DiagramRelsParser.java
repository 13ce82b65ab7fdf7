/*
 * Builds a diagram shape from a "relIds" element by following each of its attributes to a linked
 * package part and reading that part into one slot of the shape's content. The shape is appended
 * under the reader's current node and made current for the whole read, then closed at the end.
 * Each attribute value names a part. The reader switches into it with pushPart, the part is
 * parsed, and endPart switches back, so every branch keeps these two calls paired. Colour and
 * style definition parts are read inline here, while the data model with its linked drawing and
 * the layout part are handed to other readers.
 */
package app.document;

import java.util.ArrayList;
import app.render.Key;
import app.render.StringUtils;
import app.render.StringUtil;
import app.render.GraphicsUtils;
import app.document.common.Relationship;

/**
 * Holds the body reader that every part switch in parseDiagram goes through; it is the same reader
 * passed to parseDiagram.
 */
public final class DiagramRelsParser extends TagMapper {
    public DocxBodyReader reader;
    /**
     * Position in this key picks the branch in parseDiagram: 0 colours, 1 data model, 2 layout, 3
     * style; any attribute name not at one of these positions is reported as unexpected.
     */
    public static final Key ELEMENT_NAMES = new Key("cs", "dm", "lo", "qs");

    public DiagramRelsParser(DocxBodyReader reader) {
        this.reader = reader;
    }

    /**
     * Returns null without touching the tree when the reader is not on a "relIds" element;
     * otherwise returns the new shape, which stays the reader's current node until the close at
     * the end.
     */
    public static ShapeNode parseDiagram(DocxBodyReader reader) {
        XmlReader xr = reader.currentReader;
        if (!"relIds".equals(xr.getName()))
            return null;

        DiagramRelsParser parser = new DiagramRelsParser(reader);
        // The shape is attached and made current before any part is read, so every part reader
        // below runs with this shape as the reader's current node.
        ShapeNode shape = new ShapeNode(reader.getDocument(), (byte) 0);
        reader.currentNode.appendChild(shape);
        reader.currentNode = shape;
        // All four parts write into this one content object, so an attribute that appears twice
        // overwrites the earlier result.
        GuardedTextShape content = new GuardedTextShape();
        shape.setContent(content);

        String locatorId;
        // Attributes are read in document order, and each one is a part reference rather than a
        // child element, so an unknown one only needs reporting, not skipping.
        while (xr.nextAttribute()) {
            switch (ELEMENT_NAMES.indexOf(xr.getName())) {
                case 0: {
                    // Colors definition part
                    locatorId = xr.getValue();
                    // From here until endPart the reader reads the colours part, and the nesting
                    // state is taken after the switch so it belongs to that part.
                    parser.reader.pushPart(locatorId);
                    DocxBodyReader partReader = parser.reader;
                    NestingState readContext = partReader.nestingState;
                    ColorSchemeReader colorsReader = new ColorSchemeReader(partReader, readContext);
                    ColorsDefinition colorsDef;
                    // A part whose root is not "colorsDef" yields a null colour definition, but
                    // endPart below still runs.
                    if (!"colorsDef".equals(colorsReader.reader.getName())) {
                        colorsDef = null;
                    } else {
                        colorsDef = new ColorsDefinition();
                        // Missing attributes become empty strings rather than null.
                        colorsDef.uniqueId = colorsReader.reader.getAttribute("uniqueId", "");
                        colorsDef.minVersion = colorsReader.reader.getAttribute("minVer", "");
                        // Labels, titles and descriptions are gathered in lists and turned into
                        // arrays after the loop, so the arrays keep the order the children
                        // appeared in and are empty, not null, when none did.
                        ArrayList<StyleSet> labels = new ArrayList<>();
                        ArrayList<TextItem> titles = new ArrayList<>();
                        ArrayList<TextItem> descriptions = new ArrayList<>();
                        // Children are dispatched by their index in ColorSchemeReader.COLOR_TAGS.
                        // Unknown children are reported and then skipped, so the loop always
                        // advances past them.
                        while (colorsReader.reader.readChild("colorsDef", 0)) {
                            switch (ColorSchemeReader.COLOR_TAGS.indexOf(colorsReader.reader.getName())) {
                                case 0:
                                    // Each title child adds one entry, and repeats are kept rather
                                    // than merged.
                                    titles.add(ChartReader.readLangValue(colorsReader.reader));
                                    titles.size();
                                    break;
                                case 1:
                                    descriptions.add(ChartReader.readLangValue(colorsReader.reader));
                                    descriptions.size();
                                    break;
                                case 2:
                                    // Only the last categories child is kept; an earlier one is
                                    // overwritten.
                                    colorsDef.categories = ChartReader.readCategories(colorsReader.reader);
                                    break;
                                case 3: {
                                    StyleSet label = new StyleSet();
                                    label.name = colorsReader.reader.getAttribute("name", "");
                                    // A style label's children are looked up in the same tag table
                                    // at positions 4 to 10; positions 0 to 3 are not accepted here
                                    // and fall to the default.
                                    while (colorsReader.reader.readChild("styleLbl", 0)) {
                                        switch (ColorSchemeReader.COLOR_TAGS.indexOf(colorsReader.reader.getName())) {
                                            case 4:
                                                // Position 4 is the extension list, read the same
                                                // way at label level and at the root.
                                                label.extensions = DrawingImporter.readDrawings(colorsReader.context);
                                                break;
                                            case 5:
                                                label.fill = colorsReader.readColorScheme();
                                                break;
                                            case 6:
                                                label.line = colorsReader.readColorScheme();
                                                break;
                                            case 7:
                                                label.effect = colorsReader.readColorScheme();
                                                break;
                                            case 8:
                                                label.textLine = colorsReader.readColorScheme();
                                                break;
                                            case 9:
                                                label.textFill = colorsReader.readColorScheme();
                                                break;
                                            case 10:
                                                label.textEffect = colorsReader.readColorScheme();
                                                break;
                                            default: {
                                                XmlReader xml = colorsReader.reader;
                                                reportUnexpectedTag(xml);
                                                xml.skip();
                                                break;
                                            }
                                        }
                                    }
                                    // The label is added only after all of its children are read.
                                    labels.add(label);
                                    labels.size();
                                    break;
                                }
                                case 4:
                                    colorsDef.extensions = DrawingImporter.readDrawings(colorsReader.context);
                                    break;
                                default: {
                                    XmlReader xml = colorsReader.reader;
                                    reportUnexpectedTag(xml);
                                    xml.skip();
                                    break;
                                }
                            }
                        }
                        colorsDef.labels = labels.toArray(new StyleSet[0]);
                        colorsDef.titles = titles.toArray(new TextItem[0]);
                        colorsDef.descriptions = descriptions.toArray(new TextItem[0]);
                    }
                    // Called whether or not the root matched, so the pushPart in this branch is
                    // always balanced.
                    parser.reader.endPart();
                    content.colorDefinition = colorsDef;
                    break;
                }
                case 1: {
                    locatorId = xr.getValue();
                    parser.reader.pushPart(locatorId);
                    // The data model part is closed before its drawing is looked up; the returned
                    // context carries that part's relationships.
                    TableContext context = DiagramDataReaders.readDataModel(parser.reader);
                    parser.reader.endPart();
                    // Drawing part linked from the data model
                    Relationship relationship;
                    String drawingPath;
                    // The drawing path comes from the data model's relationship of the diagram
                    // drawing type; with no relationships or no such entry, it stays null.
                    if (context.hasRelationships()
                            && (relationship = context.relationships.findByType("http://schemas.microsoft.com/office/2007/relationships/diagramDrawing")) != null) {
                        drawingPath = relationship.target;
                    } else {
                        drawingPath = null;
                    }
                    Actor model;
                    // The drawing is skipped when its path is empty, when the path does not
                    // resolve to a part, or when it names a part already flagged processed, so
                    // such a part is not read again here.
                    if (!StringUtil.hasValue(drawingPath)
                            || !StringUtil.hasValue(parser.reader.resolvePart(drawingPath))
                            || GraphicsUtils.findPart(parser.reader.currentReader.source.packageInfo.parts, drawingPath).processed) {
                        model = null;
                    } else {
                        // A failure while reading the drawing is turned into a warning and leaves
                        // the model null, so the rest of the diagram still loads.
                        try {
                            parser.reader.pushPart(drawingPath);
                            model = DrawingReader.readDrawing(parser.reader);
                        } catch (IllegalStateException e) {
                            String message = StringUtils.format("Can not parse content some of diagram drawing object from specified path. {0}: {1}",
                                    "Detail message", e.getMessage());
                            parser.reader.reportWarning(65536, 2, message);
                            model = null;
                        }
                        // endPart sits outside the try, so the drawing part is left on both the
                        // success path and the failure path.
                        parser.reader.endPart();
                        if (model != null) {
                            // finishLoading runs only after the part has been left, and only on a
                            // model that was read.
                            model.finishLoading();
                        }
                    }
                    // The drawing model, or null, travels with the data model context into the
                    // content.
                    context.model = model;
                    content.bodyProperties = context;
                    break;
                }
                case 2:
                    locatorId = xr.getValue();
                    parser.reader.pushPart(locatorId);
                    // The layout reader also receives the part reference itself, not only the
                    // switched reader.
                    ShapeFormat2 properties = LayoutDefParser.parse(parser.reader, locatorId);
                    parser.reader.endPart();
                    content.shapeProperties = properties;
                    break;
                case 3: {
                    // Style definition part
                    locatorId = xr.getValue();
                    parser.reader.pushPart(locatorId);
                    DocxBodyReader partReader = parser.reader;
                    NestingState readContext = partReader.nestingState;
                    StyleDefReader styleReader = new StyleDefReader(partReader, readContext);
                    StyleDefinition styleDef;
                    // As with colours, a wrong root gives a null style definition while the part
                    // is still closed afterwards.
                    if (!"styleDef".equals(styleReader.xml.getName())) {
                        styleDef = null;
                    } else {
                        styleDef = new StyleDefinition();
                        styleDef.uniqueId = styleReader.xml.getAttribute("uniqueId", "");
                        styleDef.minVersion = styleReader.xml.getAttribute("minVer", "");
                        ArrayList<StyleLabel> labels = new ArrayList<>();
                        ArrayList<TextItem> titles = new ArrayList<>();
                        ArrayList<TextItem> descriptions = new ArrayList<>();
                        // This is the same collect-then-array pattern as the colour part, but it
                        // uses the style tag table: 0 title, 1 description, 2 categories, 3 style
                        // label, 4 scene, 5 extensions.
                        while (styleReader.xml.readChild("styleDef", 0)) {
                            switch (StyleDefReader.TAG_NAMES.indexOf(styleReader.xml.getName())) {
                                case 0:
                                    titles.add(ChartReader.readLangValue(styleReader.xml));
                                    titles.size();
                                    break;
                                case 1:
                                    descriptions.add(ChartReader.readLangValue(styleReader.xml));
                                    descriptions.size();
                                    break;
                                case 2:
                                    styleDef.categories = ChartReader.readCategories(styleReader.xml);
                                    break;
                                case 3: {
                                    StyleLabel label = new StyleLabel();
                                    label.name = styleReader.xml.getAttribute("name", "");
                                    // Within a style label, positions 4 to 8 of the same table are
                                    // accepted, and 4 and 5 reuse the root-level scene and
                                    // extension readers.
                                    while (styleReader.xml.readChild("styleLbl", 0)) {
                                        switch (StyleDefReader.TAG_NAMES.indexOf(styleReader.xml.getName())) {
                                            case 4:
                                                label.scene3d = Scene3DParser.readScene(styleReader.reader, styleReader.context);
                                                break;
                                            case 5:
                                                label.extensions = DrawingImporter.readDrawings(styleReader.reader);
                                                break;
                                            case 6:
                                                label.style = StyleDefReader.readStyle(styleReader.xml, styleReader.context);
                                                break;
                                            case 7: {
                                                // A txPr child always gives a non-null text
                                                // properties object, even when it has no recognised
                                                // children.
                                                TextProperties textProperties = new TextProperties();
                                                // Inside "txPr", index 8 is the text's 3-D shape and
                                                // index 9 holds only the "z" attribute. Any other
                                                // child is reported and skipped.
                                                while (styleReader.xml.readChild("txPr", 0)) {
                                                    int tag = StyleDefReader.TAG_NAMES.indexOf(styleReader.xml.getName());
                                                    if (tag == 8) {
                                                        textProperties.shape3d = Scene3DParser.readShape3D(styleReader.reader, styleReader.context);
                                                    } else if (tag == 9) {
                                                        FlatText flatText = new FlatText();
                                                        flatText.z = styleReader.xml.readAttributeValue("z", styleReader.context);
                                                        textProperties.flatText = flatText;
                                                    } else {
                                                        XmlReader xml = styleReader.xml;
                                                        reportUnexpectedTag(xml);
                                                        xml.skip();
                                                    }
                                                }
                                                label.textProperties = textProperties;
                                                break;
                                            }
                                            case 8:
                                                // Position 8 read directly under a label sets the
                                                // label's own 3-D shape, which is separate from the
                                                // one inside txPr.
                                                label.shape3d = Scene3DParser.readShape3D(styleReader.reader, styleReader.context);
                                                break;
                                            default: {
                                                XmlReader xml = styleReader.xml;
                                                reportUnexpectedTag(xml);
                                                xml.skip();
                                                break;
                                            }
                                        }
                                    }
                                    labels.add(label);
                                    labels.size();
                                    break;
                                }
                                case 4:
                                    styleDef.scene3d = Scene3DParser.readScene(styleReader.reader, styleReader.context);
                                    break;
                                case 5:
                                    styleDef.extensions = DrawingImporter.readDrawings(styleReader.reader);
                                    break;
                                default: {
                                    XmlReader xml = styleReader.xml;
                                    reportUnexpectedTag(xml);
                                    xml.skip();
                                    break;
                                }
                            }
                        }
                        styleDef.labels = labels.toArray(new StyleLabel[0]);
                        styleDef.titles = titles.toArray(new TextItem[0]);
                        styleDef.descriptions = descriptions.toArray(new TextItem[0]);
                    }
                    parser.reader.endPart();
                    content.styleDefinition = styleDef;
                    break;
                }
                default:
                    // An unknown attribute is only reported, and the loop moves on to the next
                    // attribute.
                    reportUnexpectedTag(xr);
            }
        }

        // The drawing model read through the data model is parented to this diagram shape.
        Node2 model = content.bodyProperties.model;
        if (model != null) {
            model.parent = shape;
        }
        // Closes the node that was made current at the start, so later reading continues at the
        // caller's level.
        reader.closeNode(18);

        return shape;
    }
}
