package app.document;

import app.render.ByteReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The base of the binary Word (DOC) property readers (DocSprmHandler reads the table sprms): the
 * properties a sprm goes to (target), the reader of its operand, the reading session, whether cell
 * or table keys are meant, and the operand readers the table sprms share. Operand layouts follow
 * [MS-DOC] (Sprm, PositionCodeOperand, XAS, YAS).
 */
public abstract class SprmHandlerBase {

    /** The reading session: the file's version, whether only some sprms are read, where warnings go. */
    public static final class Session {
        public int version;
        public boolean filtered;
        public BlockSource warnings;

        public boolean isFiltered() {
            return filtered;
        }
    }

    /** The table style being read, whose properties a sprm outside any cell goes to. */
    public static final class TableStyle {
        public final PropertyMap properties;

        public TableStyle(PropertyMap properties) {
            this.properties = properties;
        }
    }

    public final ReaderContext context;
    public final Session session = new Session();
    public ByteReader reader;
    public IntCodec target = new IntCodec();
    public boolean cellLevel;
    public TableStyle tableStyle;

    /** The mode set for each border key (setModeFor). */
    public final HashMap<Integer, Integer> modes = new HashMap<>();

    /** The warnings given, in order. */
    public final ArrayList<String> messages = new ArrayList<>();

    public SprmHandlerBase(ReaderContext context) {
        this.context = context;
    }

    /**
     * Whether a filtered session reads the sprm: only table sprms (sgc 5, [MS-DOC] Sprm) are read
     * then (the project's own choice of filter).
     */
    public static boolean isAllowed(int operation) {
        return ((operation >> 10) & 7) == 5;
    }

    /** Gives a warning to the session's warnings and keeps it. */
    public final void warn(String message) {
        messages.add(message);
        if (session.warnings != null) {
            XmlUtil.reportFormatted(session.warnings, 16777216, 10, message);
        }
    }

    /** Records the mode for the border key. */
    public final void setModeFor(int key, int mode) {
        modes.put(key, mode);
    }

    public final int getModeFor(int key) {
        Integer mode = modes.get(key);
        return mode == null ? 0 : mode.intValue();
    }

    /**
     * A PositionCodeOperand ([MS-DOC]): bits 4-5 the vertical anchor (0 margin, 1 page,
     * 2 paragraph; 3 none, not stored), bits 6-7 the horizontal one (0 column, 1 margin, 2 page;
     * 3 none). Stored as the row keys count them: horizontal 0 margin, 1 page, 2 column.
     */
    public final void readPair(int horizontalKey, int verticalKey) {
        int operand = reader.readByte() & 0xFF;
        int vertical = (operand >> 4) & 3;
        int horizontal = (operand >> 6) & 3;
        if (vertical != 3) {
            target.set(verticalKey, vertical);
        }
        if (horizontal != 3) {
            target.set(horizontalKey, horizontal == 0 ? 2 : horizontal - 1);
        }
    }

    /**
     * An XAS ([MS-DOC]): 0 left, -4 centred, -8 right, -12 inside, -16 outside, else a position
     * in twips. With special set those values go to the alignment key (1 left ... 5 outside, as
     * TableKeywords counts them) and the position is 0; otherwise the value is the position.
     */
    public final void readMeasurePair(int positionKey, int alignmentKey, boolean special) {
        int value = reader.readShort();
        if (special && value <= 0 && value >= -16 && value % 4 == 0) {
            target.set(alignmentKey, -value / 4 + 1);
            target.set(positionKey, 0);
        } else {
            target.set(positionKey, value);
            target.set(alignmentKey, 0);
        }
    }

    /**
     * A YAS ([MS-DOC]): -4 top, -8 centred, -12 bottom, -16 inside, -20 outside, else a position in
     * twips; stored as readMeasurePair does (1 top ... 5 outside).
     */
    public final void readOffsetPair(int positionKey, int alignmentKey, boolean special) {
        int value = reader.readShort();
        if (special && value < 0 && value >= -20 && value % 4 == 0) {
            target.set(alignmentKey, -value / 4);
            target.set(positionKey, 0);
        } else {
            target.set(positionKey, value);
            target.set(alignmentKey, 0);
        }
    }

    /**
     * An operand of a size byte and a list of shadings: the first shading is stored under the key
     * and the rest of the operand is passed over.
     */
    public final void readSingle(int key) {
        int size = reader.readByte() & 0xFF;
        long start = reader.stream.getPosition();
        if (size > 0) {
            target.set(key, XmlUtil.readCellRange(reader, null));
        }
        long left = size - (reader.stream.getPosition() - start);
        if (left > 0) {
            reader.readBytes((int) left);
        }
    }

    /**
     * An operand of a size byte (two bytes when wide) holding sprms of its own: they are read into
     * the given properties through this handler, which then writes to its own target again.
     */
    public final void readInto(IntCodec properties, boolean wide) {
        IntCodec saved = target;
        target = properties;
        try {
            readNested((SprmHandler) this, reader, 0, wide ? 2 : 1);
        } finally {
            target = saved;
        }
    }

    /**
     * Reads the sprms of an operand whose size comes first in sizeBytes bytes, handing each to the
     * handler; an operand the handler leaves unread is passed over by the size its sprm gives
     * ([MS-DOC] Sprm.spra).
     */
    public final void readNested(SprmHandler handler, ByteReader input, int offset, int sizeBytes) {
        int size = sizeBytes == 2 ? input.readShort() & 0xFFFF : input.readByte() & 0xFF;
        long end = input.stream.getPosition() + size;
        while (input.stream.getPosition() + 2 <= end) {
            int operation = input.readShort() & 0xFFFF;
            long operandStart = input.stream.getPosition();
            handler.applySprm(operation, (operation >> 10) & 7, offset, input);
            if (input.stream.getPosition() == operandStart) {
                int operandSize = operandSize(operation, input);
                if (operandSize > 0) {
                    input.readBytes(operandSize);
                }
            }
        }
        if (input.stream.getPosition() < end) {
            input.readBytes((int) (end - input.stream.getPosition()));
        }
    }

    /** The operand size that spra (bits 13-15) gives; a variable operand's size byte is read here. */
    public static int operandSize(int operation, ByteReader input) {
        switch ((operation >> 13) & 7) {
            case 0:
            case 1:
                return 1;
            case 2:
            case 4:
            case 5:
                return 2;
            case 3:
                return 4;
            case 7:
                return 3;
            default:
                return input.readByte() & 0xFF;
        }
    }
}
