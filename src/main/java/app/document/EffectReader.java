/*
 * Reads image-effect elements at the current XML position of a DocxBodyReader into effect objects.
 * Each reader takes the body's current reader and nesting state, pulls attributes or child
 * colours, and returns a new object. readAlphaModContainer dispatches on child element names
 * through effectNames, calls the other readers and recurses for a nested alphaMod. Child loops
 * report and skip the elements they do not handle, so unknown markup is passed over rather than
 * read. Numeric attributes go through NumberParser with the shared nesting state.
 */
package app.document;

import app.render.Key;

public final class EffectReader extends TagMapper {
    /**
     * Positions in this list are the case numbers used by the switches below, for example 23 is
     * cont, 24 clrFrom and 25 clrTo, so inserting or reordering a name shifts every branch.
     */
    public static final Key effectNames = new Key(
            "biLevel",
            "clrChange",
            "grayscl",
            "lum",
            "duotone",
            "blur",
            "alphaBiLevel",
            "alphaCeiling",
            "alphaFloor",
            "alphaInv",
            "alphaMod",
            "alphaModFix",
            "alphaRepl",
            "clrRepl",
            "fillOverlay",
            "hsl",
            "tint",
            "blipFill",
            "gradFill",
            "grpFill",
            "pattFill",
            "noFill",
            "solidFill",
            "cont",
            "clrFrom",
            "clrTo"
    );

    public static PropertyPair readBlipFill(DocxBodyReader body) {
        XmlReader reader = body.currentReader;
        NestingState nesting = body.nesting;
        PropertyPair pair = new PropertyPair();
        String s = reader.currentName();
        // Each isElement check against the entry element's name gates one colour read: the first
        // fills pair.first, the second pair.second, and a failed check leaves that slot unset.
        if (reader.isElement(s)) {
            pair.first = ColorParser3.parseColor(reader, nesting);
        }
        if (reader.isElement(s)) {
            pair.second = ColorParser3.parseColor(reader, nesting);
        }
        return pair;
    }

    public static UnitIntervalPair readBrightContrast(DocxBodyReader body) {
        XmlReader2 attrs = body.currentReader;
        NestingState nesting = body.nesting;
        UnitIntervalPair range = new UnitIntervalPair();
        // Maps a value v to (v + 1) / 2, so -1 becomes 0, 0 becomes 0.5 and 1 becomes 1; contrast
        // on the next line uses the same mapping.
        range.setStart((NumberParser.parseNumber(attrs.getAttribute("bright", ""), nesting) + 1.0) / 2.0);
        range.setEnd((NumberParser.parseNumber(attrs.getAttribute("contrast", ""), nesting) + 1.0) / 2.0);
        return range;
    }

    public static DualSlotProperty readColorChange(DocxBodyReader body) {
        XmlReader reader = body.currentReader;
        NestingState nesting = body.nesting;
        DualSlotProperty prop = new DualSlotProperty();
        // useA counts as true when the attribute is absent.
        prop.enabled = reader.getBoolean("useA", true);
        String s = reader.currentName();
        while (reader.isElement(s)) {
            // Only clrFrom (24) and clrTo (25) are kept, and a repeated one overwrites the earlier
            // value.
            int a = effectNames.indexOf(reader.currentName());
            switch (a) {
                case 24:
                    prop.first = ColorParser3.parseColorAlt(reader, nesting);
                    break;
                case 25:
                    prop.second = ColorParser3.parseColorAlt(reader, nesting);
                    break;
                default:
                    // Skipping the unexpected element lets the loop move on to the next child
                    // instead of meeting the same name again.
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
            }
        }
        return prop;
    }

    public static BiLevel readBiLevel(DocxBodyReader body) {
        XmlReader2 attrs = body.currentReader;
        NestingState nesting = body.nesting;
        BiLevel biLevel = new BiLevel();
        // thresh is parsed with the body's nesting state; readAlphaBiLevel reads the same
        // attribute into an AlphaBiLevel instead.
        biLevel.threshold = NumberParser.parseNumber(attrs.getAttribute("thresh", ""), nesting);
        return biLevel;
    }

    public static LineStyle2 readBlur(DocxBodyReader body) {
        XmlReader2 attrs = body.currentReader;
        LineStyle2 lineStyle = new LineStyle2();
        // rad defaults to 0.0 and grow to true when absent; the radius becomes the thickness and
        // grow the rounded flag.
        lineStyle.thickness = attrs.getFloat("rad", 0.0);
        lineStyle.rounded = attrs.getBoolean("grow", true);
        return lineStyle;
    }

    public static AlphaBiLevel readAlphaBiLevel(DocxBodyReader body) {
        XmlReader2 attrs = body.currentReader;
        NestingState nesting = body.nesting;
        AlphaBiLevel alphaBiLevel = new AlphaBiLevel();
        alphaBiLevel.threshold = NumberParser.parseNumber(attrs.getAttribute("thresh", ""), nesting);
        return alphaBiLevel;
    }

    public static AlphaInverse readAlphaInverse(DocxBodyReader body) {
        XmlReader reader = body.currentReader;
        NestingState nesting = body.nesting;
        AlphaInverse alphaInverse = new AlphaInverse();
        // The colour comes from the element's children through ColorParser3, not from attributes.
        alphaInverse.color = ColorParser3.parseColor(reader, nesting);
        return alphaInverse;
    }

    public static AlphaModContainer readAlphaModContainer(DocxBodyReader body) {
        XmlReader reader = body.currentReader;
        AlphaModContainer container = new AlphaModContainer();
        // The outer loop accepts only cont children of alphaMod; any other child is reported and
        // skipped, and the effects of every cont are gathered into this one container.
        while (reader.isElementAt("alphaMod", 0)) {
            if (effectNames.indexOf(reader.currentName()) != 23) {
                TagMapper.reportUnexpectedTag(reader);
                reader.skip();
            } else {
                while (reader.isElementAt("cont", 0)) {
                    Effect effect;
                    // Indices 0 to 16 each build an effect, with 10 recursing for a nested
                    // alphaMod and 9 and 13 doing inline what readAlphaInverse and readClrRepl do;
                    // the fill names at 17 and above fall to the default.
                    switch (effectNames.indexOf(body.currentReader.currentName())) {
                        case 0:
                            effect = readBiLevel(body);
                            break;
                        case 1:
                            effect = readColorChange(body);
                            break;
                        case 2:
                            // No attributes are read for grayscl, so an empty RecordType is the
                            // whole effect, the same object createGrayscale builds.
                            effect = new RecordType();
                            break;
                        case 3:
                            effect = readBrightContrast(body);
                            break;
                        case 4:
                            effect = readBlipFill(body);
                            break;
                        case 5:
                            effect = readBlur(body);
                            break;
                        case 6:
                            effect = readAlphaBiLevel(body);
                            break;
                        case 7:
                            effect = new DefaultStyleNode();
                            break;
                        case 8:
                            effect = new AlphaCeiling();
                            break;
                        case 9: {
                            XmlReader reader1 = body.currentReader;
                            NestingState nesting3 = body.nesting;
                            AlphaInverse inverse = new AlphaInverse();
                            effect = inverse;
                            inverse.color = (ColorParser3.parseColor(reader1, nesting3));
                            break;
                        }
                        case 10:
                            effect = readAlphaModContainer(body);
                            break;
                        case 11:
                            effect = readAlphaModFix(body);
                            break;
                        case 12:
                            effect = readAlphaRepl(body);
                            break;
                        case 13: {
                            XmlReader reader1 = body.currentReader;
                            NestingState nesting2 = body.nesting;
                            SeriesFormat format = new SeriesFormat();
                            effect = format;
                            format.properties = (ColorParser3.parseColor(reader1, nesting2));
                            break;
                        }
                        case 14:
                            effect = readFillOverlay(body);
                            break;
                        case 15:
                            effect = readHsl(body);
                            break;
                        case 16:
                            effect = readTint(body);
                            break;
                        default: {
                            XmlReader2 reader3 = body.currentReader;
                            TagMapper.reportUnexpectedTag(reader3);
                            reader3.skip();
                            // A null effect marks a skipped element and is left out of the
                            // container below.
                            effect = null;
                            break;
                        }
                    }
                    if (effect != null) {
                        container.effects.add(effect);
                    }
                }
            }
        }
        return container;
    }

    public static AlphaModFix readAlphaModFix(DocxBodyReader body) {
        XmlReader2 attrs = body.currentReader;
        NestingState nesting = body.nesting;
        AlphaModFix alphaModFix = new AlphaModFix();
        // Unlike the other numeric readers here, amt is parsed with an extra 1.0 argument.
        alphaModFix.amount = NumberParser.parseNumber(attrs.getAttribute("amt", ""), 1.0, nesting);
        return alphaModFix;
    }

    public static AlphaRepl readAlphaRepl(DocxBodyReader body) {
        XmlReader2 attrs = body.currentReader;
        NestingState nesting = body.nesting;
        AlphaRepl alphaRepl = new AlphaRepl();
        alphaRepl.alpha = NumberParser.parseNumber(attrs.getAttribute("a", ""), nesting);
        return alphaRepl;
    }

    public static SeriesFormat readClrRepl(DocxBodyReader body) {
        XmlReader reader = body.currentReader;
        NestingState nesting = body.nesting;
        SeriesFormat format = new SeriesFormat();
        // The replacement colour is stored as the properties of a SeriesFormat, the same type case
        // 13 of readAlphaModContainer builds.
        format.properties = (ColorParser3.parseColor(reader, nesting));
        return format;
    }

    public static FillOverlay readFillOverlay(DocxBodyReader body) {
        String s;
        XmlReader reader = body.currentReader;
        FillOverlay overlay = new FillOverlay();
        s = reader.getAttribute("blend", "");
        overlay.blendMode = (BlendMode.NAMES.parse(s, 3));
        while (reader.isElementAt("fillOverlay", 0)) {
            // Any of the six fill names blipFill through solidFill (17 to 22) goes to
            // FillParser2.readFill; when several appear, the last one read replaces the earlier
            // fill.
            switch (effectNames.indexOf(reader.currentName())) {
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22: {
                    overlay.fill = (FillParser2.readFill(body));
                    break;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                }
            }
        }
        return overlay;
    }

    public static Hsl readHsl(DocxBodyReader body) {
        XmlReader2 attrs = body.currentReader;
        NestingState nesting = body.nesting;
        Hsl hsl = new Hsl();
        // hue is read as a float, 0.0 when absent, and wrapped in an Angle, while lum and sat go
        // through NumberParser with the nesting state.
        hsl.hue = new Angle(attrs.getFloat("hue", 0.0));
        hsl.luminance = NumberParser.parseNumber(attrs.getAttribute("lum", ""), nesting);
        hsl.saturation = NumberParser.parseNumber(attrs.getAttribute("sat", ""), nesting);
        return hsl;
    }

    public static Tint readTint(DocxBodyReader body) {
        XmlReader2 attrs = body.currentReader;
        NestingState nesting = body.nesting;
        Tint tint = new Tint();
        // Both amt and hue go through NumberParser here, whereas readHsl reads its hue as a plain
        // float.
        tint.amount = NumberParser.parseNumber(attrs.getAttribute("amt", ""), nesting);
        tint.hue = NumberParser.parseNumber(attrs.getAttribute("hue", ""), nesting);
        return tint;
    }

    public static RecordType createGrayscale() {
        return new RecordType();
    }
}
