package app.document;

import app.render.PackagePart;
import java.util.ArrayList;

/**
 * Reads a DrawingML fill (ECMA-376 20.1.8) into the AbstractShape that XmlUtil.writeFill writes
 * back: a:noFill (SeriesMarker), a:solidFill (ColorFill), a:gradFill (GradientSpread),
 * a:pattFill (PatternFill), a:grpFill (NoneStyle, the group's fill) and a:blipFill (DataNode).
 * The reader stands on the fill element and is left on its end tag.
 */
public final class FillParser2 {

    private FillParser2() {
    }

    public static AbstractShape readFill(DocxBodyReader bodyReader) {
        XmlReader reader = bodyReader.currentReader;
        NestingState nesting = bodyReader.nestingState;
        switch (reader.getLocalName()) {
            case "noFill":
                reader.skip();
                return new SeriesMarker();
            case "solidFill":
                return new ColorFill(ColorParser3.parseColorList(reader, nesting));
            case "gradFill":
                return readGradient(reader, nesting);
            case "pattFill":
                return readPattern(reader, nesting);
            case "grpFill":
                reader.skip();
                return new NoneStyle();
            case "blipFill":
                return readBlipFill(bodyReader);
            default:
                TagMapper.reportUnexpectedTag(reader);
                reader.skip();
                return null;
        }
    }

    private static GradientSpread readGradient(XmlReader reader, NestingState nesting) {
        GradientSpread gradient = new GradientSpread();
        gradient.flip = PresetTables.indexOf(PresetTables.TILE_FLIPS, reader.getAttribute("flip", "none"), 0);
        gradient.rotateWithShape = reader.getBoolean("rotWithShape", true);
        while (reader.readChild("gradFill")) {
            switch (reader.getLocalName()) {
                case "gsLst":
                    while (reader.readChild("gsLst")) {
                        if ("gs".equals(reader.getLocalName())) {
                            double position = NumberParser.parseNumber(reader.getAttribute("pos", ""), nesting);
                            gradient.stops.add(new GradientStop(position, ColorParser3.parseColorList(reader, nesting)));
                        } else {
                            TagMapper.reportUnexpectedTag(reader);
                            reader.skip();
                        }
                    }
                    break;
                case "lin": {
                    LineTransform linear = new LineTransform();
                    linear.angle = new Angle(reader.readDouble("ang", 0.0));
                    linear.scaled = reader.getBoolean("scaled", false);
                    gradient.shadeMode = linear;
                    break;
                }
                case "path": {
                    RectShade path = new RectShade();
                    path.mode = PresetTables.indexOf(PresetTables.PATH_SHADES, reader.getAttribute("path", ""), 0);
                    while (reader.readChild("path")) {
                        if ("fillToRect".equals(reader.getLocalName())) {
                            path.focusRect = readRelativeRect(reader, nesting);
                        } else {
                            TagMapper.reportUnexpectedTag(reader);
                            reader.skip();
                        }
                    }
                    gradient.shadeMode = path;
                    break;
                }
                case "tileRect":
                    gradient.tileRect = readRelativeRect(reader, nesting);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    break;
            }
        }
        gradient.enabled = true;
        return gradient;
    }

    private static PatternFill readPattern(XmlReader reader, NestingState nesting) {
        PatternFill pattern = new PatternFill();
        // pct5 is the pattern where none is given.
        pattern.preset = PresetTables.indexOf(PresetTables.PATTERNS, reader.getAttribute("prst", "pct5"), 0);
        while (reader.readChild("pattFill")) {
            switch (reader.getLocalName()) {
                case "fgClr":
                    pattern.foregroundColor = ColorParser3.parseColorList(reader, nesting);
                    break;
                case "bgClr":
                    pattern.backgroundColor = ColorParser3.parseColorList(reader, nesting);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    break;
            }
        }
        return pattern;
    }

    private static DataNode readBlipFill(DocxBodyReader bodyReader) {
        XmlReader reader = bodyReader.currentReader;
        NestingState nesting = bodyReader.nestingState;
        DataNode fill = new DataNode();
        fill.dpi = reader.getIntAttribute("dpi", 0);
        fill.rotateWithShape = reader.getBoolean("rotWithShape", true);
        while (reader.readChild("blipFill")) {
            switch (reader.getLocalName()) {
                case "blip":
                    readBlip(bodyReader, fill.getBlip());
                    break;
                case "srcRect":
                    fill.sourceRect = readRelativeRect(reader, nesting);
                    break;
                case "tile": {
                    TileFillEffect tile = new TileFillEffect();
                    tile.offsetX = reader.readDouble("tx", 0.0);
                    tile.offsetY = reader.readDouble("ty", 0.0);
                    tile.scaleX = NumberParser.parseNumber(reader.getAttribute("sx", ""), 1.0, nesting);
                    tile.scaleY = NumberParser.parseNumber(reader.getAttribute("sy", ""), 1.0, nesting);
                    tile.flipMode = PresetTables.indexOf(PresetTables.TILE_FLIPS, reader.getAttribute("flip", "none"), 0);
                    tile.align = PresetTables.indexOf(PresetTables.RECT_ALIGNMENTS, reader.getAttribute("algn", "tl"), 0);
                    fill.fill = tile;
                    break;
                }
                case "stretch": {
                    ScaledFillEffect stretch = new ScaledFillEffect();
                    while (reader.readChild("stretch")) {
                        if ("fillRect".equals(reader.getLocalName())) {
                            // The insets stay in file units (thousandths of a percent), as the
                            // stretch writes them back.
                            stretch.left = reader.getIntAttribute("l", 0);
                            stretch.top = reader.getIntAttribute("t", 0);
                            stretch.right = reader.getIntAttribute("r", 0);
                            stretch.bottom = reader.getIntAttribute("b", 0);
                        } else {
                            TagMapper.reportUnexpectedTag(reader);
                            reader.skip();
                        }
                    }
                    fill.fill = stretch;
                    break;
                }
                default:
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    break;
            }
        }
        return fill;
    }

    /**
     * The picture: the bytes of the part that r:embed names (r:link keeps the linked name), the
     * compression state and the picture's colour effects.
     */
    private static void readBlip(DocxBodyReader bodyReader, ShapeOptions blip) {
        XmlReader reader = bodyReader.currentReader;
        String embed = reader.getAttribute("embed", null);
        if (embed != null) {
            PackagePart part = bodyReader.findPartContent(embed);
            if (part != null) {
                blip.rawData = part.stream.toByteArray();
            }
        }
        String link = reader.getAttribute("link", null);
        if (link != null) {
            blip.name = link;
        }
        blip.type = PresetTables.indexOf(PresetTables.CSTATE, reader.getAttribute("cstate", "none"), 0);
        while (reader.readChild("blip")) {
            Effect effect = readBlipEffect(bodyReader);
            if (effect != null) {
                if (blip.children == null) {
                    blip.children = new ArrayList<Effect>();
                }
                blip.children.add(effect);
            }
        }
    }

    /** One colour effect of a picture, read as EffectReader reads those inside a:alphaMod/a:cont. */
    private static Effect readBlipEffect(DocxBodyReader body) {
        XmlReader reader = body.currentReader;
        switch (reader.getLocalName()) {
            case "biLevel":
                return EffectReader.readBiLevel(body);
            case "clrChange":
                return EffectReader.readColorChange(body);
            case "grayscl":
                reader.skip();
                return EffectReader.createGrayscale();
            case "lum":
                return EffectReader.readBrightContrast(body);
            case "duotone":
                return EffectReader.readBlipFill(body);
            case "blur":
                return EffectReader.readBlur(body);
            case "alphaBiLevel":
                return EffectReader.readAlphaBiLevel(body);
            case "alphaCeiling":
                reader.skip();
                return new AlphaCeiling();
            case "alphaInv":
                return EffectReader.readAlphaInverse(body);
            case "alphaMod":
                return EffectReader.readAlphaModContainer(body);
            case "alphaModFix":
                return EffectReader.readAlphaModFix(body);
            case "alphaRepl":
                return EffectReader.readAlphaRepl(body);
            case "clrRepl":
                return EffectReader.readClrRepl(body);
            case "fillOverlay":
                return EffectReader.readFillOverlay(body);
            case "hsl":
                return EffectReader.readHsl(body);
            case "tint":
                return EffectReader.readTint(body);
            default:
                // alphaFloor has no effect class here; it, extLst and unknown children are
                // reported and skipped.
                TagMapper.reportUnexpectedTag(reader);
                reader.skip();
                return null;
        }
    }

    /** A relative rectangle (l, t, r, b percentages; 0 where absent). */
    private static CropInsets readRelativeRect(XmlReader reader, NestingState nesting) {
        return new CropInsets(
                NumberParser.parseNumber(reader.getAttribute("l", ""), nesting),
                NumberParser.parseNumber(reader.getAttribute("t", ""), nesting),
                NumberParser.parseNumber(reader.getAttribute("r", ""), nesting),
                NumberParser.parseNumber(reader.getAttribute("b", ""), nesting));
    }
}
