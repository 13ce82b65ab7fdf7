/*
 * Reads table-property XML (tblPr, tblPrEx and their children) into an IntCodec as numbered
 * properties. Child names are matched by their position in tablePropertyNames, so every case
 * number is an index into that list. readTablePr handles the table-level and positioning entries
 * itself and hands the rest to readTablePrElement, which readTablePrEx also calls for each child.
 * When the context state is skipping, readTablePr reads only the layout and readTablePrEx reads
 * nothing.
 */
package app.document;

import app.render.Key;

public final class TablePropertyReader {
    /**
     * Case labels below are positions in this list (0 tblStyle through 37 type), so reordering or
     * inserting names shifts every case; "top" through "insideV" (29 to 36) are shared by the
     * border and cell-margin readers.
     */
    public static final Key tablePropertyNames = new Key("tblStyle", "tblpPr", "tblOverlap", "bidiVisual", "tblStyleRowBandSize", "tblStyleColBandSize", "leftFromText", "rightFromText", "topFromText", "bottomFromText", "vertAnchor", "horzAnchor", "tblpXSpec", "tblpX", "tblpYSpec", "tblpY", "tblW", "jc", "tblCellSpacing", "tblInd", "tblBorders", "shd", "tblLayout", "tblCellMar", "tblLook", "tblPrChange", "tblPrExChange", "tblDescription", "tblCaption", "top", "left", "start", "bottom", "right", "end", "insideH", "insideV", "type");

    public static void readTablePr(ReaderContext context, IntCodec codec, boolean ignoreLayout) {
        XmlReader2 reader = context.getReader();
        NestingState nesting = context.nestingState;
        // Entering the element first makes getLocalName below return tblPr, and that name bounds
        // both child loops.
        reader.enterElement();
        // In skipping mode only tblLayout children are read, every other child is skipped, and the
        // early return also bypasses applyDefaults.
        if (context.state.isSkipping()) {
            XmlReader2 input = context.getReader();
            String elementName = input.getLocalName();
            while (input.readChild(elementName)) {
                if ("tblLayout".equals(input.getLocalName())) {
                    readTableLayout(input, codec);
                } else {
                    input.skip();
                }
            }
            return;
        }
        String elementName2 = reader.getLocalName();
        while (reader.readChild(elementName2)) {
            int propertyKey;
            Object value;
            switch (tablePropertyNames.indexOf(reader.getLocalName())) {
                case 0:
                    // The style id is parsed from the val attribute with kind 11.
                    codec.putStyleId(context.parseValue(reader.getAttribute("val", null), 11));
                    continue;
                case 1:
                    // With ignoreLayout set, none of tblpPr's children are read.
                    if (!ignoreLayout) {
                        while (reader.readChild()) {
                            int positionKey;
                            int positionValue;
                            switch (tablePropertyNames.indexOf(reader.getLocalName())) {
                                // The four text distances (indices 6 to 9) are read as measures
                                // under 4210, 4270, 4220 and 4280; anchors and specs are parsed
                                // from text by FillParser.
                                case 6:
                                    positionKey = 4210;
                                    positionValue = reader.readMeasure(nesting);
                                    break;
                                case 7:
                                    positionKey = 4270;
                                    positionValue = reader.readMeasure(nesting);
                                    break;
                                case 8:
                                    positionKey = 4220;
                                    positionValue = reader.readMeasure(nesting);
                                    break;
                                case 9:
                                    positionKey = 4280;
                                    positionValue = reader.readMeasure(nesting);
                                    break;
                                case 10:
                                    positionKey = 4160;
                                    positionValue = FillParser.table.parseIndex(reader.readText(), 0);
                                    break;
                                case 11:
                                    positionKey = 4150;
                                    positionValue = FillParser.parseCode(reader.readText());
                                    break;
                                case 12:
                                    positionKey = 4180;
                                    positionValue = FillParser.parseAlign(reader.readText());
                                    break;
                                case 13:
                                    // tblpX and tblpY go through WordMlWriter.applyIterationCount,
                                    // so `continue` bypasses the direct put below.
                                    WordMlWriter.applyIterationCount(codec, 4170, reader.readMeasure(nesting));
                                    continue;
                                case 14:
                                    positionKey = 4200;
                                    positionValue = FillParser.parseKind(reader.readText());
                                    break;
                                case 15:
                                    WordMlWriter.applyIterationCount(codec, 4190, reader.readMeasure(nesting));
                                    continue;
                                // Any other child name under tblpPr stores nothing.
                                default:
                                    continue;
                            }
                            codec.put(positionKey, positionValue);
                        }
                    }
                    continue;
                case 2:
                    // tblOverlap stores Boolean.FALSE under 4350 only when val is "never"; any
                    // other or missing value stores nothing.
                    if (!"never".equals(reader.getAttribute("val", null))) {
                        continue;
                    }
                    propertyKey = 4350;
                    value = Boolean.FALSE;
                    break;
                case 3:
                    propertyKey = 4380;
                    value = reader.readRawValue();
                    break;
                case 4:
                    propertyKey = 4500;
                    value = reader.readInt();
                    break;
                case 5:
                    propertyKey = 4510;
                    value = reader.readInt();
                    break;
                // Remaining names, including unknown ones, go to readTablePrElement, which skips
                // what it does not recognise.
                default:
                    readTablePrElement(context, codec);
                    continue;
            }
            codec.put(propertyKey, value);
        }
        // Defaults of kind 3 are applied after all children are read, and only when layout is not
        // ignored.
        if (!ignoreLayout) {
            context.applyDefaults(codec, 3);
        }
    }

    public static void readTablePrElement(ReaderContext context, IntCodec codec) {
        XmlReader2 reader = context.getReader();
        // Handles exactly one child, the element the reader is currently on.
        switch (tablePropertyNames.indexOf(reader.getLocalName())) {
            case 16:
                codec.put(4230, reader.readMeasure(context.nestingState));
                return;
            case 17:
                codec.putJustification(AlignmentKeywords.parseBreakFlag(reader.getAttribute("val", null), context.nestingState));
                return;
            case 18:
                // The cell spacing is read as a border value and stored under 4290 only when one
                // was produced.
                BorderStyle2 borderProps = reader.readBorder(context.nestingState);
                if (borderProps != null) {
                    codec.put(4290, borderProps);
                    return;
                }
                return;
            case 19:
                int indent = reader.readMeasure(context.nestingState);
                codec.put(4340, indent);
                return;
            case 20:
                NestingState nesting = context.nestingState;
                // Edges map to keys 4050 to 4100. "start" shares left's key 4060 and "end" shares
                // right's key 4080, each after nesting.ensureLevel(), so when both names of a pair
                // appear, the later one wins.
                while (reader.readChild("tblBorders", 0)) {
                    int hmerge = tablePropertyNames.indexOf(reader.getLocalName());
                    int index = -1;
                    switch (hmerge) {
                        case 29:
                            index = 4050;
                            break;
                        case 30:
                            index = 4060;
                            break;
                        case 31:
                            nesting.ensureLevel();
                            index = 4060;
                            break;
                        case 32:
                            index = 4070;
                            break;
                        case 33:
                            index = 4080;
                            break;
                        case 34:
                            nesting.ensureLevel();
                            index = 4080;
                            break;
                        case 35:
                            index = 4090;
                            break;
                        case 36:
                            index = 4100;
                            break;
                        // Unrecognised edges are skipped, and an index of -1 means nothing is
                        // stored.
                        default:
                            reader.skip();
                            break;
                    }
                    if (index != -1) {
                        codec.put(index, reader.readInt());
                    }
                }
                return;
            case 21:
                codec.put(4330, reader.readFlag());
                return;
            case 22:
                readTableLayout(reader, codec);
                return;
            case 23:
                NestingState nesting2 = context.nestingState;
                // Cell margins use the same start/left and end/right aliasing; insideH and insideV
                // fall to the default branch and are skipped.
                while (reader.readChild("tblCellMar", 0)) {
                    switch (tablePropertyNames.indexOf(reader.getLocalName())) {
                        case 29:
                            codec.setTopMargin(reader.readMeasure(nesting2));
                            continue;
                        case 30:
                            codec.setLeftMargin(reader.readMeasure(nesting2));
                            continue;
                        case 31:
                            nesting2.ensureLevel();
                            codec.setLeftMargin(reader.readMeasure(nesting2));
                            continue;
                        case 32:
                            codec.setBottomMargin(reader.readMeasure(nesting2));
                            continue;
                        case 33:
                            codec.setRightMargin(reader.readMeasure(nesting2));
                            continue;
                        case 34:
                            nesting2.ensureLevel();
                            codec.setRightMargin(reader.readMeasure(nesting2));
                            continue;
                        default:
                            reader.skip();
                    }
                }
                return;
            case 24:
                // The result of parsing tblLook is stored under 4140.
                int width = TableLookParser.parseTableLook(reader, context.nestingState);
                codec.put(4140, width);
                return;
            case 25:
            // Both change-tracking elements, tblPrChange and tblPrExChange, are read as revisions
            // by RunHandler2.
            case 26:
                RunHandler2.readRevision(context, codec);
                return;
            case 27:
                // The description and caption are stored as the raw val attribute strings.
                codec.put(5010, reader.getAttribute("val", null));
                return;
            case 28:
                codec.put(5000, reader.getAttribute("val", null));
                return;
            default:
                reader.skip();
                return;
        }
    }

    public static void readTablePrEx(ReaderContext context, IntCodec codec) {
        XmlReader2 reader = context.getReader();
        // In skipping mode the whole tblPrEx element is skipped.
        if (context.state.isSkipping()) {
            reader.skip();
            return;
        }
        while (reader.readChild("tblPrEx", 0)) {
            readTablePrElement(context, codec);
        }
    }

    public static void readTableLayout(XmlReader2 reader, IntCodec codec) {
        while (reader.readChild()) {
            // Only the "type" child counts. 4240 is true unless its text is exactly "fixed", so
            // "autofit" or any other text stores true.
            if (tablePropertyNames.indexOf(reader.getLocalName()) == 37) {
                codec.put(4240, !"fixed".equals(reader.readText()));
            }
        }
    }
}
