package app.document;

import app.render.ByteReader;
import app.render.ByteSink;
import app.render.StringUtils;

/**
 * Reads a shape's OfficeArt property tables back into the shape (EscherConverter's reading
 * half), as ShapePropertyParser writes them: the blocks it hands over whole are read here with
 * the keys the writer takes them from, flag words are spread back into their boolean properties,
 * and ids it does not know are reported through the conversion context.
 */
public final class ShapePropertyReader {
    public RenderContext2 context;
    /** The shape being read, its shape record and the property table being read. */
    public RenderContext shape;
    public InfoRecord shapeRecord;
    public RecordList table;

    public ShapePropertyReader(RenderContext2 context) {
        this.context = context;
    }

    /**
     * Sets the boolean property id from the flag word of its block when the word says the flag
     * was given: the flag's bit is ImageDecoder.getFlagId(id) and the bit 16 places higher marks it
     * as given (ShapePropertyParser.mergeFlag).
     */
    public static void applyFlag(RenderContext shape, int id, int value) {
        int bit = ImageDecoder.getFlagId(id);
        if ((value & (bit << 16)) != 0) {
            shape.propertyTable.setProperty(id, Boolean.valueOf((value & bit) != 0));
        }
    }

    public void reportUnknown(int id) {
        context.writeLine(StringUtils.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", Integer.valueOf(id)));
    }

    public void reportSkipped(int id) {
        context.writeLine(StringUtils.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", Integer.valueOf(id)));
    }

    /** The blip store entry a picture property names (1-based); null for 0 or without a store. */
    public BlipRecord findBlip(int index) {
        if (index <= 0 || context.blips == null) {
            return null;
        }
        return context.blips.getItem(index);
    }

    private void putInt(IndexedEntry entry) {
        shape.propertyTable.setProperty(entry.index, Integer.valueOf(entry.count()));
    }

    /** The group shape block (896-959), as ShapePropertyParser.applyTextProperty writes it. */
    public void applyDescriptionProperty(IndexedEntry entry) {
        int id = entry.index;
        switch (id) {
            case 896:
            case 897:
            case 909:
            case 910:
            case 919:
            case 922:
                shape.propertyTable.setProperty(id, ((TextProperty) entry).text);
                break;
            case 899:
                shape.propertyTable.setProperty(id, ((ShapePathData) entry).readShapes());
                break;
            case 900:
            case 901:
            case 902:
            case 903:
            case 911:
            case 912:
            case 913:
            case 914:
            case 915:
            case 916:
            case 917:
            case 918:
            case 920:
                putInt(entry);
                break;
            case 898:
                // The hyperlink is written from the shape's title and alternative text; it is
                // not read back.
                reportSkipped(id);
                break;
            case 904:
            case 923:
            case 924:
            case 925:
            case 926:
                break;
            case 959:
                for (int flag = 944; flag <= 959; flag++) {
                    applyFlag(shape, flag, entry.count());
                }
                break;
            default:
                reportUnknown(id);
                break;
        }
    }

    /** The 1280 block, as ShapePropertyParser.applyGeometryProperty writes it. */
    public void applyExtraProperty(IndexedEntry entry) {
        int id = entry.index;
        switch (id) {
            case 1280:
            case 1281:
            case 1285:
            case 1286:
            case 1287:
            case 1289:
                putInt(entry);
                break;
            case 1288:
                shape.propertyTable.setProperty(id, ((ShapePathData) entry).readInts());
                break;
            case 1284: {
                // Twelve bytes for each entry: three ints in first, second, third order.
                ShapePathData path = (ShapePathData) entry;
                IntTriple2[] triples = new IntTriple2[path.count];
                ByteReader reader = new ByteReader(new ByteSink(path.data == null ? new byte[0] : path.data, false));
                for (int i = 0; i < triples.length; i++) {
                    triples[i] = new IntTriple2();
                    triples[i].first = reader.readInt();
                    triples[i].second = reader.readInt();
                    triples[i].third = reader.readInt();
                }
                shape.propertyTable.setProperty(id, triples);
                break;
            }
            case 1343:
                applyFlag(shape, 1340, entry.count());
                applyFlag(shape, 1341, entry.count());
                applyFlag(shape, 1342, entry.count());
                break;
            default:
                reportUnknown(id);
                break;
        }
    }

    /** The 1984 block, as ShapePropertyParser.applyDataProperty writes it: six ints. */
    public void applyAdditionalProperty(IndexedEntry entry) {
        int id = entry.index;
        if (id >= 1984 && id <= 1989) {
            putInt(entry);
        } else {
            reportUnknown(id);
        }
    }
}
