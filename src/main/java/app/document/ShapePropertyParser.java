/*
 * Turns a shape's property table into records split across two record lists, one primary and one
 * secondary. load binds the context and both lists and clears every flag accumulator. It then
 * walks each key/value pair of the context's PropertyMap and routes each id by its 64-id block,
 * either inline or to applyTextProperty, applyGeometryProperty, applyDataProperty or
 * applyPictureProperty. Integers become SimpleProperty records, strings go through addString,
 * arrays are packed into ShapePathData byte buffers, and booleans are folded into one int per
 * block by mergeFlag. After the walk, load writes each non-empty flag group with putFlagGroup and
 * may add a default path, so the apply methods rely on load having set documentContext and both
 * lists first.
 */
package app.document;

import app.render.BitOps;
import app.render.ByteSink;
import app.render.CanvasWrapper;
import app.render.CharsetInfo;
import app.render.Color2;
import app.render.GraphicsUtils;
import app.document.util.HyperlinkAddress;
import app.render.StringUtil;
import app.render.StringUtils;

/**
 * One instance can serve many shapes in turn. Each load call rebinds the context and lists and
 * zeroes all twenty accumulators, so flag state from one call does not carry into the next.
 * Records already in a RecordList passed in again do stay in it.
 */
public final class ShapePropertyParser {
    /**
     * Bound by load and read by the apply methods for state such as isNone, isCompressed,
     * isPrintable and isHidden. For ids 4103 and 4104 it is cast to ShapeNode, so those ids
     * require a context of that type or a ClassCastException follows.
     */
    public RenderContext documentContext;
    /**
     * Receives most records, both through entries.put with a record's own index and through addInt
     * and addString.
     */
    public RecordList primaryProps;
    /**
     * Receives the ids routed to the second list, among them 282, 414–423, 1087, all of 1280–1289,
     * 1791, 1984–1989 and the border colours 923–926 derived from 4106–4109.
     */
    public RecordList secondaryProps;
    /**
     * Target of the unknown and unsupported property messages; also handed to
     * ImageDecoder.decodeBlock in applyPictureProperty.
     */
    public RenderContext2 logger;

    /**
     * Boolean accumulators, one per 64-id block. mergeFlag sets the flag state in the low bits and
     * ORs the flag id into the high word, marking it as given. Each accumulator is zeroed in load
     * and written after the loop under the last id of its block, e.g. flagsGroup1 collects 119–127
     * and is stored as key 127 (64 + 63).
     */
    public int flagsGroup1;
    public int flagsGroup2;
    public int flagsGroup3;
    public int flagsGroup4;
    public int flagsGroup5;

    /**
     * Bound for secondaryProps. It collects only id 313 and is stored there under key 319, while
     * flagsGroup5 uses the same key 319 in primaryProps.
     */
    public int secondaryFlagsA;

    /**
     * Collects 443–447 for primaryProps under key 447.
     */
    public int flagsGroup6;
    /**
     * Collects 441 and 442 and is stored in secondaryProps under 447, next to flagsGroup6 in
     * primaryProps.
     */
    public int secondaryFlagsB;
    /**
     * Collects 505–511 for primaryProps under key 511.
     */
    public int flagsGroup7;
    /**
     * Collects 503 and 504 and is stored in secondaryProps under 511.
     */
    public int secondaryFlagsC;
    /**
     * Collects 574 and 575 under key 575; flagsGroup9 holds only id 639 under key 639.
     */
    public int flagsGroup8;
    public int flagsGroup9;
    public int flagsGroup10;
    public int flagsGroup11;
    /**
     * Seeded before the loop when isShapeBooleanList is true, then extended by 826–828 and 830,
     * and written under 831.
     */
    public int flagsGroup12;
    public int flagsGroup13;
    /**
     * Collects 953–959 from applyTextProperty under key 959. Id 954 counts only when the context
     * is not compressed.
     */
    public int flagsGroup14;
    /**
     * Collects 944–948 and 950–952 and is stored in secondaryProps under 959. Id 949 has no case
     * and is logged.
     */
    public int secondaryFlagsD;
    /**
     * Fed from two methods: 1340–1342 in applyGeometryProperty and id 4097 in
     * applyPictureProperty. Stored in secondaryProps under 1343.
     */
    public int secondaryFlagsE;
    /**
     * Collects 1980–1983 and is stored under key 1983.
     */
    public int flagsGroup15;

    /**
     * Only the logger is set here. The parser cannot be used until load binds a context and the
     * two lists, because every apply method dereferences those fields.
     */
    public ShapePropertyParser(RenderContext2 logger) {
        this.logger = logger;
    }

    /**
     * If a value's runtime type does not match its case's cast, a ClassCastException is thrown; a
     * null boxed value throws NullPointerException on unboxing. Either way load stops before the
     * flag groups and the default path are written, leaving both lists partly filled.
     */
    public final void load(RenderContext ctx, RecordList primary, RecordList secondary, boolean isShapeBooleanList) {
        this.documentContext = ctx;
        this.primaryProps = primary;
        this.secondaryProps = secondary;

        // Every accumulator is reset, so a reused parser starts each shape from empty groups.
        // putFlagGroup later skips any group still at zero.
        this.flagsGroup1 = 0;
        this.flagsGroup2 = 0;
        this.flagsGroup3 = 0;
        this.flagsGroup4 = 0;
        this.flagsGroup5 = 0;
        this.secondaryFlagsA = 0;
        this.flagsGroup6 = 0;
        this.secondaryFlagsB = 0;
        this.flagsGroup7 = 0;
        this.secondaryFlagsC = 0;
        this.flagsGroup8 = 0;
        this.flagsGroup9 = 0;
        this.flagsGroup10 = 0;
        this.flagsGroup11 = 0;
        this.flagsGroup12 = 0;
        this.flagsGroup13 = 0;
        this.flagsGroup14 = 0;
        this.secondaryFlagsD = 0;
        this.secondaryFlagsE = 0;
        this.flagsGroup15 = 0;

        // The seed has to follow the reset above, or it would be wiped. Table ids 826–830 then
        // merge into it rather than replacing it.
        if (isShapeBooleanList) {
            this.flagsGroup12 = mergeFlag(0, ImageDecoder.getFlagId(831), true);
        }

        // Entries are visited in the map's index order. Where two ids produce the same record key,
        // that order decides which record is put last.
        PropertyMap props = ctx.propertyTable;
        for (int i = 0; i < props.getCount(); i++) {
            int property = props.getKeyAt(i);
            Object value = props.getValueAt(i);
            // -64 clears the low six bits and so selects the 64-id block: 325 & -64 = 320, 1087 &
            // -64 = 1024, 1343 & -64 = 1280, 4157 & -64 = 4096. Case labels are block starts, and
            // the inner switch picks the exact id. Inside this loop continue and break end an
            // entry the same way, since nothing follows the switch.
            switch (property & -64) {
                case 0:
                    // Block 0–63 keeps only id 4, as an integer; every other id in it is logged.
                    if (property == 4) {
                        RecordList targetList = this.primaryProps;
                        int intValue = (Integer) value;
                        IndexedEntry record = new SimpleProperty(property, intValue);
                        targetList.entries.put(record.index, record);
                        continue;
                    }
                    logUnknownProperty(property);
                    continue;
                // Block 64–127 holds only the flags 119–127; ids 64–118 are logged.
                case 64:
                    switch (property) {
                        case 119:
                        case 120:
                        case 121:
                        case 122:
                        case 123:
                        case 124:
                        case 125:
                        case 126:
                        case 127:
                            // All nine booleans share flagsGroup1, which is flushed under key 127
                            // after the loop.
                            this.flagsGroup1 = mergeFlag(this.flagsGroup1, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 128–191: integers 128–141, id 142 dropped without a message, flags
                // 187–191, and everything else logged.
                case 128:
                    switch (property) {
                        case 128:
                        case 129:
                        case 130:
                        case 131:
                        case 132:
                        case 134:
                        case 138: {
                            // Integer ids are copied as is into a SimpleProperty keyed by its own
                            // index. This four-line pattern repeats through the file and differs
                            // only in the target list and in whether the value first passes
                            // through ColorConverter.
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 133: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 135: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 136: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 137: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 139:
                        case 140:
                        case 141: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 142:
                            // Id 142 is skipped silently, unlike the unlisted ids of this block.
                            continue;
                        case 187:
                        case 188:
                        case 189:
                        case 190:
                        case 191:
                            this.flagsGroup2 = mergeFlag(this.flagsGroup2, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 192–255: strings 192, 193 and 197, integers 194–196, flags 240–255 under
                // key 255, and 198–239 logged.
                case 192:
                    switch (property) {
                        case 192:
                        case 193:
                        case 197:
                            // These strings go straight to addString. Unlike the text block, no
                            // StringUtil.isPresent check is made first.
                            this.primaryProps.addString(property, (String) value);
                            continue;
                        case 194: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 195:
                        case 196: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 240:
                        case 241:
                        case 242:
                        case 243:
                        case 244:
                        case 245:
                        case 246:
                        case 247:
                        case 248:
                        case 249:
                        case 250:
                        case 251:
                        case 252:
                        case 253:
                        case 254:
                        case 255:
                            this.flagsGroup3 = mergeFlag(this.flagsGroup3, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 256–319, the only block that splits across both lists and also writes back
                // into the context's table.
                case 256:
                    switch (property) {
                        case 282:
                        case 283:
                        case 285: {
                            // 282, 283 and 285 are the only integers of this block that go to
                            // secondaryProps.
                            RecordList target = this.secondaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 313:
                            // 313 is the one secondary-list flag of the block; flags 316–319 go to
                            // flagsGroup5 for the primary list.
                            this.secondaryFlagsA = mergeFlag(this.secondaryFlagsA, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        case 256:
                        case 257:
                        case 258:
                        case 259: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 260:
                        case 261:
                            // 260 and 261 are written back into the context's own property table
                            // rather than into a record list. applyPictureProperty separately
                            // stores 260 and 261 records in primaryProps, derived from 4102–4104.
                            this.documentContext.propertyTable.setProperty(property, value);
                            break;
                        case 263: {
                            RecordList target = this.primaryProps;
                            // Colour-valued ids carry a Color2 and are turned into an int by
                            // ColorConverter before storage. The same holds for 268–270, 385, 387,
                            // 448, 450, 513, 514 and 647.
                            int intValue = ColorConverter.toInt((Color2) value);
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 264:
                        case 265:
                        case 266: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 267: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 268:
                        case 269:
                        case 270: {
                            RecordList target = this.primaryProps;
                            int intValue = ColorConverter.toInt((Color2) value);
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 316:
                        case 317:
                        case 318:
                        case 319:
                            this.flagsGroup5 = mergeFlag(this.flagsGroup5, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 320–383: the array-valued ids 325, 326, 337, 338 and 341–343 are packed
                // into ShapePathData, 327–336, 339, 340 and 344 are integers, and 378–383 are
                // flags under key 383.
                case 320:
                    switch (property) {
                        case 325: {
                            // A 325 path from the table always comes with a 324 record of value 4,
                            // added just before it.
                            this.primaryProps.addInt(324, 4);
                            ShapePathData pathData = new ShapePathData(property, (PointPair2[]) value);
                            this.primaryProps.entries.put(pathData.index, pathData);
                            break;
                        }
                        case 326: {
                            PathCommand[] commands = (PathCommand[]) value;
                            // The third argument matches the bytes the loop writes per element:
                            // one 16-bit word per command.
                            ShapePathData pathData = new ShapePathData(property, commands.length, 2);
                            ByteSink sink = new ByteSink(pathData.data, true);
                            try {
                                CharsetInfo.init();
                                // A scratch buffer reused for every element; only its first two
                                // bytes are used here.
                                byte[] buffer = new byte[16];
                                for (int i1 = 0; i1 < commands.length; i1++) {
                                    PathCommand command = commands[i1];
                                    int kind = command.kind;
                                    int count;
                                    int shifted;
                                    // Kinds from 160 upward are packed with a smaller shift
                                    if (kind >= 160) {
                                        // The count is OR-ed in unmasked, so it must stay below 1
                                        // << 8 for kinds from 160 and below 1 << 13 for smaller
                                        // kinds, or it mixes with the kind bits.
                                        count = command.count;
                                        shifted = kind << 8;
                                    } else {
                                        count = command.count;
                                        shifted = kind << 13;
                                    }
                                    // Example: kind 1 with count 3 gives (1 << 13) | 3 = 0x2003,
                                    // written as bytes 0x03, 0x20. Kind 160 with count 2 gives
                                    // (160 << 8) | 2 = 0xA002, written as 0x02, 0xA0. The short
                                    // cast drops anything above bit 15.
                                    short packed = (short) (count | shifted);
                                    // Low byte first, then high byte, so every word is
                                    // little-endian.
                                    buffer[0] = (byte) packed;
                                    buffer[1] = (byte) (packed >>> 8);
                                    sink.write(buffer, 0, 2);
                                }
                            } finally {
                                // The sink is closed in finally, so it is released even if a cast
                                // or write throws partway through the commands.
                                sink.close();
                            }
                            // The record is put only after every command is written, so a failure
                            // in the loop adds no 326 entry.
                            this.primaryProps.entries.put(pathData.index, pathData);
                            break;
                        }
                        case 327:
                        case 328:
                        case 329:
                        case 330:
                        case 331:
                        case 332:
                        case 333:
                        case 334:
                        case 335:
                        case 336: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 337: {
                            // 337 and 338 are handed to ShapePathData whole, as a PointPair2 array
                            // and an int array, with no per-element packing here.
                            ShapePathData pathData = new ShapePathData(property, (PointPair2[]) value);
                            this.primaryProps.entries.put(pathData.index, pathData);
                            break;
                        }
                        case 338: {
                            ShapePathData pathData = new ShapePathData(property, (int[]) value);
                            this.primaryProps.entries.put(pathData.index, pathData);
                            break;
                        }
                        case 339:
                        case 340: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 341: {
                            HandleInfo[] guides = (HandleInfo[]) value;
                            // The declared width of 36 goes with the nine values written per guide
                            // in the loop below.
                            ShapePathData pathData = new ShapePathData(property, guides.length, 36);
                            ByteSink sink = new ByteSink(pathData.data, true);
                            try {
                                CanvasWrapper wrapper = new CanvasWrapper(sink);
                                for (int i1 = 0; i1 < guides.length; i1++) {
                                    // The write order is fixed by the byte layout: header, the two
                                    // encoded positions, then the x, y and polar bounds.
                                    wrapper.writeValue(guides[i1].encodeHeader());
                                    wrapper.writeValue(guides[i1].positionX.encode());
                                    wrapper.writeValue(guides[i1].positionY.encode());
                                    wrapper.writeValue(guides[i1].xMin.value);
                                    wrapper.writeValue(guides[i1].xMax.value);
                                    wrapper.writeValue(guides[i1].yMin.value);
                                    wrapper.writeValue(guides[i1].yMax.value);
                                    wrapper.writeValue(guides[i1].polarMin.value);
                                    wrapper.writeValue(guides[i1].polarMax.value);
                                }
                            } finally {
                                sink.close();
                            }
                            this.primaryProps.entries.put(pathData.index, pathData);
                            break;
                        }
                        case 342: {
                            Formula[] handles = (Formula[]) value;
                            // Eight bytes per formula: type and flags take one byte each, then
                            // three 16-bit values.
                            ShapePathData pathData = new ShapePathData(property, handles.length, 8);
                            ByteSink sink = new ByteSink(pathData.data, true);
                            try {
                                CharsetInfo.init();
                                byte[] buffer = new byte[16];
                                for (int i1 = 0; i1 < handles.length; i1++) {
                                    // type and flags are cut to their low byte. Values above 255
                                    // lose their high bits.
                                    buffer[0] = (byte) handles[i1].type;
                                    sink.write(buffer, 0, 1);
                                    buffer[0] = (byte) handles[i1].flags;
                                    sink.write(buffer, 0, 1);
                                    // arg1 to arg3 are cut to 16 bits and written low byte
                                    // first. For example, 0x12345 is stored as 0x45, 0x23.
                                    short first = (short) handles[i1].arg1;
                                    buffer[0] = (byte) first;
                                    buffer[1] = (byte) (first >>> 8);
                                    sink.write(buffer, 0, 2);
                                    short second = (short) handles[i1].arg2;
                                    buffer[0] = (byte) second;
                                    buffer[1] = (byte) (second >>> 8);
                                    sink.write(buffer, 0, 2);
                                    short third = (short) handles[i1].arg3;
                                    buffer[0] = (byte) third;
                                    buffer[1] = (byte) (third >>> 8);
                                    sink.write(buffer, 0, 2);
                                }
                            } finally {
                                sink.close();
                            }
                            this.primaryProps.entries.put(pathData.index, pathData);
                            break;
                        }
                        case 343: {
                            BorderColorSet[] quads = (BorderColorSet[]) value;
                            // The declared width of 16 goes with the four encoded border sizes
                            // written per entry.
                            ShapePathData pathData = new ShapePathData(property, quads.length, 16);
                            ByteSink sink = new ByteSink(pathData.data, true);
                            try {
                                CanvasWrapper wrapper = new CanvasWrapper(sink);
                                for (int i1 = 0; i1 < quads.length; i1++) {
                                    BorderColorSet quad = quads[i1];
                                    // The order default, inline, table, cell fixes each size's
                                    // place inside its 16-byte element.
                                    wrapper.writeValue(ShapePathData.encodeSize(quad.defaultBorders));
                                    wrapper.writeValue(ShapePathData.encodeSize(quad.inlineBorders));
                                    wrapper.writeValue(ShapePathData.encodeSize(quad.tableBorders));
                                    wrapper.writeValue(ShapePathData.encodeSize(quad.cellBorders));
                                }
                            } finally {
                                sink.close();
                            }
                            this.primaryProps.entries.put(pathData.index, pathData);
                            break;
                        }
                        case 344: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 378:
                        case 379:
                        case 380:
                        case 381:
                        case 382:
                        case 383:
                            // 378–383 form flagsGroup4, flushed under 383.
                            this.flagsGroup4 = mergeFlag(this.flagsGroup4, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 384–447: integers and colours 384–412, string 391, secondary integers
                // 414–423, id 417 skipped, flags 441–442 for the secondary list and 443–447 for
                // the primary list.
                case 384:
                    switch (property) {
                        case 384: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 385:
                        case 387: {
                            RecordList target = this.primaryProps;
                            int intValue = ColorConverter.toInt((Color2) value);
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 386:
                        case 388:
                        case 389: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 391:
                            // 391 is the one string id of this block and is stored without a
                            // presence check.
                            this.primaryProps.addString(property, (String) value);
                            continue;
                        case 392: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 393:
                        case 394:
                        case 395:
                        case 396:
                        case 397:
                        case 398:
                        case 399:
                        case 400:
                        case 401:
                        case 402:
                        case 403:
                        case 404: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 405: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 407: {
                            StyleKey[] keys = (StyleKey[]) value;
                            // Eight bytes per key: four for the converted colour and four for the
                            // level.
                            ShapePathData pathData = new ShapePathData(property, keys.length, 8);
                            ByteSink sink = new ByteSink(pathData.data, true);
                            try {
                                CharsetInfo.init();
                                byte[] buffer = new byte[16];
                                for (int i1 = 0; i1 < keys.length; i1++) {
                                    int colorInt = ColorConverter.toInt(keys[i1].color);
                                    // 32-bit little-endian: a colour int of 0x11223344 is written
                                    // as 0x44, 0x33, 0x22, 0x11. The level below is written the
                                    // same way.
                                    buffer[0] = (byte) colorInt;
                                    buffer[1] = (byte) (colorInt >>> 8);
                                    buffer[2] = (byte) (colorInt >>> 16);
                                    buffer[3] = (byte) (colorInt >>> 24);
                                    sink.write(buffer, 0, 4);

                                    int levelInt = keys[i1].level;
                                    buffer[0] = (byte) levelInt;
                                    buffer[1] = (byte) (levelInt >>> 8);
                                    buffer[2] = (byte) (levelInt >>> 16);
                                    buffer[3] = (byte) (levelInt >>> 24);
                                    sink.write(buffer, 0, 4);
                                }
                            } finally {
                                sink.close();
                            }
                            this.primaryProps.entries.put(pathData.index, pathData);
                            break;
                        }
                        case 408:
                        case 409:
                        case 410:
                        case 411: {
                            RecordList keyList = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            keyList.entries.put(record.index, record);
                            break;
                        }
                        case 412: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 414:
                        case 415:
                        case 416:
                        case 418:
                        case 419:
                        case 420:
                        case 421:
                        case 422:
                        case 423: {
                            // Every id from 414 to 423 except 417 goes to secondaryProps; 417 is
                            // dropped without a message.
                            RecordList target = this.secondaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 417:
                            continue;
                        case 441:
                        case 442:
                            // 441 and 442 feed the secondary group under 447, while 443–447 below
                            // feed the primary group under the same key.
                            this.secondaryFlagsB = mergeFlag(this.secondaryFlagsB, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        case 443:
                        case 444:
                        case 445:
                        case 446:
                        case 447:
                            this.flagsGroup6 = mergeFlag(this.flagsGroup6, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 448–511: colours 448 and 450, string 454, primary integers 449–471 with
                // gaps, secondary integers 473–482, and flags 503–504 (secondary) and 505–511
                // (primary).
                case 448:
                    switch (property) {
                        case 448:
                        case 450: {
                            RecordList target = this.primaryProps;
                            int intValue = ColorConverter.toInt((Color2) value);
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 449:
                        case 451: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 452: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 454:
                            // 454 is stored through addString with no presence check. Ids 453,
                            // 463, 472 and 480 have no case and are logged.
                            this.primaryProps.addString(property, (String) value);
                            continue;
                        case 455:
                        case 456:
                        case 457: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 458: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 459: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 460: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 461: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 462: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 464:
                        case 465: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 466:
                        case 468: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 467:
                        case 469: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 470: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 471: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 473:
                        case 474:
                        case 475:
                        case 476:
                        case 477:
                        case 478:
                        case 479: {
                            // 473–479, 481 and 482 are the secondary-list integers of this block.
                            RecordList target = this.secondaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 481:
                        case 482: {
                            RecordList target = this.secondaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 503:
                        case 504:
                            // 503 and 504 go to secondaryFlagsC and 505–511 to flagsGroup7, both
                            // flushed under key 511 in different lists.
                            this.secondaryFlagsC = mergeFlag(this.secondaryFlagsC, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        case 505:
                        case 506:
                        case 507:
                        case 508:
                        case 509:
                        case 510:
                        case 511:
                            this.flagsGroup7 = mergeFlag(this.flagsGroup7, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 512–575: colours 513 and 514, primary integers 512 and 515–529, secondary
                // integers 530–532, 534–536, 538 and 539, and flags 574 and 575. Ids 533 and 537
                // are logged.
                case 512:
                    switch (property) {
                        case 512: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 513:
                        case 514: {
                            RecordList target = this.primaryProps;
                            int intValue = ColorConverter.toInt((Color2) value);
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 515:
                        case 516:
                        case 517:
                        case 518:
                        case 519:
                        case 520:
                        case 521:
                        case 522:
                        case 523:
                        case 524:
                        case 525:
                        case 526:
                        case 527:
                        case 528:
                        case 529: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 530:
                        case 531:
                        case 532: {
                            // The 530s that reach secondaryProps are 530–532, 534–536, 538 and
                            // 539.
                            RecordList target = this.secondaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 534:
                        case 535:
                        case 536: {
                            RecordList target = this.secondaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 538:
                        case 539: {
                            RecordList target = this.secondaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 574:
                        case 575:
                            // 574 and 575 form flagsGroup8, written under 575.
                            this.flagsGroup8 = mergeFlag(this.flagsGroup8, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 576–639: integers 576–587 and the single flag 639, which becomes its own
                // group under key 639.
                case 576:
                    switch (property) {
                        case 576: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 577:
                        case 578:
                        case 579:
                        case 580:
                        case 581:
                        case 582:
                        case 583:
                        case 584:
                        case 585:
                        case 586:
                        case 587: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 639:
                            this.flagsGroup9 = mergeFlag(this.flagsGroup9, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 640–703: primary 640–648 with 647 as a colour, secondary 649–651 and 653,
                // and flags 700–703 under key 703. Id 652 is logged.
                case 640:
                    switch (property) {
                        case 640:
                        case 641:
                        case 642:
                        case 643:
                        case 644:
                        case 645: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 646: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 647: {
                            RecordList target = this.primaryProps;
                            int intValue = ColorConverter.toInt((Color2) value);
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 648: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 649:
                        case 650:
                        case 651:
                        case 653: {
                            RecordList target = this.secondaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 700:
                        case 701:
                        case 702:
                        case 703:
                            this.flagsGroup10 = mergeFlag(this.flagsGroup10, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 704–767: integers 704–730 to the primary list and flags 763–767 under key
                // 767.
                case 704:
                    switch (property) {
                        case 704:
                        case 705:
                        case 706:
                        case 707:
                        case 708:
                        case 709:
                        case 710:
                        case 711:
                        case 712:
                        case 714:
                        case 715:
                        case 716:
                        case 717:
                        case 718:
                        case 719:
                        case 720:
                        case 721:
                        case 722:
                        case 723:
                        case 724:
                        case 725:
                        case 726:
                        case 727:
                        case 728:
                        case 729:
                        case 730: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 713: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 763:
                        case 764:
                        case 765:
                        case 766:
                        case 767:
                            this.flagsGroup11 = mergeFlag(this.flagsGroup11, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 768–831: primary integers 771–774, secondary integers 777–779, raw bytes
                // 780, 781 dropped, and flags 826–828 and 830 merged into the seeded group.
                case 768:
                    switch (property) {
                        case 771: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 772:
                        case 773:
                        case 774: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 777: {
                            // 777–779 go to secondaryProps.
                            RecordList target = this.secondaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 778: {
                            RecordList target = this.secondaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 779: {
                            RecordList target = this.secondaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        // This record takes its id from the RawDataProperty itself, not from property.
                        case 780: {
                            RecordList target = this.primaryProps;
                            IndexedEntry entry = new RawDataProperty((byte[]) value);
                            target.entries.put(entry.index, entry);
                            break;
                        }
                        case 781:
                            // 781 is accepted and produces nothing, with no log message.
                            break;
                        case 826:
                        case 827:
                        case 828:
                        case 830:
                            // These merge into the group that may already hold the 831 seed. Id
                            // 829 has no case and is logged.
                            this.flagsGroup12 = mergeFlag(this.flagsGroup12, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                // Block 832–895: integers 832–837 and flags 889–895 under key 895.
                case 832:
                    switch (property) {
                        case 832: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 833:
                        case 836:
                        case 837: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 834: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 835: {
                            RecordList target = this.primaryProps;
                            int intValue = (Integer) value;
                            IndexedEntry record = new SimpleProperty(property, intValue);
                            target.entries.put(record.index, record);
                            break;
                        }
                        case 889:
                        case 890:
                        case 891:
                        case 892:
                        case 893:
                        case 894:
                        case 895:
                            this.flagsGroup13 = mergeFlag(this.flagsGroup13, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            logUnknownProperty(property);
                            break;
                    }
                    break;
                case 896:
                    // The whole block 896–959 is delegated; applyTextProperty logs any id of it
                    // that it does not handle.
                    applyTextProperty(property, value);
                    break;
                case 1024:
                    // Block 1024–1087 keeps only 1087, stored as an integer in secondaryProps.
                    if (property == 1087) {
                        RecordList backPrimaryProps = this.secondaryProps;
                        int intValue = (Integer) value;
                        IndexedEntry record = new SimpleProperty(property, intValue);
                        backPrimaryProps.entries.put(record.index, record);
                    } else {
                        logUnknownProperty(property);
                    }
                    break;
                case 1280:
                    // Block 1280–1343, all of which applyGeometryProperty sends to secondaryProps
                    // or logs.
                    applyGeometryProperty(property, value);
                    break;
                case 1728:
                    // Block 1728–1791 keeps only 1791, for secondaryProps.
                    if (property == 1791) {
                        RecordList target = this.secondaryProps;
                        int intValue = (Integer) value;
                        IndexedEntry record = new SimpleProperty(property, intValue);
                        target.entries.put(record.index, record);
                    } else {
                        logUnknownProperty(property);
                    }
                    break;
                case 1792:
                    switch (property) {
                        case 1792: {
                            RecordList target = this.primaryProps;
                            byte[] bytes = (byte[]) value;
                            // Unlike 780, this raw record is given id 1792 explicitly.
                            IndexedEntry entry = new RawDataProperty(1792, bytes);
                            target.entries.put(entry.index, entry);
                            // The two values differ only by 8 (bit 3), which is set when the
                            // context reports it is locked. A derived 1855 record is added with
                            // every 1792.
                            int lockFlags = this.documentContext.isLocked() ? 589833 : 589825;
                            this.primaryProps.addInt(1855, lockFlags);
                            break;
                        }
                        case 1855:
                            // An 1855 from the table is dropped, so it cannot replace the value
                            // derived from 1792.
                            break;
                        default:
                            // Unhandled ids of blocks 1792 and 1920 are logged here with their own
                            // wording, bypassing logUnknownProperty and the ids it keeps silent.
                            this.logger.writeLine(StringUtils.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", property));
                            break;
                    }
                    break;
                case 1920:
                    switch (property) {
                        case 1921:
                        case 1922:
                        case 1923:
                        case 1924:
                        case 1925:
                        case 1926:
                        case 1927:
                        case 1928:
                            // Strings 1921–1928 are stored with no presence check; break here has
                            // the same effect as continue elsewhere.
                            this.primaryProps.addString(property, (String) value);
                            break;
                        case 1980:
                        case 1981:
                        case 1982:
                        case 1983:
                            // 1980–1983 fill flagsGroup15, written under 1983.
                            this.flagsGroup15 = mergeFlag(this.flagsGroup15, ImageDecoder.getFlagId(property), (Boolean) value);
                            break;
                        default:
                            this.logger.writeLine(StringUtils.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", property));
                            break;
                    }
                    break;
                case 1984:
                    // Block 1984–2047; only 1984–1989 are kept.
                    applyDataProperty(property, value);
                    break;
                case 4096:
                    // Block 4096–4159, which derives records under ids in lower blocks.
                    applyPictureProperty(property, value);
                    break;
                default:
                    // Blocks with no case, such as 960–1023, 1088–1279, 1344–1727, 1856–1919,
                    // 2048–4095 and anything from 4160, are logged. logUnknownProperty stays
                    // silent for 4160 and 4161.
                    logUnknownProperty(property);
                    break;
            }
        }

        // Groups are written only after the loop, so each holds every flag of its block wherever
        // those flags sat in the table. Each key is the last id of its block, e.g. 191 = 128 + 63.
        // A group still at 0 writes nothing.
        putFlagGroup(this.primaryProps, 127, this.flagsGroup1);
        putFlagGroup(this.primaryProps, 191, this.flagsGroup2);
        putFlagGroup(this.primaryProps, 255, this.flagsGroup3);
        putFlagGroup(this.primaryProps, 383, this.flagsGroup4);
        putFlagGroup(this.primaryProps, 319, this.flagsGroup5);
        // Keys 319, 447, 511 and 959 are used once in each list, so the two groups sharing a key
        // never collide.
        putFlagGroup(this.secondaryProps, 319, this.secondaryFlagsA);
        putFlagGroup(this.primaryProps, 447, this.flagsGroup6);
        putFlagGroup(this.secondaryProps, 447, this.secondaryFlagsB);
        putFlagGroup(this.primaryProps, 511, this.flagsGroup7);
        putFlagGroup(this.secondaryProps, 511, this.secondaryFlagsC);
        putFlagGroup(this.primaryProps, 575, this.flagsGroup8);
        putFlagGroup(this.primaryProps, 639, this.flagsGroup9);
        putFlagGroup(this.primaryProps, 703, this.flagsGroup10);
        putFlagGroup(this.primaryProps, 767, this.flagsGroup11);
        putFlagGroup(this.primaryProps, 831, this.flagsGroup12);
        putFlagGroup(this.primaryProps, 895, this.flagsGroup13);
        putFlagGroup(this.primaryProps, 959, this.flagsGroup14);
        putFlagGroup(this.secondaryProps, 959, this.secondaryFlagsD);
        // Holds flags from both 1340–1342 and id 4097.
        putFlagGroup(this.secondaryProps, 1343, this.secondaryFlagsE);
        putFlagGroup(this.primaryProps, 1983, this.flagsGroup15);

        // A shape of kind 100 whose table has no 325 gets an empty 325 path. Unlike the table
        // case, no 324 record is added with it.
        if (ctx.getShapeKind() == 100 && !ctx.propertyTable.hasProperty(325)) {
            IndexedEntry record = new ShapePathData(325, new PointPair2[0]);
            this.primaryProps.entries.put(record.index, record);
        }
    }

    /**
     * Block 4096–4159. Many ids are accepted without output. Others derive records under 260–262,
     * 320–323, 390, 453 and 897, or border colours 923–926 in the secondary list. The method reads
     * documentContext and its property table directly, so it relies on load's binding.
     */
    public final void applyPictureProperty(int propertyId, Object value) {
        switch (propertyId) {
            case 1984:
            case 1985:
            case 1986:
            case 1987:
            case 1988:
            case 1989:
                break;
            case 4096:
                break;
            case 4097:
                if (this.documentContext.isPrintable()) {
                    // Uses the literal flag id 1 rather than getFlagId. mergeFlag ORs in 1 << 16 =
                    // 0x10000, so the group is stored under 1343 even when no 1340–1342 id
                    // appears.
                    this.secondaryFlagsE = mergeFlag(this.secondaryFlagsE, 1, true);
                }
                break;
            case 4098:
            case 4099:
                break;
            case 4102: {
                byte[] bytes = (byte[]) value;
                // decodeBlock receives the raw bytes, the context's compression flag, a fixed 255
                // and the logger; its int result is stored under 260.
                int word = ImageDecoder.decodeBlock(bytes, this.documentContext.isCompressed(), 255, this.logger);
                this.primaryProps.addInt(260, word);
                break;
            }
            case 4103: {
                String string = (String) value;
                if (StringUtil.isPresent(string)) {
                    // 4103 is stored as 261 only when the image links to no file. 4104 below stores
                    // 261 in any case, so when both appear the later one in the table wins.
                    if (!((ShapeNode) this.documentContext).getTextDetails().hasSource()) {
                        this.primaryProps.addString(261, string);
                    }
                }
                break;
            }
            case 4104: {
                String text = (String) value;
                if (StringUtil.isPresent(text)) {
                    this.primaryProps.addString(261, text);
                    // The flags combine as follows: 2 by default, 10 with a linked file, and bit 4
                    // added when the image is link only. For example, both together give 14, and
                    // link only alone gives 6.
                    int flags = 2;
                    ShapeNode shapeNode = (ShapeNode) this.documentContext;
                    if (shapeNode.getTextDetails().hasSource()) {
                        flags = 10;
                    }
                    if (shapeNode.getTextDetails().isLinked()) {
                        flags |= 4;
                    }
                    this.primaryProps.addInt(262, flags);
                }
                break;
            }
            case 4106: {
                Border border = (Border) value;
                // Each of 4106–4109 maps to one secondary key from 923 to 926. putColor writes
                // nothing when the border lacks PRESENT. Table values for 923–926 are ignored in
                // applyTextProperty, so these are their only source.
                putColor(this.secondaryProps, 923, border);
                break;
            }
            case 4107: {
                Border border2 = (Border) value;
                putColor(this.secondaryProps, 924, border2);
                break;
            }
            case 4108: {
                Border border3 = (Border) value;
                putColor(this.secondaryProps, 925, border3);
                break;
            }
            case 4109: {
                Border border4 = (Border) value;
                putColor(this.secondaryProps, 926, border4);
                break;
            }
            case 4110: {
                // 4122 is read straight from the table as the third decodeBlock argument, so the
                // result does not depend on where 4110 and 4122 sit in the table. 4122 itself
                // produces nothing below.
                int int1 = (Integer) this.documentContext.propertyTable.getProperty(4122);
                byte[] bytes2 = (byte[]) value;
                int word2 = ImageDecoder.decodeBlock(bytes2, this.documentContext.isCompressed(), int1, this.logger);
                this.primaryProps.addInt(390, word2);
                break;
            }
            case 4111: {
                // Same as 4110 but with 4121 as the argument, stored under 453.
                int int2 = (Integer) this.documentContext.propertyTable.getProperty(4121);
                byte[] bytes3 = (byte[]) value;
                int word3 = ImageDecoder.decodeBlock(bytes3, this.documentContext.isCompressed(), int2, this.logger);
                this.primaryProps.addInt(453, word3);
                break;
            }
            case 4112:
            case 4113:
            case 4114:
            case 4115:
            case 4116:
                break;
            case 4117:
                break;
            case 4118:
            case 4119:
            case 4120:
                break;
            case 4121:
            // 4121 and 4122 are used only through the lookups in 4110 and 4111.
            case 4122:
                break;
            case 4124:
            case 4129:
            case 4130:
            case 4131:
            case 4132:
                break;
            case 4125:
                // 4125–4128 are skipped entirely when the context reports isNone; otherwise they
                // map to 320–323.
                if (!this.documentContext.isNone()) {
                    this.primaryProps.addInt(320, (Integer) value);
                }
                break;
            case 4126:
                if (!this.documentContext.isNone()) {
                    this.primaryProps.addInt(321, (Integer) value);
                }
                break;
            case 4127:
                if (!this.documentContext.isNone()) {
                    int shiftX = this.documentContext.getAttributes().getShiftX();
                    // The context's x shift is added, e.g. a value of 100 with shiftX 20 stores
                    // 120 under 322.
                    this.primaryProps.addInt(322, ((Integer) value).intValue() + shiftX);
                }
                break;
            case 4128:
                if (!this.documentContext.isNone()) {
                    int shiftY = this.documentContext.getAttributes().getShiftY();
                    // Same as 4127 for y: 100 with shiftY -30 stores 70 under 323.
                    this.primaryProps.addInt(323, ((Integer) value).intValue() + shiftY);
                }
                break;
            case 4140:
            case 4141:
            case 4142:
            case 4143:
            case 4144:
            case 4145:
            case 4146:
                break;
            case 4154:
            case 4155:
            case 4156:
                break;
            case 4157:
                // 4157 fills 897 only when the table has no 897 of its own; if it does,
                // applyTextProperty builds 897 from that entry instead. Here the value comes first
                // and the full name second, while the 897 case passes the name first and the value
                // second.
                if (!this.documentContext.propertyTable.hasProperty(897)) {
                    String digest = RenderContext.buildAccessibleText((String) value, this.documentContext.getFullName());
                    if (StringUtil.isPresent(digest)) {
                        // Nothing is stored when the built text is not present.
                        this.primaryProps.addString(897, digest);
                    }
                }
                break;
            default:
                logUnknownProperty(propertyId);
                break;
        }

    }

    /**
     * Stores 1984–1989 as integers in secondaryProps and logs any other id of block 1984–2047.
     */
    public final void applyDataProperty(int propertyId, Object value) {
        switch (propertyId) {
            case 1984:
            case 1985:
            case 1986:
            case 1987:
            case 1988:
            case 1989: {
                RecordList backPrimaryProps = this.secondaryProps;
                int intValue = (Integer) value;
                IndexedEntry record = new SimpleProperty(propertyId, intValue);
                backPrimaryProps.entries.put(record.index, record);
                break;
            }
            default:
                logUnknownProperty(propertyId);
                break;
        }

    }

    /**
     * Block 1280–1343; every record goes to secondaryProps. 1340–1342 are flags folded into
     * secondaryFlagsE, and 1343 falls to logUnknownProperty, which stays silent for it.
     */
    public final void applyGeometryProperty(int propertyId, Object value) {
        switch (propertyId) {
            case 1280: {
                int intValue = (Integer) value;
                // -1 for 1280 means no record; any other value, including 0, is stored.
                if (intValue != -1) {
                    RecordList targetList = this.secondaryProps;
                    IndexedEntry record = new SimpleProperty(propertyId, intValue);
                    targetList.entries.put(record.index, record);
                }
                break;
            }
            case 1281: {
                RecordList targetList = this.secondaryProps;
                int intValue5 = (Integer) value;
                IndexedEntry record3 = new SimpleProperty(propertyId, intValue5);
                targetList.entries.put(record3.index, record3);
                break;
            }
            case 1284: {
                IntTriple2[] triples = (IntTriple2[]) value;
                // The declared width of 12 goes with the three values written per triple.
                ShapePathData pathData = new ShapePathData(propertyId, triples.length, 12);
                ByteSink sink = new ByteSink(pathData.data, true);
                try {
                    CanvasWrapper wrapper = new CanvasWrapper(sink);
                    for (int il = 0; il < triples.length; il++) {
                        wrapper.writeValue(triples[il].primary);
                        wrapper.writeValue(triples[il].secondary);
                        wrapper.writeValue(triples[il].tertiary);
                    }
                } finally {
                    sink.close();
                }
                this.secondaryProps.entries.put(pathData.index, pathData);
                break;
            }
            case 1285:
            case 1286:
            case 1287: {
                RecordList targetList = this.secondaryProps;
                int intValue3 = (Integer) value;
                IndexedEntry record1 = new SimpleProperty(propertyId, intValue3);
                targetList.entries.put(record1.index, record1);
                break;
            }
            case 1288: {
                int[] values = (int[]) value;
                // 1288 passes its int array whole to ShapePathData.
                ShapePathData pathData = new ShapePathData(propertyId, values);
                this.secondaryProps.entries.put(pathData.index, pathData);
                break;
            }
            case 1289: {
                RecordList targetList = this.secondaryProps;
                int intValue = (Integer) value;
                IndexedEntry record = new SimpleProperty(propertyId, intValue);
                targetList.entries.put(record.index, record);
                break;
            }
            default:
                // Flag ids are matched in this nested switch once none of the direct cases
                // applies.
                switch (propertyId) {
                    case 1340:
                    case 1341:
                    case 1342:
                        this.secondaryFlagsE = mergeFlag(this.secondaryFlagsE, ImageDecoder.getFlagId(propertyId), (Boolean) value);
                        break;
                    default:
                        logUnknownProperty(propertyId);
                        break;
                }
                break;
        }

    }

    /**
     * Block 896–959. Strings are stored only when StringUtil.isPresent accepts them, and 898
     * builds its record from the context rather than from the value. Booleans go to flagsGroup14
     * (primary) or secondaryFlagsD (secondary), both under key 959.
     */
    public final void applyTextProperty(int propertyId, Object value) {
        switch (propertyId) {
            case 896:
            case 909: {
                String text = (String) value;
                if (StringUtil.isPresent(text)) {
                    this.primaryProps.addString(propertyId, text);
                }
                break;
            }
            case 897: {
                String base = documentContext.getName();
                // 897 combines the context's name with the value; nothing is stored when the
                // result is not present.
                String str = RenderContext.buildAccessibleText(base, (String) value);
                if (StringUtil.isPresent(str)) {
                    primaryProps.addString(propertyId, str);
                }
                break;
            }
            case 898:
                // 898 ignores its value. Hidden contexts and contexts without a title get no
                // record. Otherwise the address and sub-address are both parsed from the title and
                // paired with the alt text.
                if (!documentContext.isHidden()) {
                    if (StringUtil.isPresent(documentContext.getTitle())) {
                        IndexedEntry b = new PointRecord(propertyId, HyperlinkAddress.extractAddress(documentContext.getTitle()), HyperlinkAddress.extractSubAddress(documentContext.getTitle()), documentContext.getAltText());
                        primaryProps.entries.put(b.index, b);
                    }
                }
                break;
            case 899: {
                PointPair2[] pairs = (PointPair2[]) value;
                // 899 passes its PointPair2 array to ShapePathData unchanged.
                ShapePathData ar = new ShapePathData(propertyId, pairs);
                this.primaryProps.entries.put(ar.index, ar);
                break;
            }
            case 900:
            case 901:
            case 902:
            case 903: {
                RecordList ab = this.primaryProps;
                int intValue6 = (Integer) value;
                IndexedEntry an = new SimpleProperty(propertyId, intValue6);
                ab.entries.put(an.index, an);
                break;
            }
            case 904:
                // 904 is accepted and produces nothing.
                break;
            case 910:
            case 922: {
                String backProps = (String) value;
                if (StringUtil.isPresent(backProps)) {
                    this.secondaryProps.addString(propertyId, backProps);
                }
                break;
            }
            case 911: {
                RecordList backPrimaryProps = this.secondaryProps;
                int intValue = (Integer) value;
                IndexedEntry record = new SimpleProperty(propertyId, intValue);
                backPrimaryProps.entries.put(record.index, record);
                break;
            }
            case 912: {
                RecordList backPrimaryProps = this.secondaryProps;
                int intValue5 = (Integer) value;
                IndexedEntry record1 = new SimpleProperty(propertyId, intValue5);
                backPrimaryProps.entries.put(record1.index, record1);
                break;
            }
            case 913: {
                int intValue3 = (Integer) value;
                int storedValue = intValue3;
                // -1 is stored as 1 and every other value is kept, e.g. -1 gives 1 and 5 gives 5.
                if (intValue3 == -1) {
                    storedValue = 1;
                }
                RecordList targetList = this.secondaryProps;
                IndexedEntry record2 = new SimpleProperty(propertyId, storedValue);
                targetList.entries.put(record2.index, record2);
                break;
            }
            case 914: {
                RecordList targetList = this.secondaryProps;
                int intValue4 = (Integer) value;
                IndexedEntry record3 = new SimpleProperty(propertyId, intValue4);
                targetList.entries.put(record3.index, record3);
                break;
            }
            case 915: {
                RecordList targetList = this.secondaryProps;
                int intValue2 = (Integer) value;
                IndexedEntry record4 = new SimpleProperty(propertyId, intValue2);
                targetList.entries.put(record4.index, record4);
                break;
            }
            case 916: {
                RecordList targetList = this.secondaryProps;
                int intValue7 = (Integer) value;
                IndexedEntry record5 = new SimpleProperty(propertyId, intValue7);
                targetList.entries.put(record5.index, record5);
                break;
            }
            case 919: {
                String string = (String) value;
                if (StringUtil.isPresent(string)) {
                    this.secondaryProps.addString(propertyId, string);
                }
                break;
            }
            case 920: {
                RecordList targetList = this.secondaryProps;
                int intValue = (Integer) value;
                IndexedEntry record = new SimpleProperty(propertyId, intValue);
                targetList.entries.put(record.index, record);
                break;
            }
            case 923:
            case 924:
            case 925:
            case 926:
                // Table values for 923–926 are dropped; applyPictureProperty writes these keys
                // from 4106–4109.
                break;
            case 944:
            case 945:
            case 946:
            case 947:
            case 950:
            case 951:
            case 952:
                // 949 is not in this list and is logged as unknown.
                this.secondaryFlagsD = mergeFlag(this.secondaryFlagsD, ImageDecoder.getFlagId(propertyId), (Boolean) value);
                break;
            case 948: {
                boolean enabled = (Boolean) value;
                this.secondaryFlagsD = mergeFlag(this.secondaryFlagsD, ImageDecoder.getFlagId(propertyId), enabled);
                if (enabled) {
                    // When 948 is true, the width and height converted by
                    // GraphicsUtils.toTwentieths are stored as 917 and 918. False only updates the
                    // flag. No other case produces 917 or 918.
                    this.secondaryProps.addInt(917, GraphicsUtils.toTwentieths(this.documentContext.getWidth()));
                    this.secondaryProps.addInt(918, GraphicsUtils.toTwentieths(this.documentContext.getHeight()));
                }
                break;
            }
            case 953:
            case 955:
            case 956:
            case 957:
            case 958:
            case 959: {
                // 953 and 955–959 always update flagsGroup14.
                int flagId9 = ImageDecoder.getFlagId(propertyId);
                boolean flagVal9 = (Boolean) value;
                this.flagsGroup14 = mergeFlag(this.flagsGroup14, flagId9, flagVal9);
                break;
            }
            case 954:
                // When the context is compressed, 954 is ignored entirely, so its bit is neither
                // set nor marked in flagsGroup14's high word.
                if (!this.documentContext.isCompressed()) {
                    int flagId8 = ImageDecoder.getFlagId(propertyId);
                    boolean flagVal8 = (Boolean) value;
                    this.flagsGroup14 = mergeFlag(this.flagsGroup14, flagId8, flagVal8);
                }
                break;
            default:
                logUnknownProperty(propertyId);
                break;
        }

    }

    /**
     * Writes the group only when its high word is non-zero, that is, after at least one mergeFlag
     * with a non-zero id below 1 << 16. Example: one false flag with id 4 ORs 0x40000 into the
     * high word, so the group is still written and an explicit false is kept.
     */
    public static void putFlagGroup(RecordList target, int key, int flagGroup) {
        if ((flagGroup & 0xFFFF0000) != 0) {
            IndexedEntry entry = new SimpleProperty(key, flagGroup);
            target.entries.put(entry.index, entry);
        }
    }

    /**
     * Stores the border's colour, converted by ColorConverter, only when the border has PRESENT;
     * otherwise no record is made.
     */
    public static void putColor(RecordList target, int key, Border border) {
        if (border.has(Border.PRESENT)) {
            int word = ColorConverter.toInt(border.getColor());
            IndexedEntry entry = new SimpleProperty(key, word);
            target.entries.put(entry.index, entry);
        }
    }

    // Updates the flag bit and also records the flag in the high word.
    public static int mergeFlag(int flagBits, int flagId, boolean on) {
        // The high word receives flagId whatever on is, marking the flag as given. Bits of flagId
        // above 15 are shifted out of the int.
        int bits = BitOps.setFlag(flagBits, flagId, on);
        bits |= flagId << 16;
        return bits;
    }

    public final void logUnknownProperty(int id) {
        // Ids 1343, 4160 and 4161 are passed over without a message; every other id reaches the
        // logger.
        if (id != 1343 && id != 4160 && id != 4161) {
            this.logger.writeLine(StringUtils.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", id));
            StringUtils.format("Unknown shape property id:{0}.", id);
        }
    }
}
