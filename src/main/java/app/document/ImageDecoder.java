package app.document;

import app.render.ByteUtil;
import app.render.InputSource;

/**
 * Static helpers the readers and builders share: recognising image data, the boolean flags of
 * drawing shape properties and the styles of note references.
 */
public final class ImageDecoder {
    private ImageDecoder() {
    }

    /**
     * The bit of a boolean shape property within its group word. The booleans of a group have
     * the ids before the group's own id (the one ending in 0x3F); the last of them is bit 0, the
     * one before it bit 1, and so on, so id 0x33F gives 0x1 and id 0x33D gives 0x4.
     */
    public static int getFlagId(int propertyId) {
        return 1 << (0x3F - (propertyId & 0x3F));
    }

    /**
     * A path segment from its 16-bit word: the type in the top 3 bits and the count in the low 13;
     * an escape (type 5) holds its code in bits 8-12 (segment 160 + code) and its number of points
     * in the low 8.
     */
    public static PathSegment toSegment(int word) {
        int type = (word >>> 13) & 0x7;
        if (type == 5) {
            return new PathSegment(160 + ((word >>> 8) & 0x1F), word & 0xFF);
        }
        return new PathSegment(type, word & 0x1FFF);
    }

    /** The value of attr in effect on source (a style's listener): its own, else the one it inherits. */
    public static Object resolveAttr(AttributeSource source, int attr) {
        return source.getPropertyObject(attr);
    }

    /** The value of key in effect on source: its own, else the one it inherits. */
    public static Object getValue(ListLabelSource source, int key) {
        Object value = source.getDirectProperty(key);
        return (value == null) ? source.fetchProperty(key) : value;
    }

    /**
     * A boolean property in effect on source; a value relative to the style (same as or opposite of
     * it) is resolved against the value source inherits, and an absent one is false.
     */
    public static boolean getBoolean(ListLabelSource source, int key) {
        Object value = getValue(source, key);
        return (value instanceof BooleanValue2) ? ((BooleanValue2) value).getValue(source, key) : Boolean.TRUE.equals(value);
    }

    /**
     * The run property key is inherited by node (a run or an inline holder of runs) when it has
     * no value of its own: from the character style its own key 50 names (10, Default Paragraph
     * Font, when unset), else from the style of the paragraph holding it, else from the
     * document's default run format and the built-in defaults.
     */
    public static Object getAttribute(RtfDocumentSource node, int key) {
        return inheritedRunValue((Node2) node, node.currentRun(), key);
    }

    /** The value of the run property key in effect on run: its own, else the one it inherits. */
    public static Object readValue(ParagraphBase run, int key) {
        Object value = run.currentRun().getProperty(key);
        return (value != null) ? value : inheritedRunValue(run, run.currentRun(), key);
    }

    /**
     * A boolean run property in effect on run; its own value relative to the style (same as or
     * opposite of it) is taken against the value it inherits, and an absent one is false.
     */
    public static boolean readFlag(ParagraphBase run, int key) {
        Object value = run.currentRun().getProperty(key);
        if (value instanceof BooleanValue2 && ((BooleanValue2) value).isRelative()) {
            Object inherited = inheritedRunValue(run, run.currentRun(), key);
            boolean on = inherited instanceof BooleanValue2 && ((BooleanValue2) inherited).getValue();
            return (((BooleanValue2) value).code == BooleanValue2.SAME_AS_STYLE_CODE) ? on : !on;
        }
        if (value == null) {
            value = inheritedRunValue(run, run.currentRun(), key);
        }
        return (value instanceof BooleanValue2) ? ((BooleanValue2) value).getValue() : Boolean.TRUE.equals(value);
    }

    /**
     * The run properties of node expanded through its character style, as flags select them (bit
     * 1 starts from the document's default run format): the style's set, then its own on top.
     */
    public static DocProperties getRunProperties(RtfDocumentSource node, int flags) {
        return expandRun((Node2) node, node.currentRun(), flags);
    }

    /** The run properties of run expanded through its character style, as getRunProperties. */
    public static DocProperties readProps(ParagraphBase run, int flags) {
        return expandRun(run, run.currentRun(), flags);
    }

    private static DocProperties expandRun(Node2 node, DocProperties own, int flags) {
        DocProperties result = runStyle(node, own).computeStyle(flags);
        own.forFlags(flags).applyTo(result, null);
        return result;
    }

    /** The character style of run: the one its key 50 names, else Default Paragraph Font (10). */
    public static ComputedStyle2 resolveStyle(ParagraphBase run) {
        return runStyle(run, run.currentRun());
    }

    /** The character style of the runs that source (an inline holder of runs) formats. */
    public static ComputedStyle2 getStyle(RtfDocumentSource source) {
        return runStyle((Node2) source, source.currentRun());
    }

    private static ComputedStyle2 runStyle(Node2 node, DocProperties own) {
        ElementContext styles = node.getDocument().styles;
        Object styleId = own.getProperty(50);
        ComputedStyle2 style = (styleId != null) ? styles.getById((Integer) styleId, false) : null;
        return (style != null) ? style : styles.getById((Integer) DocProperties.getDefaultValue(50), true);
    }

    private static Object inheritedRunValue(Node2 node, DocProperties own, int key) {
        ElementContext styles = node.getDocument().styles;
        if (key != 50) {
            Object value = runStyle(node, own).resolveValue(key, false);
            if (value != null) {
                return value;
            }
        }
        Node2 paragraph = (node.getNodeType() == 8) ? node : node.getAncestor(8);
        if (paragraph != null) {
            return ((Paragraph) paragraph).getStyle(0).resolveValue(key, true);
        }
        Object value = styles.defaultRunFormat.getProperty(key);
        return (value != null) ? value : DocProperties.getDefaultValue(key);
    }

    /** True when the bytes are an image in a format the bitmap decoder takes; false for null. */
    public static boolean isSupported(byte[] data) {
        return ByteUtil.isSupportedFormat(ByteUtil.detectFormat(data));
    }

    /**
     * True when the stream holds an image in a format the bitmap decoder takes, judged from its
     * first bytes; the stream's position is left where it was.
     */
    public static boolean canDecode(InputSource data) {
        return ByteUtil.isSupportedFormat(ByteUtil.detectStreamFormat(data));
    }

    /**
     * True when a list level's number style shows a number: every style but the bullet (23) and
     * none (255), which show no value of their own.
     */
    public static boolean isNumeric(int numberStyle) {
        return numberStyle != 23 && numberStyle != 255;
    }

    /**
     * True for a language written right to left: Arabic, Hebrew, Urdu, Persian, Yiddish, Syriac,
     * Divehi and Pashto (by the primary language of the id, as DocumentHelper takes it).
     */
    public static boolean isRtl(int languageId) {
        if (DocumentHelper.isArabic(languageId) || DocumentHelper.isHebrew(languageId)) {
            return true;
        }
        switch (languageId & 0x3FF) {
            case 0x20:
            case 0x29:
            case 0x3D:
            case 0x5A:
            case 0x63:
            case 0x65:
                return true;
            default:
                return false;
        }
    }

    /**
     * The built-in style index of a note's reference mark: 38 for a footnote (type 0), 42 for an
     * endnote (type 1), beside their text styles 29 and 43.
     */
    public static int getReferenceStyleIndex(int noteType) {
        switch (noteType) {
            case 0:
                return 38;
            case 1:
                return 42;
            default:
                throw new IllegalArgumentException();
        }
    }

    /** The style name of a note's reference mark: footnotes (type 0) and endnotes (type 1). */
    public static String styleName(int noteType) {
        switch (noteType) {
            case 0:
                return "Footnote Reference";
            case 1:
                return "Endnote Reference";
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * True when the boolean run property key (bold 60, italic 70, strikethrough 80) is on for the
     * runs source formats: its own value, taken against the inherited one when it is relative to
     * the style, else the inherited value.
     */
    public static boolean matches(RtfDocumentSource source, int key) {
        Object value = source.currentRun().getProperty(key);
        if (value == null || (value instanceof BooleanValue2 && ((BooleanValue2) value).isRelative())) {
            Object inherited = getAttribute(source, key);
            boolean on = (inherited instanceof BooleanValue2) ? ((BooleanValue2) inherited).getValue() : Boolean.TRUE.equals(inherited);
            if (value == null) {
                return on;
            }
            return (((BooleanValue2) value).code == BooleanValue2.SAME_AS_STYLE_CODE) ? on : !on;
        }
        return (value instanceof BooleanValue2) ? ((BooleanValue2) value).getValue() : Boolean.TRUE.equals(value);
    }

    /**
     * Reads one OfficeArt record at the reader's position: the 8-byte header, then the body by
     * the record type's class (a container reads its children), the owner taking its warnings.
     * A record of a type not known here is kept as its bytes (a container with version 15 as a
     * plain container) and reported. The reader ends right after the record whatever its body
     * read.
     */
    public static DataBlock readRecord(app.render.ByteReader reader, BlockSource owner) {
        int word = reader.readShort() & 0xFFFF;
        int type = reader.readShort() & 0xFFFF;
        int length = reader.readInt();
        int version = word & 0xF;
        DataBlock record;
        switch (type) {
            case 61443:
                record = new GroupContainerRecord();
                break;
            case 61444:
                record = new CombinedRecord();
                break;
            case 61445:
                record = new DrawingData();
                break;
            case 61446:
                record = new DrawingGroupRecord();
                break;
            case 61447:
                record = new BlipRecord();
                break;
            case 61449:
                record = new BoundsRecord();
                break;
            case 61450:
                record = new InfoRecord();
                break;
            case 61451:
                record = new OfficeArtPropertiesRecord(false);
                break;
            case 61730:
                record = new OfficeArtPropertiesRecord(true);
                break;
            case 61453:
                record = new OfficeArtSimpleRecord();
                break;
            case 61455:
                record = new RectangleRecord();
                break;
            case 61456:
                record = new IntRecord2();
                break;
            case 61457:
                record = new CounterRecord();
                break;
            case 61458:
                record = new ShapeBoundsRecord();
                break;
            case 61460:
                record = new IntPairRecord();
                break;
            case 61463:
                record = new PairRecord();
                break;
            default:
                if (type >= 0xF018 && type <= 0xF117) {
                    // The pictures of the blip store (MS-ODRAW OfficeArtBlip, 0xF018-0xF117).
                    record = new BlipData();
                } else if (version == 15) {
                    record = new ContainerNode2(type);
                } else {
                    if (owner != null) {
                        owner.report(new DocumentException(16777216, 10, app.render.StringUtils.format(
                                "Unknown OfficeArt record 0x{0:x4} found, kept as it is.", type)));
                    }
                    record = new UnknownRecord();
                }
                break;
        }
        record.header.version = version;
        record.header.instance = word >>> 4;
        record.header.recordType = type;
        record.header.dataLength = length;
        record.owner = owner;
        long end = reader.stream.getPosition() + length;
        record.visit(reader);
        reader.stream.setPosition(end);
        return record;
    }

    /** An OfficeArt record of a type readRecord does not know: its body kept as read. */
    static final class UnknownRecord extends DataBlock {
        @Override
        public void visit(app.render.ByteReader reader) {
            this.rawBytes = reader.readBytes(this.header.dataLength);
        }

        @Override
        public void writeData(RecordWriter writer) {
            writer.writeBytes(this.rawBytes);
        }
    }

    /** The flag value last applied to a picture line box. */
    public static int getFlag(Container4 picture) {
        return picture.flags;
    }

    /** Records the picture's current flag state: 2 when flagged, else 0. */
    public static void applyFlag(Container4 picture) {
        picture.flags = picture.isFlagged() ? 2 : 0;
    }
}
