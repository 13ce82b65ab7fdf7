package app.document;

import app.render.AttributeCollector;
import app.render.Key;
import app.render.MathUtil;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the "ext" children of the current element. Each extension becomes one RunProperties2, and
 * the extension's "uri" attribute decides how its content is parsed.
 */
public final class DrawingImporter extends TagMapper {

    /**
     * Positions in this key are the case numbers used below. Index 0 is "ext", 1 to 11 are the uri
     * values switched on, and 12 onward are the element and attribute names matched inside an
     * extension. Inserting or reordering entries shifts every case.
     */
    public static final Key tagMap = new Key(
        "ext",
        "{E40237B7-FDA0-4F09-8148-C483321AD2D9}",
        "{909E8E84-426E-40DD-AFC4-6F175D3DCCD1}",
        "{28A0092B-C50C-407E-A947-70E740481C1C}",
        "{CE6537A1-D6FC-4f65-9D91-7224C49458BB}",
        "{02D57815-91ED-43cb-92C2-25804820EDAC}",
        "{C3380CC4-5D6E-409C-BE32-E72D297353CC}",
        "{C809E66F-F1BF-436E-b5F7-EEA9579F0CBA}",
        "http://schemas.microsoft.com/office/drawing/2008/diagram",
        "{91240B29-F687-4F45-9708-019B960494DF}",
        "{96DAC541-7B7A-43D3-8B79-37D633B846F1}",
        "{C183D7F6-B498-43B3-948B-1728B52AA6E4}",

        "dataModelExt", 
        "webVideoPr", 
        "embeddedHtml", 
        "w", 
        "h", 
        "hiddenLine", 
        "useLocalDpi", 
        "decorative", 
        "cNvPr", 
        "hiddenFill", 
        "noFill", 
        "grpFill", 
        "pattFill", 
        "blipFill", 
        "gradFill", 
        "solidFill", 
        "hlinkClick", 
        "hlinkHover", 
        "svgBlip"
    );
    public DocxBodyReader context;
    public XmlReader2 reader;

    public DrawingImporter(DocxBodyReader context) {
        this.context = context;
        this.reader = context.currentReader;
    }

    /**
     * Children that are not "ext" are reported and skipped. The result holds one entry per
     * extension, stored under its key.
     */
    public static Settings<RunProperties2> readDrawings(DocxBodyReader context) {
        DrawingImporter reader = new DrawingImporter(context);
        Settings<RunProperties2> drawings = new Settings<>(0);
        String drawingsNodeName = reader.reader.getLocalName();
        // When the element cannot be entered, the empty collection is returned as is.
        if (!reader.reader.enterElement(drawingsNodeName)) {
            return drawings;
        }

        while (!reader.reader.atEnd(drawingsNodeName)) {
            int index = reader.tagMap.indexOf(reader.reader.getLocalName());
            if (index != 0) {
                reportUnexpectedTag(reader.reader);
                reader.reader.skip();
                continue;
            }

            XmlReader2 attributeReader = reader.reader;
            // The uri is read before the attributes are consumed. It selects the parsing branch
            // and becomes the entry's kind.
            String kind = attributeReader.getAttribute("uri", "");
            RunProperties2 drawing = new RunProperties2(kind, null);
            AttributeCollector attributes = new AttributeCollector(null);
            // currentXml holds the extension's markup. It is re-parsed by the nested reader below,
            // and some branches also keep it as the label.
            String currentXml = reader.reader.readAttributes(null, attributes);
            DocxBodyReader owner = reader.context;

            // The collected attributes are copied into a plain map that is handed to the nested
            // reader.
            Map hashMap = new HashMap();
            {
                Iterator<Map.Entry<String, String>> xmlParts = attributes.entries.iterator();
                while (xmlParts.hasNext()) {
                    Map.Entry<String, String> de = xmlParts.next();
                    MathUtil.putValue(hashMap, de.getKey(), de.getValue());
                }
            }
            // The nested reader takes its scope and document context from the owner, so it cannot
            // be built without one.
            if (owner == null) {
                throw new NullPointerException();
            }
            // The extension's own markup is read through a nested reader.
            XmlReader extReader = new XmlReader(owner.currentReader.parentScope, owner.documentContext, currentXml, hashMap);
            // The current reader is pushed before the switch, and popReader at the end of the loop
            // restores it. Both the owner and this importer must point at the nested reader,
            // because helpers given reader.context read from owner.currentReader.
            owner.readerStack.push(owner.currentReader);
            owner.currentReader = extReader;
            reader.reader = extReader;

            // Most branches scan the extension's children for a single expected element. Other
            // children are reported and skipped, and the first match ends the scan. If nothing
            // matches, the field gets the null, false or empty default.
            switch (reader.tagMap.indexOf(kind)) {
            case 8: {
                String rId = "";
                while (reader.reader.readChild("ext", 0)) {
                    if (reader.tagMap.indexOf(reader.reader.getLocalName()) != 12) {
                        reportUnexpectedTag(reader.reader);
                        reader.reader.skip();
                    } else {
                        rId = reader.reader.getAttribute("relId", "");
                        break;
                    }
                }

                drawing.fontName = rId;
                break;
            }
            case 2: {
                Shape page = null;
                while (reader.reader.readChild("ext", 0)) {
                    if (reader.tagMap.indexOf(reader.reader.getLocalName()) != 21) {
                        reportUnexpectedTag(reader.reader);
                        reader.reader.skip();
                    } else {
                        reader.context.documentContext.markUsed();

                        // The first recognised fill child is read and ends the labelled loop. Any
                        // other child is reported and skipped.
                        hiddenFill:
                        while (reader.reader.readChild("hiddenFill", 0)) {
                            switch (reader.tagMap.indexOf(reader.reader.getLocalName())) {
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                            case 26:
                            case 27:
                                // If the drawing already has a shadow, a fill child is treated
                                // like an unknown one.
                                if (drawing.shadow != null) {
                                    break;
                                }

                                page = FillParser2.readShadow(reader.context);
                                break hiddenFill;
                            default:
                                break;
                            }

                            reportUnexpectedTag(reader.reader);
                            reader.reader.skip();
                        }
                        break;
                    }
                }

                drawing.shadow = page;
                break;
            }
            case 10: {
                ShapeOptions font = null;
                while (reader.reader.readChild("ext", 0)) {
                    if (reader.tagMap.indexOf(reader.reader.getLocalName()) != 30) {
                        reportUnexpectedTag(reader.reader);
                        reader.reader.skip();
                    } else {
                        font = FillParser2.readTextProps(reader.context);
                        break;
                    }
                }

                drawing.textProps = font;
                break;
            }
            case 9: {
                Shape paraProps = null;
                while (reader.reader.readChild("ext", 0)) {
                    if (reader.tagMap.indexOf(reader.reader.getLocalName()) != 17) {
                        reportUnexpectedTag(reader.reader);
                        reader.reader.skip();
                    } else {
                        paraProps = LineParser.readLine(reader.context);
                        break;
                    }
                }

                drawing.paragraphProps = paraProps;
                break;
            }
            case 7: {
                TabStops props = null;
                while (reader.reader.readChild("ext", 0)) {
                    if (reader.tagMap.indexOf(reader.reader.getLocalName()) != 13) {
                        reportUnexpectedTag(reader.reader);
                        reader.reader.skip();
                    } else {
                        if ("wp15".equals(reader.reader.getPrefix())) {
                            reader.context.documentContext.markUsed();
                        }

                        props = new TabStops();

                        // Only embeddedHtml, w and h are taken; other attributes only raise a
                        // warning. Width and height keep their defaults when absent.
                        while (reader.reader.hasNextAttribute()) {
                            switch (reader.tagMap.indexOf(reader.reader.getLocalName())) {
                            case 14:
                                props.html = reader.reader.getStringValue();
                                break;

                            case 15:
                                props.width = reader.reader.readInt();
                                break;

                            case 16:
                                props.height = reader.reader.readInt();
                                break;

                            default:
                                reader.reader.warn(16777216, 14, StringUtils.format("Unexpected attribute '{0}' is occurred while reading document, ignored.", reader.reader.getLocalName()));
                                break;
                            }
                        }
                        break;
                    }
                }

                drawing.tabs = props;
                break;
            }
            case 4:
                drawing.extElement = ChartElementReader.readExtElement(reader.context);
                break;
            // When no section can be read, the raw markup is kept as the label instead.
            case 5: {
                ChartDataRef section = ChartElementReader.readSeriesExt(reader.context);
                if (section != null) {
                    drawing.ensureEffects().node = section;
                } else {
                    drawing.label = currentXml;
                }
                break;
            }
            // This branch keeps both the parsed value and the raw markup.
            case 6:
                drawing.colorScheme = ChartElementReader.readExtUri(reader.context);
                drawing.label = currentXml;
                break;
            case 3: {
                boolean cellFillText = false;
                while (reader.reader.readChild("ext", 0)) {
                    if (reader.tagMap.indexOf(reader.reader.getLocalName()) != 18) {
                        reportUnexpectedTag(reader.reader);
                        reader.reader.skip();
                    } else {
                        cellFillText = reader.reader.getBoolAttribute("val", false);
                        break;
                    }
                }

                drawing.hasFill = cellFillText;
                break;
            }
            case 11: {
                boolean cellKeepLines = false;
                while (reader.reader.readChild("ext", 0)) {
                    if (reader.tagMap.indexOf(reader.reader.getLocalName()) != 19) {
                        reportUnexpectedTag(reader.reader);
                        reader.reader.skip();
                    } else {
                        cellKeepLines = reader.reader.getBoolAttribute("val", false);
                        break;
                    }
                }

                drawing.bold = cellKeepLines;
                break;
            }
            case 1: {
                CloneableState nonVisual = null;
                while (reader.reader.readChild("ext", 0)) {
                    if (reader.tagMap.indexOf(reader.reader.getLocalName()) != 20) {
                        reportUnexpectedTag(reader.reader);
                        reader.reader.skip();
                    } else {
                        if ("dgm14".equals(reader.reader.getPrefix())) {
                            reader.context.documentContext.markUsed();
                        }

                        // A missing id gives 0 and a missing name gives null.
                        int type = reader.reader.getIntAttribute("id", 0);
                        String properties = reader.reader.getAttribute("name", null);
                        nonVisual = new CloneableState(type, properties);
                        while (reader.reader.readChild("cNvPr", 0)) {
                            int flags = reader.tagMap.indexOf(reader.reader.getLocalName());
                            switch (flags) {
                            case 28:
                                nonVisual.firstStyle = HyperlinkReader.readHyperlink(reader.context);
                                break;

                            case 29:
                                nonVisual.secondStyle = HyperlinkReader.readHyperlink(reader.context);
                                break;

                            default:
                                reportUnexpectedTag(reader.reader);
                                reader.reader.skip();
                                break;
                            }
                        }
                        break;
                    }
                }

                drawing.lineProps = nonVisual;
                break;
            }
            // For an unrecognised uri, the raw markup is kept and every "embed" reference inside
            // it is loaded into the drawing's cache.
            default:
                drawing.label = currentXml;
                reader.readEmbeds("ext", drawing);
                break;
            }

            drawings.put(drawing.key, drawing, false);
            // This must run once per extension; otherwise later siblings would be read from the
            // nested reader.
            reader.reader = reader.context.popReader();
        }
        return drawings;
    }

    // Collects the parts referenced by "embed" attributes in the element and its descendants.
    public final void readEmbeds(String parentName, RunProperties2 drawing) {
        // Recursion depth follows element nesting.
        while (reader.readChild(parentName, 0)) {
            String rId = reader.getAttribute("embed", "");
            if (StringUtil.hasText(rId)) {
                // A part without binary content is cached as null, so its id is still recorded.
                byte[] embed = DocxBodyReader.hasBinaryContent(context.findPartContent(rId)) ? context.loadImageBytes(rId) : null;
                drawing.cache.put(rId, embed);
            }

            // Empty elements have no children to walk.
            if (!reader.isEmptyElement()) {
                readEmbeds(reader.getLocalName(), drawing);
            }
            reader.endElement();
        }
    }
}
