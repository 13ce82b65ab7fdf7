/*
 * Converts between a tree of OfficeArt records and the renderer's node tree, in both directions.
 * On the reading side, convertRecord walks a group container recursively. It builds an Actor for
 * each group and a ShapeNode for each leaf, and applyRecordProperties fills each node from its
 * bounds, info, rectangle and property-table records. On the writing side, createShapeRecord
 * recurses over an Actor's children, and convertShape emits the records for one node, with
 * ShapePropertyParser filling the property tables. Every node and helper shares the one
 * RenderContext2 given to the constructor, which supplies the parent for new nodes, the warning
 * sink and the pendingIds map. Connector rules travel separately through that context's
 * drawingData container: convertShape appends them and createShapeNode finds them again by shape
 * id.
 */
package app.document;

import app.render.BitOps;
import app.render.ByteReader;
import app.render.ByteSink;
import app.render.ByteUtil;
import app.document.util.CollectionUtil;
import app.render.ColorValue;
import app.render.LinkUtil;
import app.render.StringUtils;

/**
 * Holds no per-call state of its own beyond the property reader's working fields, so one instance
 * can convert many records as long as the calls do not overlap.
 */
public final class EscherConverter {
    /**
     * The shared context: parent becomes the parent of every node created here, drawingData is the
     * container for connector rules, and warnings, pendingIds and writeLine receive diagnostics
     * and pending values from both directions of conversion.
     */
    public RenderContext2 _context;
    /**
     * Used only on the writing side, by convertShape, to fill the primary and secondary property
     * tables from a node's properties.
     */
    public ShapePropertyParser _shapeBuilder;
    /**
     * Used only on the reading side. Its shape, shapeRecord and table fields are overwritten each
     * time applyRecordProperties reaches a property-table record, so they describe only the table
     * currently being read.
     */
    public ShapePropertyReader _propertyReader;

    /**
     * Both helpers get the same context instance as this converter, so warnings and log lines from
     * parsing and writing land in one place.
     */
    public EscherConverter(RenderContext2 renderContext2) {
        this._context = renderContext2;
        this._shapeBuilder = new ShapePropertyParser(renderContext2);
        this._propertyReader = new ShapePropertyReader(renderContext2);
    }

    /**
     * Recursive reader. A record of type 61443 is treated as a group and becomes an Actor, a
     * record of type 61444 becomes a ShapeNode through createShapeNode, and any other type throws.
     * For example, a group whose children are [groupInfo, shapeA, innerGroup] yields an Actor with
     * two children, the second of them itself an Actor.
     */
    public final RenderContext convertRecord(DataBlock record) {
        if (record.header.recordType != 61443) {
            if (record.header.recordType == 61444) {
                return createShapeNode((CombinedRecord) record);
            }
            throw new IllegalStateException("Unknown escher record type in a group container.");
        }
        // Precondition: child 0 of a group container is the CombinedRecord that describes the
        // group itself, and the cast throws if it is anything else. createShapeRecord writes
        // groups in exactly this layout.
        GroupContainerRecord groupRecord = (GroupContainerRecord) record;
        // The Actor is created with the context's parent rather than with an enclosing Actor.
        // Nesting comes only from the addChild call made by the caller one level up.
        Actor actor = new Actor(this._context.parent);
        applyRecordProperties((CombinedRecord) groupRecord.getChild(0), actor);
        // The loop starts at 1 because child 0 has already been consumed as the group's own
        // description. A container that holds only that record produces an Actor with no children.
        for (int i = 1; i < groupRecord.getChildCount(); i++) {
            actor.addChild(convertRecord(groupRecord.getChild(i)));
        }
        return actor;
    }

    /**
     * Writing-side counterpart of convertRecord. The caller chooses the placement for the top node
     * only, and every member of a group is written with placement 2, which makes convertShape set
     * flag bit 2 and emit a rectangle anchor for it.
     */
    public final ContainerNode2 createShapeRecord(RenderContext renderContext, int placement) {
        ContainerNode2 containerRecord;
        // A node reporting isNone() is treated as a group here, and the cast to Actor relies on
        // that. convertShape uses the same test to decide whether to emit a bounds record and
        // which flag bits to set.
        if (renderContext.isNone()) {
            Actor actor = (Actor) renderContext;
            containerRecord = new GroupContainerRecord();
            // The group's own combined record is added first, so it becomes child 0, which is the
            // layout convertRecord expects when it reads the container back.
            CombinedRecord shapeRecord = convertShape(actor, placement);
            CollectionUtil.add(containerRecord.children.items, shapeRecord);
            // Walks the Actor's sibling chain from firstChild through nextSibling and casts each
            // node to RenderContext. A child that is itself a group recurses into a nested
            // container, so the record tree mirrors the node tree depth for depth.
            for (Node2 containerItem = actor.firstChild; containerItem != null; containerItem = containerItem.nextSibling) {
                ContainerNode2 childRecord = createShapeRecord((RenderContext) containerItem, 2);
                CollectionUtil.add(containerRecord.children.items, childRecord);
            }
        } else {
            // A leaf node needs no container. Its CombinedRecord is returned directly and serves
            // as the ContainerNode2 result.
            containerRecord = convertShape(renderContext, placement);
        }
        return containerRecord;
    }

    /**
     * Builds the combined record for one shape, in this order: bounds (groups only), shape record,
     * property tables, anchor, client data, textbox. The connector rule of property
     * 4156 is also appended to the drawing's solver container.
     */
    public final CombinedRecord convertShape(RenderContext renderContext, int placement) {
        CombinedRecord combinedRecord = new CombinedRecord();
        // Only groups get a bounds record. The packed offset and size are copied unchanged, and
        // applyRecordProperties restores them with setOffsetPacked and setSizePacked, so the
        // packed form must stay the same on both sides.
        if (renderContext.isNone()) {
            BoundsRecord boundsRecord = new BoundsRecord();
            boundsRecord.offset = renderContext.getOffsetPacked();
            boundsRecord.size = renderContext.getSizePacked();
            CollectionUtil.add(combinedRecord.children.items, boundsRecord);
        }
        InfoRecord shapeRecord = new InfoRecord();
        // The layout index written here is read back by applyRecordProperties through
        // setLayoutIndex. It is also the key used in pendingIds and the value stored beside a
        // connector rule below.
        shapeRecord.layoutIndex = renderContext.getLayoutIndex();
        // Mapping of shape kind to record instance: -2 writes 75, -1 writes 0, 201 writes 75, and
        // every other kind is written unchanged. On reading, flag 1 gives kind -1 and flag 0x10
        // gives kind -2; otherwise the instance is used. So a kind 201 shape without those flags
        // reads back as kind 75.
        int shapeKind = renderContext.getShapeKind();
        if (shapeKind != -2) {
            if (shapeKind == -1) {
                shapeRecord.header.instance = 0;
            } else {
                shapeRecord.header.instance = shapeKind != 201 ? renderContext.getShapeKind() : 75;
            }
        } else {
            shapeRecord.header.instance = 75;
        }
        // Each setFlag call sets or clears one bit according to its condition. Bit 1 marks groups
        // and bit 2048 (0x800) marks non-groups, so exactly one of the two is set on every record.
        // The reading side tests 0x800 when it handles property 769, and it tests bits 1 and 0x10
        // to recover the shape kind.
        shapeRecord.flags = BitOps.setFlag(shapeRecord.flags, 1, renderContext.isNone());
        // Bit 1024 is set only for placement 0 and bit 2 only for placement 2. Placements 1 and 3
        // set neither, and placement 3 is instead recognised below by the client anchor value it
        // gets.
        shapeRecord.flags = BitOps.setFlag(shapeRecord.flags, 1024, placement == 0);
        shapeRecord.flags = BitOps.setFlag(shapeRecord.flags, 2, placement == 2);
        shapeRecord.flags = BitOps.setFlag(shapeRecord.flags, 256, renderContext.hasNoGeometryType());
        // Bit 16 (0x10) needs both a special kind and a visible shape. A hidden special shape is
        // written without it, so on reading it is not given kind -2.
        boolean special = renderContext.isSpecialKind() && !renderContext.isHidden();
        shapeRecord.flags = BitOps.setFlag(shapeRecord.flags, 16, special);
        shapeRecord.flags = BitOps.setFlag(shapeRecord.flags, 2048, !renderContext.isNone());
        // Bit 512 is set on every record this method writes, whatever the node.
        shapeRecord.flags = BitOps.setFlag(shapeRecord.flags, 512, true);
        // getZoom returns a flip type from 0 to 3: 0 is no flip, 1 is horizontal, 2 is vertical
        // and 3 is both. applyRecordProperties rebuilds the same number and stores it with
        // setZoom. Any other value throws after the flags are already set, and the partly built
        // record is then never returned.
        int zoom = renderContext.getZoom();
        if (zoom == 0) {
            shapeRecord.setFlipH(false);
            shapeRecord.setFlipV(false);
        } else if (zoom == 1) {
            shapeRecord.setFlipH(true);
            shapeRecord.setFlipV(false);
        } else if (zoom == 2) {
            shapeRecord.setFlipH(false);
            shapeRecord.setFlipV(true);
        } else if (zoom == 3) {
            shapeRecord.setFlipH(true);
            shapeRecord.setFlipV(true);
        } else {
            throw new IllegalStateException("Unknown flip type.");
        }
        CollectionUtil.add(combinedRecord.children.items, shapeRecord);
        // The boolean argument separates the primary table (false) from the secondary table
        // (true). load fills both in a single call, so the parser decides which property goes to
        // which table.
        OfficeArtPropertiesRecord primaryTable = new OfficeArtPropertiesRecord(false);
        OfficeArtPropertiesRecord secondaryTable = new OfficeArtPropertiesRecord(true);
        // load runs only after every flag and flip on shapeRecord has been set, so the skipsAnchor
        // result it receives is the same one that decides below whether an anchor record is
        // written.
        this._shapeBuilder.load(renderContext, primaryTable.properties, secondaryTable.properties, shapeRecord.skipsAnchor());
        // A table with no entries is left out of the record altogether. The reader therefore sees
        // zero, one or two property records per shape and handles each in its turn.
        if (primaryTable.properties.entries.size > 0) {
            CollectionUtil.add(combinedRecord.children.items, primaryTable);
        }
        if (secondaryTable.properties.entries.size > 0) {
            CollectionUtil.add(combinedRecord.children.items, secondaryTable);
        }
        // Placement 3 writes only a client anchor holding Integer.MIN_VALUE. No anchor, client
        // data or textbox record follows, but a connector rule is still appended below.
        if (placement == 3) {
            IntRecord2 clientAnchorRecord = new IntRecord2();
            clientAnchorRecord.value = Integer.MIN_VALUE;
            CollectionUtil.add(combinedRecord.children.items, clientAnchorRecord);
        } else {
            // When skipsAnchor is true, no anchor record of either kind is written, although
            // client data and a possible textbox still follow.
            if (!shapeRecord.skipsAnchor()) {
                DataBlock anchorRecord;
                // Bit 2 was set above only for placement 2, which createShapeRecord uses for every
                // member of a group. Members therefore get a rectangle anchor taken from
                // RotatedRect.fromShape, and other placements get an empty client anchor. The int casts
                // truncate the anchor edges.
                if ((shapeRecord.flags & 2) != 0) {
                    RectangleRecord rectangleRecord = new RectangleRecord();
                    anchorRecord = rectangleRecord;
                    RotatedRect childAnchor = RotatedRect.fromShape(renderContext);
                    rectangleRecord.x1 = (int) childAnchor.left;
                    rectangleRecord.y1 = (int) childAnchor.top;
                    // Width and height are differences of truncated edges, not truncated
                    // differences. For left 10.7 and right 30.2, x1 becomes 10 and width becomes
                    // 30 - 10 = 20. applyRecordProperties later turns x1 plus width back into a
                    // right edge of 30.
                    rectangleRecord.width = (int) childAnchor.right - rectangleRecord.x1;
                    rectangleRecord.height = (int) childAnchor.bottom - rectangleRecord.y1;
                } else {
                    anchorRecord = new IntRecord2();
                }
                CollectionUtil.add(combinedRecord.children.items, anchorRecord);
            }
            // Every shape outside placement 3 gets a client data record whose value is fixed at 1.
            CounterRecord clientDataRecord = new CounterRecord();
            clientDataRecord.value = 1;
            CollectionUtil.add(combinedRecord.children.items, clientDataRecord);
            // Property 128 must be present as an Integer, because it is unboxed directly. A value
            // of 0 means no textbox record, and any other value is copied into the textbox record.
            // On reading, id 128 is among the plain integer ids stored by the 128 group.
            if (((Integer) renderContext.getProperty(128)).intValue() != 0) {
                OfficeArtSimpleRecord textboxRecord = new OfficeArtSimpleRecord();
                textboxRecord.value = (Integer) renderContext.getProperty(128);
                CollectionUtil.add(combinedRecord.children.items, textboxRecord);
            }
        }
        // A connector's rule is not stored in the shape's own records. It goes into the drawing's
        // solver container as a separate record, together with the shape's layout index.
        LinkRule shapeBounds = (LinkRule) renderContext.properties.get(4156);
        if (shapeBounds != null) {
            DrawingData drawingData = this._context.drawingData;
            int layoutIndex = renderContext.getLayoutIndex();
            ContainerNode2 drawingGroup = drawingData;
            // The id is one more than the solver container's child count, taken before this record is
            // added. A solver container that already holds 3 children gives the new rule record the
            // number 4. The number counts every child of the group, not only bounds records.
            // drawingData must be set whenever a shape carries property 4156.
            int nextIndex = drawingGroup.getChildCount() + 1;
            // Each call appends a new record and never replaces an older one, so converting the
            // same shape twice leaves two rule records in the container. createShapeNode's scan
            // stops at the first record whose id matches.
            ShapeBoundsRecord shapeBoundsRecord = new ShapeBoundsRecord(nextIndex, layoutIndex, shapeBounds);
            CollectionUtil.add(drawingGroup.children.items, shapeBoundsRecord);
        }
        return combinedRecord;
    }

    /**
     * Builds a leaf node from its combined record and then reattaches any connector rule stored
     * for it in the drawing's solver container.
     */
    public final ShapeNode createShapeNode(CombinedRecord combinedRecord) {
        LinkRule shapeBounds;
        ShapeNode shapeNode = new ShapeNode(this._context.parent);
        applyRecordProperties(combinedRecord, shapeNode);
        // Property 4124 must be present as an Integer once applyRecordProperties has run, because
        // it is unboxed here. It is the id compared against each ShapeBoundsRecord's shapeId.
        int shapeId = (Integer) shapeNode.properties.get(4124);
        DrawingData drawingData = this._context.drawingData;
        // With no drawingData in the context, the solver container is skipped and the node keeps
        // only what its own records supplied.
        if (drawingData != null) {
            ContainerNode2 drawingGroup = drawingData;
            int i = 0;
            // This is a linear scan of the solver container. The first ShapeBoundsRecord whose
            // shapeId matches wins, and records of other kinds are passed over. If nothing
            // matches, property 4156 stays unset instead of being stored as null.
            while (true) {
                if (i >= drawingGroup.getChildCount()) {
                    shapeBounds = null;
                    break;
                }
                DataBlock child = drawingGroup.children.get(i);
                if (child instanceof ShapeBoundsRecord) {
                    ShapeBoundsRecord boundsRecord = (ShapeBoundsRecord) child;
                    if (boundsRecord.shapeId == shapeId) {
                        // A new LinkRule is built from the record's four edge fields, so the node
                        // does not share an object with the record.
                        shapeBounds = new LinkRule(boundsRecord.left, boundsRecord.top, boundsRecord.right, boundsRecord.bottom);
                        break;
                    }
                }
                i++;
            }
            if (shapeBounds != null) {
                shapeNode.properties.put(4156, shapeBounds);
            }
        }
        return shapeNode;
    }

    /**
     * Applies one combined record to a node in the order its children appear. A rectangle anchor
     * is only remembered during the loop and applied after every other child. Children of types
     * not listed, such as client anchor, client data and textbox records, are passed over without
     * a warning.
     */
    public final void applyRecordProperties(CombinedRecord combinedRecord, RenderContext renderContext) {
        RectangleRecord rectangleRecord = null;
        for (int i = 0; i < combinedRecord.getChildCount(); i++) {
            DataBlock record = combinedRecord.getChild(i);
            // A null child is reported as a warning and skipped, and the remaining children are
            // still applied.
            if (record == null) {
                XmlUtil.reportFormatted(this._context.warnings, 16777216, 10, "Invalid OfficeArt record found, ignored.");
            } else {
                int recordType = record.header.recordType;
                if (recordType == 61455) {
                    // If more than one rectangle record is present, only the last one is kept.
                    rectangleRecord = (RectangleRecord) record;
                } else if (recordType == 61449) {
                    BoundsRecord boundsRecord = (BoundsRecord) record;
                    // The packed offset and size are restored exactly as convertShape copied them
                    // out.
                    renderContext.setOffsetPacked(boundsRecord.offset);
                    renderContext.setSizePacked(boundsRecord.size);
                } else if (recordType == 61450) {
                    InfoRecord shapeRecord = (InfoRecord) record;
                    renderContext.setLayoutIndex(shapeRecord.layoutIndex);
                    // Flag 1 takes priority over flag 0x10. Flags 0x11 give kind -1, flags 0x10
                    // give -2, and when neither bit is set the record's instance becomes the kind.
                    renderContext.setShapeKind((shapeRecord.flags & 1) != 0 ? -1
                            : (shapeRecord.flags & 0x10) != 0 ? -2 : shapeRecord.header.instance);
                    // Flip bits: 0x40 and 0x80 map back to flip types 1, 2 and 3 (both).
                    boolean flipH = (shapeRecord.flags & 0x40) != 0;
                    boolean flipV = (shapeRecord.flags & 0x80) != 0;
                    int flipType;
                    if (flipH && flipV) {
                        flipType = 3;
                    } else if (flipH) {
                        flipType = 1;
                    } else if (flipV) {
                        flipType = 2;
                    } else {
                        flipType = 0;
                    }
                    // Mirror of the flip switch in convertShape: for example, a record with only
                    // 0x80 set gives flip type 2.
                    renderContext.setZoom(flipType);
                } else if (recordType == 61451 || recordType == 61730) {
                    // Record types 61451 and 61730 are both read as property tables and handled by
                    // the same code. Both update the same node, so when both are present, a later
                    // entry for an id overwrites an earlier one.
                    ShapePropertyReader reader = this._propertyReader;
                    RecordList table = ((OfficeArtPropertiesRecord) record).properties;
                    // The info record is fetched through getInfo rather than from a position in
                    // the children, so the table need not come after it. It is used by property
                    // 769 and by the kind-100 check after the loop.
                    InfoRecord shapeRecord = combinedRecord.getInfo();
                    reader.shape = renderContext;
                    reader.shapeRecord = shapeRecord;
                    reader.table = table;
                    // Entries are visited by position through valueAt. The 261 case also looks up
                    // entry 262 by key, so the table serves as both an ordered list and a map from
                    // id to entry.
                    for (int index = 0; index < table.entries.size; index++) {
                        IndexedEntry entry = (IndexedEntry) table.entries.valueAt(index);
                        int id = entry.index;
                        // Clearing the low six bits groups ids in blocks of 64. Id 261 falls in
                        // group 256, and id 383 falls in group 320. In most groups the last id
                        // (127, 191, 255, 319 and so on) is a packed boolean entry whose value is
                        // spread over several ids through applyFlag.
                        int group = id & ~0x3f;
                        switch (group) {
                            // In group 0 only id 4 is kept, as an Integer, and ids 0 to 63 other
                            // than 4 are reported as unknown.
                            case 0: {
                                // In these scalar groups the entry's value is read before the id
                                // is tested, so it is taken even for ids that end up reported and
                                // dropped.
                                int value = entry.count();
                                if (id != 4) {
                                    reader.reportUnknown(id);
                                } else {
                                    reader.shape.properties.put(id, Integer.valueOf(value));
                                }
                                break;
                            }
                            case 64: {
                                int value = entry.count();
                                if (id != 127) {
                                    reader.reportUnknown(id);
                                } else {
                                    // applyFlag gets the whole packed value once per listed id, so
                                    // selecting the bit for each id happens inside applyFlag, not
                                    // here. Ids 119 to 127 all receive the same value 127's entry
                                    // held.
                                    ShapePropertyReader.applyFlag(reader.shape, 119, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 120, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 121, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 122, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 123, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 124, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 125, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 126, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 127, value);
                                }
                                break;
                            }
                            case 128: {
                                int value = entry.count();
                                if (id != 191) {
                                    // Ids 128 to 141 are stored as plain Integers. Id 128 among
                                    // them is what convertShape reads back as the textbox value.
                                    // Id 142 is reported as skipped, and ids 143 to 190 as
                                    // unknown.
                                    switch (id) {
                                        case 128:
                                        case 129:
                                        case 130:
                                        case 131:
                                        case 132:
                                        case 133:
                                        case 134:
                                        case 135:
                                        case 136:
                                        case 137:
                                        case 138:
                                        case 139:
                                        case 140:
                                        case 141:
                                            reader.shape.properties.put(id, Integer.valueOf(value));
                                            break;
                                        case 142:
                                            reader.reportSkipped(id);
                                            break;
                                        default:
                                            reader.reportUnknown(id);
                                            break;
                                    }
                                } else {
                                    // Id 191's packed value is spread over ids 187 to 191.
                                    ShapePropertyReader.applyFlag(reader.shape, 187, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 188, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 189, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 190, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 191, value);
                                }
                                break;
                            }
                            case 192: {
                                int value = entry.count();
                                if (id == 255) {
                                    // Id 255 spreads one packed value over all sixteen ids from
                                    // 240 to 255.
                                    ShapePropertyReader.applyFlag(reader.shape, 240, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 241, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 242, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 243, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 244, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 245, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 246, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 247, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 248, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 249, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 250, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 251, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 252, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 253, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 254, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 255, value);
                                } else {
                                    switch (id) {
                                        case 192:
                                        case 193:
                                        case 197: {
                                            // Ids 192, 193 and 197 are stored only when the entry
                                            // is a TextProperty. Other entry types are dropped
                                            // without a report.
                                            TextProperty stringRecord = entry instanceof TextProperty ? (TextProperty) entry : null;
                                            if (stringRecord != null) {
                                                reader.shape.properties.put(entry.index, stringRecord.text);
                                            }
                                            break;
                                        }
                                        // Ids 194 to 196 are stored as Integers, and id 198 is
                                        // reported as skipped. Ids 199 to 254 fall to the default
                                        // and are reported as unknown.
                                        case 194:
                                        case 195:
                                        case 196:
                                            reader.shape.properties.put(id, Integer.valueOf(value));
                                            break;
                                        case 198:
                                            reader.reportSkipped(id);
                                            break;
                                        default:
                                            reader.reportUnknown(id);
                                            break;
                                    }
                                }
                                break;
                            }
                            case 256: {
                                int value = entry.count();
                                if (id == 319) {
                                    // The fan-out for id 319 covers 316 to 319 and also 313, which
                                    // lies outside that run. Ids 314 and 315 get nothing from it.
                                    ShapePropertyReader.applyFlag(reader.shape, 316, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 317, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 318, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 319, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 313, value);
                                } else {
                                    switch (id) {
                                        // Ids 256 to 259 and 264 to 266 are stored as raw
                                        // Integers. Colour ids elsewhere in this group are wrapped
                                        // with ColorValue.of instead.
                                        case 256:
                                        case 257:
                                        case 258:
                                        case 259:
                                        case 264:
                                        case 265:
                                        case 266:
                                            reader.shape.properties.put(id, Integer.valueOf(value));
                                            break;
                                        case 260: {
                                            // The entry's value is used as a blip reference. When
                                            // no blip matches, the image bytes are still set, to
                                            // an empty array, so the text details always receive a
                                            // byte array. The node must be a ShapeNode here,
                                            // because the cast throws otherwise.
                                            BlipRecord blip = reader.findBlip(value);
                                            byte[] data = blip != null ? blip.getData() : ByteUtil.emptyArray();
                                            ((ShapeNode) reader.shape).getTextDetails().setImageBytes(data);
                                            break;
                                        }
                                        case 261: {
                                            // Entry 261 must be a TextProperty; any other entry
                                            // type throws ClassCastException here.
                                            String link = ((TextProperty) entry).text;
                                            // The flags for the link are read from entry 262 in
                                            // the same table, and 0 is used when that entry is
                                            // absent. A flags value of 12 has bit 8 set, so the
                                            // link is tested as a file or URL: a recognised one is
                                            // stored under 4104, and any other is logged and
                                            // stored under 897. A flags value of 4 stores the link
                                            // under 4103.
                                            SimpleProperty flagsEntry = (SimpleProperty) reader.table.entries.get(262);
                                            int key;
                                            if (((flagsEntry != null ? flagsEntry.value : 0) & 8) != 0) {
                                                if (LinkUtil.isUrl(link) || LinkUtil.isLocalPath(link) || LinkUtil.isNetworkPath(link)) {
                                                    key = 4104;
                                                } else {
                                                    Object[] noArgs = new Object[0];
                                                    reader.context.writeLine(StringUtils.format("Invalid link to file, moved to image description.", noArgs));
                                                    key = 897;
                                                }
                                            } else {
                                                key = 4103;
                                            }
                                            reader.shape.properties.put(key, link);
                                            break;
                                        }
                                        // Ids 262 and 267 are consumed without being stored,
                                        // because 262 is read through the table by the 261 case.
                                        // Ids 284, 286 and 287 are likewise dropped without a
                                        // report.
                                        case 262:
                                        case 267:
                                            break;
                                        case 263:
                                        case 268:
                                        case 269:
                                        case 270:
                                            // Ids 263 and 268 to 270 are colours, so the raw int
                                            // is wrapped with ColorValue.of rather than stored as
                                            // an Integer.
                                            reader.shape.properties.put(id, ColorValue.of(value));
                                            break;
                                        // Ids 282, 283 and 285 are kept as plain Integers. Ids 271
                                        // to 281 and 288 to 318 are not listed, so they are
                                        // reported as unknown.
                                        case 282:
                                        case 283:
                                        case 285:
                                            reader.shape.properties.put(id, Integer.valueOf(value));
                                            break;
                                        case 284:
                                        case 286:
                                        case 287:
                                            break;
                                        default:
                                            reader.reportUnknown(id);
                                            break;
                                    }
                                }
                                break;
                            }
                            case 320: {
                                int value = entry.count();
                                // In group 320, id 377 is logged as unsupported, id 383 is a
                                // packed flag entry spread over 378 to 383, and every other id
                                // goes through the switch.
                                if (id != 377) {
                                    if (id != 383) {
                                        switch (id) {
                                            case 320:
                                                // Position ids are ignored when isNone() is true, so
                                                // groups take their geometry only from their bounds
                                                // record.
                                                if (!reader.shape.isNone()) {
                                                    reader.shape.setLeft(value);
                                                }
                                                break;
                                            case 321:
                                                if (!reader.shape.isNone()) {
                                                    reader.shape.setTop(value);
                                                }
                                                break;
                                            case 322:
                                                if (!reader.shape.isNone()) {
                                                    // Ids 322 and 323 carry the right and bottom edges,
                                                    // and width and height are measured from the current
                                                    // position. With left 100 from id 320 and a value of
                                                    // 350 for id 322, the width is 250. This relies on
                                                    // 320 and 321 coming earlier in the table; otherwise
                                                    // whatever position the node already had is
                                                    // subtracted.
                                                    reader.shape.setWidth(value - reader.shape.getPosition().getX());
                                                }
                                                break;
                                            case 323:
                                                if (!reader.shape.isNone()) {
                                                    reader.shape.setHeight(value - reader.shape.getPosition().getY());
                                                }
                                                break;
                                            case 324:
                                            case 327:
                                            case 328:
                                            case 329:
                                            case 330:
                                            case 331:
                                            case 332:
                                            case 333:
                                            case 334:
                                            case 335:
                                            case 336:
                                            case 339:
                                            case 340:
                                            case 344:
                                                reader.shape.properties.put(id, Integer.valueOf(value));
                                                break;
                                            case 325: {
                                                // Vertex lists for ids 325 and 337 are read by
                                                // ShapePathData.readShapes. A null result stores
                                                // nothing, so the id stays unset rather than holding
                                                // null. Both ids cast the entry directly, so a
                                                // different entry type throws.
                                                PointPair2[] vertices = ((ShapePathData) entry).readShapes();
                                                if (vertices != null) {
                                                    reader.shape.properties.put(entry.index, vertices);
                                                }
                                                break;
                                            }
                                            case 326: {
                                                ShapePathData pathData = (ShapePathData) entry;
                                                PathSegment[] segments;
                                                // A count of 0 stores nothing. Otherwise each
                                                // segment is one unsigned 16-bit value: a short read
                                                // as -1 becomes 65535 before ImageDecoder.toSegment
                                                // turns it into a PathSegment. The finally block
                                                // closes the sink even when a read throws partway
                                                // through.
                                                if (pathData.count == 0) {
                                                    segments = null;
                                                } else {
                                                    ByteSink byteSink = new ByteSink(pathData.data, true);
                                                    try {
                                                        ByteReader byteReader = new ByteReader(byteSink);
                                                        int count = pathData.count;
                                                        segments = new PathSegment[count];
                                                        for (int j = 0; j < count; j++) {
                                                            segments[j] = ImageDecoder.toSegment(byteReader.readShort() & 0xffff);
                                                        }
                                                    } finally {
                                                        byteSink.close();
                                                    }
                                                }
                                                if (segments != null) {
                                                    reader.shape.properties.put(entry.index, segments);
                                                }
                                                break;
                                            }
                                            case 337: {
                                                PointPair2[] vertices = ((ShapePathData) entry).readShapes();
                                                if (vertices != null) {
                                                    reader.shape.properties.put(entry.index, vertices);
                                                }
                                                break;
                                            }
                                            case 338: {
                                                int[] values = ((ShapePathData) entry).readInts();
                                                if (values != null) {
                                                    reader.shape.properties.put(entry.index, values);
                                                }
                                                break;
                                            }
                                            case 341: {
                                                // Unlike 325 and 326, id 341 checks the entry type
                                                // first, so an entry of another type is dropped
                                                // without a report instead of throwing.
                                                ShapePathData pathData = entry instanceof ShapePathData ? (ShapePathData) entry : null;
                                                if (pathData != null) {
                                                    HandleInfo[] handles;
                                                    if (pathData.count == 0) {
                                                        handles = null;
                                                    } else {
                                                        ByteSink byteSink = new ByteSink(pathData.data, true);
                                                        try {
                                                            ByteReader byteReader = new ByteReader(byteSink);
                                                            int count = pathData.count;
                                                            handles = new HandleInfo[count];
                                                            for (int j = 0; j < count; j++) {
                                                                HandleInfo handleInfo = new HandleInfo();
                                                                // Each handle takes nine ints, 36 bytes in all:
                                                                // flags, x position, y position, then x min, x max,
                                                                // y min, y max, polar min and polar max. Flags
                                                                // 0x2009 give mapped, polar and inverseX. Bits
                                                                // 0x800, 0x1000, 0x80, 0x100, 0x200 and 0x400 mark
                                                                // the six range values, in that order, as formula
                                                                // references rather than constants.
                                                                int handleFlags = byteReader.readInt();
                                                                handleInfo.mapped = (handleFlags & 0x2000) != 0;
                                                                handleInfo.rangeEnabled = (handleFlags & 0x20) != 0;
                                                                handleInfo.pinned = (handleFlags & 0x10) != 0;
                                                                handleInfo.polar = (handleFlags & 8) != 0;
                                                                handleInfo.switchPosition = (handleFlags & 4) != 0;
                                                                handleInfo.inverseY = (handleFlags & 2) != 0;
                                                                handleInfo.inverseX = (handleFlags & 1) != 0;
                                                                handleInfo.positionX = new HandleRef(byteReader.readInt());
                                                                handleInfo.positionY = new HandleRef(byteReader.readInt());
                                                                boolean xMinIsFormula = (handleFlags & 0x800) != 0;
                                                                handleInfo.xMin = new FormulaValue(byteReader.readInt(), xMinIsFormula);
                                                                boolean xMaxIsFormula = (handleFlags & 0x1000) != 0;
                                                                handleInfo.xMax = new FormulaValue(byteReader.readInt(), xMaxIsFormula);
                                                                boolean yMinIsFormula = (handleFlags & 0x80) != 0;
                                                                handleInfo.yMin = new FormulaValue(byteReader.readInt(), yMinIsFormula);
                                                                boolean yMaxIsFormula = (handleFlags & 0x100) != 0;
                                                                handleInfo.yMax = new FormulaValue(byteReader.readInt(), yMaxIsFormula);
                                                                boolean polarMinIsFormula = (handleFlags & 0x200) != 0;
                                                                handleInfo.polarMin = new FormulaValue(byteReader.readInt(), polarMinIsFormula);
                                                                boolean polarMaxIsFormula = (handleFlags & 0x400) != 0;
                                                                handleInfo.polarMax = new FormulaValue(byteReader.readInt(), polarMaxIsFormula);
                                                                handles[j] = handleInfo;
                                                            }
                                                        } finally {
                                                            byteSink.close();
                                                        }
                                                    }
                                                    if (handles != null) {
                                                        reader.shape.properties.put(entry.index, handles);
                                                    }
                                                }
                                                break;
                                            }
                                            case 342: {
                                                ShapePathData pathData = entry instanceof ShapePathData ? (ShapePathData) entry : null;
                                                if (pathData != null) {
                                                    Formula[] formulas;
                                                    if (pathData.count == 0) {
                                                        formulas = null;
                                                    } else {
                                                        ByteSink byteSink = new ByteSink(pathData.data, true);
                                                        try {
                                                            ByteReader byteReader = new ByteReader(byteSink);
                                                            int count = pathData.count;
                                                            formulas = new Formula[count];
                                                            for (int j = 0; j < count; j++) {
                                                                // Each formula takes eight bytes: type and flags as
                                                                // unsigned bytes, then three signed shorts. A first
                                                                // byte of 0xFF therefore gives type 255, while an
                                                                // argument of 0xFFFF stays -1.
                                                                Formula formula = new Formula();
                                                                formula.type = byteReader.readByte() & 0xff;
                                                                formula.flags = byteReader.readByte() & 0xff;
                                                                formula.arg1 = byteReader.readShort();
                                                                formula.arg2 = byteReader.readShort();
                                                                formula.arg3 = byteReader.readShort();
                                                                formulas[j] = formula;
                                                            }
                                                        } finally {
                                                            byteSink.close();
                                                        }
                                                    }
                                                    if (formulas != null) {
                                                        reader.shape.properties.put(entry.index, formulas);
                                                    }
                                                }
                                                break;
                                            }
                                            case 343: {
                                                ShapePathData pathData = (ShapePathData) entry;
                                                BorderColorSet[] borderColorSets;
                                                // This case tests size rather than count, and stores
                                                // an empty array when there is no data, whereas the
                                                // other path cases store nothing. Each set reads
                                                // four ints in the order left, top, right, bottom,
                                                // which is 16 bytes per set.
                                                if (pathData.size == 0) {
                                                    borderColorSets = new BorderColorSet[0];
                                                } else {
                                                    ByteSink byteSink = new ByteSink(pathData.data, true);
                                                    try {
                                                        borderColorSets = new BorderColorSet[pathData.count];
                                                        for (int j = 0; j < pathData.count; j++) {
                                                            ByteReader byteReader = new ByteReader(byteSink);
                                                            BorderColorSet borderColorSet = new BorderColorSet();
                                                            borderColorSet.defaultBorders = ShapePathData.decodeSize(byteReader.readInt());
                                                            borderColorSet.inlineBorders = ShapePathData.decodeSize(byteReader.readInt());
                                                            borderColorSet.tableBorders = ShapePathData.decodeSize(byteReader.readInt());
                                                            borderColorSet.cellBorders = ShapePathData.decodeSize(byteReader.readInt());
                                                            borderColorSets[j] = borderColorSet;
                                                        }
                                                    } finally {
                                                        byteSink.close();
                                                    }
                                                }
                                                // This id is stored even when it holds no sets, as
                                                // an empty array, so readers of it can count on it
                                                // being present after a property entry for 343.
                                                reader.shape.properties.put(entry.index, borderColorSets);
                                                break;
                                            }
                                            default:
                                                reader.reportUnknown(id);
                                                break;
                                        }
                                    } else {
                                        ShapePropertyReader.applyFlag(reader.shape, 378, value);
                                        ShapePropertyReader.applyFlag(reader.shape, 379, value);
                                        ShapePropertyReader.applyFlag(reader.shape, 380, value);
                                        ShapePropertyReader.applyFlag(reader.shape, 381, value);
                                        ShapePropertyReader.applyFlag(reader.shape, 382, value);
                                        ShapePropertyReader.applyFlag(reader.shape, 383, value);
                                    }
                                } else {
                                    reader.context.writeLine(StringUtils.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", Integer.valueOf(id)));
                                }
                                break;
                            }
                            case 384: {
                                int value = entry.count();
                                // In group 384, id 442 is logged as unsupported. Id 447 is a
                                // packed flag entry spread over 443 to 447 and also 441 and 442,
                                // so id 442 is still set through this fan-out.
                                if (id != 442) {
                                    if (id == 447) {
                                        ShapePropertyReader.applyFlag(reader.shape, 443, value);
                                        ShapePropertyReader.applyFlag(reader.shape, 444, value);
                                        ShapePropertyReader.applyFlag(reader.shape, 445, value);
                                        ShapePropertyReader.applyFlag(reader.shape, 446, value);
                                        ShapePropertyReader.applyFlag(reader.shape, 447, value);
                                        ShapePropertyReader.applyFlag(reader.shape, 441, value);
                                        ShapePropertyReader.applyFlag(reader.shape, 442, value);
                                    } else {
                                        switch (id) {
                                            case 384:
                                            case 386:
                                            case 388:
                                            case 389:
                                            case 392:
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
                                            case 404:
                                            case 405:
                                            case 408:
                                            case 409:
                                            case 410:
                                            case 411:
                                            case 412:
                                                reader.shape.properties.put(id, Integer.valueOf(value));
                                                break;
                                            case 385:
                                            case 387:
                                                // Ids 385 and 387 are colours wrapped with
                                                // ColorValue.of, while the neighbouring ids in this
                                                // group are kept as raw Integers.
                                                reader.shape.properties.put(id, ColorValue.of(value));
                                                break;
                                            case 390: {
                                                // Unlike id 260, a missing blip here stores nothing.
                                                // A found blip is stored as two properties: its data
                                                // under 4110 and its descriptor under 4122, neither
                                                // under 390.
                                                BlipRecord blip = reader.findBlip(value);
                                                if (blip != null) {
                                                    reader.shape.properties.put(4110, blip.getData());
                                                    reader.shape.properties.put(4122, blip.getDescriptor());
                                                }
                                                break;
                                            }
                                            case 391:
                                                // Id 391 must be a TextProperty, and its text is
                                                // stored under the same id. Any other entry type
                                                // throws ClassCastException.
                                                reader.shape.properties.put(391, ((TextProperty) entry).text);
                                                break;
                                            case 406:
                                                reader.context.writeLine(StringUtils.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", Integer.valueOf(id)));
                                                break;
                                            case 407: {
                                                ShapePathData pathData = (ShapePathData) entry;
                                                StyleKey[] styleKeys;
                                                // A count of 0 stores nothing. Otherwise each key is
                                                // eight bytes, a colour int wrapped by ColorValue.of
                                                // followed by a position int, read in table order.
                                                if (pathData.count == 0) {
                                                    styleKeys = null;
                                                } else {
                                                    ByteSink byteSink = new ByteSink(pathData.data, true);
                                                    try {
                                                        ByteReader byteReader = new ByteReader(byteSink);
                                                        int count = pathData.count;
                                                        styleKeys = new StyleKey[count];
                                                        for (int j = 0; j < count; j++) {
                                                            StyleKey styleKey = new StyleKey();
                                                            styleKey.color = ColorValue.of(byteReader.readInt());
                                                            styleKey.position = byteReader.readInt();
                                                            styleKeys[j] = styleKey;
                                                        }
                                                    } finally {
                                                        byteSink.close();
                                                    }
                                                }
                                                if (styleKeys != null) {
                                                    reader.shape.properties.put(entry.index, styleKeys);
                                                }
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
                                            case 423:
                                                // Ids 414 to 416 and 418 to 423 are plain Integers.
                                                // Id 417 sits among them but is logged as
                                                // unsupported instead of being stored.
                                                reader.shape.properties.put(id, Integer.valueOf(value));
                                                break;
                                            case 417:
                                                reader.context.writeLine(StringUtils.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", Integer.valueOf(id)));
                                                break;
                                            default:
                                                reader.reportUnknown(id);
                                                break;
                                        }
                                    }
                                } else {
                                    reader.context.writeLine(StringUtils.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", Integer.valueOf(id)));
                                }
                                break;
                            }
                            case 448:
                            case 1344:
                            case 1408:
                            case 1472:
                            case 1536:
                            case 1600:
                                // These six groups are handed over whole, with the group number
                                // passed so the reader can tell them apart. The id range of each
                                // entry is checked inside applyComplexProperty, not here.
                                reader.applyComplexProperty(entry, group);
                                break;
                            case 512: {
                                int value = entry.count();
                                if (id == 575) {
                                    // Id 575 spreads its packed value over 574 and 575 only.
                                    ShapePropertyReader.applyFlag(reader.shape, 574, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 575, value);
                                } else {
                                    switch (id) {
                                        case 512:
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
                                        case 529:
                                        case 530:
                                        case 531:
                                        case 532:
                                        case 534:
                                        case 535:
                                        case 536:
                                        case 538:
                                        case 539:
                                            reader.shape.properties.put(id, Integer.valueOf(value));
                                            break;
                                        case 513:
                                        case 514:
                                            // Ids 513 and 514 are colours. Ids 533 and 537 are
                                            // logged directly through context.writeLine with the
                                            // "unknown" message rather than through reportUnknown,
                                            // and id 540 with the "unsupported" message.
                                            reader.shape.properties.put(id, ColorValue.of(value));
                                            break;
                                        case 533:
                                        case 537:
                                            reader.context.writeLine(StringUtils.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", Integer.valueOf(id)));
                                            break;
                                        case 540:
                                            reader.context.writeLine(StringUtils.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", Integer.valueOf(id)));
                                            break;
                                        default:
                                            reader.reportUnknown(id);
                                            break;
                                    }
                                }
                                break;
                            }
                            case 576: {
                                int value = entry.count();
                                if (id != 639) {
                                    switch (id) {
                                        case 576:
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
                                        case 587:
                                            reader.shape.properties.put(id, Integer.valueOf(value));
                                            break;
                                        default:
                                            reader.reportUnknown(id);
                                            break;
                                    }
                                } else {
                                    // Id 639 is its own group's flag entry and applies to itself
                                    // alone. Ids 588 to 638 are reported as unknown.
                                    ShapePropertyReader.applyFlag(reader.shape, 639, value);
                                }
                                break;
                            }
                            case 640: {
                                int value = entry.count();
                                if (id != 703) {
                                    switch (id) {
                                        case 640:
                                        case 641:
                                        case 642:
                                        case 643:
                                        case 644:
                                        case 645:
                                        case 646:
                                        case 648:
                                        case 649:
                                        case 650:
                                        case 651:
                                        case 653:
                                            reader.shape.properties.put(id, Integer.valueOf(value));
                                            break;
                                        case 647:
                                            // Id 647 is the only colour in group 640. Ids 652, 663
                                            // and 666 are logged as unknown, and the other ids
                                            // from 654 to 665 are reported as skipped.
                                            reader.shape.properties.put(id, ColorValue.of(value));
                                            break;
                                        case 652:
                                        case 663:
                                        case 666:
                                            reader.context.writeLine(StringUtils.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", Integer.valueOf(id)));
                                            break;
                                        case 654:
                                        case 655:
                                        case 656:
                                        case 657:
                                        case 658:
                                        case 659:
                                        case 660:
                                        case 661:
                                        case 662:
                                        case 664:
                                        case 665:
                                            reader.reportSkipped(id);
                                            break;
                                        default:
                                            reader.reportUnknown(id);
                                            break;
                                    }
                                } else {
                                    ShapePropertyReader.applyFlag(reader.shape, 700, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 701, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 702, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 703, value);
                                }
                                break;
                            }
                            case 704: {
                                int value = entry.count();
                                if (id != 767) {
                                    switch (id) {
                                        case 704:
                                        case 705:
                                        case 706:
                                        case 707:
                                        case 708:
                                        case 709:
                                        case 710:
                                        case 711:
                                        case 712:
                                        case 713:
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
                                        case 730:
                                            // Ids 704 to 730 form one unbroken run of Integers, id
                                            // 731 is reported as skipped, and id 767 spreads its
                                            // value over 763 to 767.
                                            reader.shape.properties.put(id, Integer.valueOf(value));
                                            break;
                                        case 731:
                                            reader.reportSkipped(id);
                                            break;
                                        default:
                                            reader.reportUnknown(id);
                                            break;
                                    }
                                } else {
                                    ShapePropertyReader.applyFlag(reader.shape, 763, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 764, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 765, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 766, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 767, value);
                                }
                                break;
                            }
                            case 768: {
                                int value = entry.count();
                                if (id != 831) {
                                    switch (id) {
                                        case 769:
                                            // A zero value is ignored without a warning. A nonzero
                                            // value is always reported with codes 1 and 10. It is
                                            // also saved in pendingIds under the layout index, but
                                            // only for kind 100 shapes whose info record lacks bit
                                            // 0x800, and only if that index has no entry yet, so
                                            // the first value wins.
                                            if (value != 0) {
                                                RenderContext2 context = reader.context;
                                                String message = StringUtils.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", Integer.valueOf(id));
                                                XmlUtil.reportFormatted(context.warnings, 1, 10, message);
                                                if (reader.shape.getShapeKind() == 100 && (reader.shapeRecord.flags & 0x800) == 0
                                                        && !reader.context.pendingIds.containsKey(reader.shape.getLayoutIndex())) {
                                                    CollectionUtil.put(reader.context.pendingIds, reader.shape.getLayoutIndex(), value);
                                                }
                                            }
                                            break;
                                        case 770:
                                        case 775:
                                            reader.reportSkipped(id);
                                            break;
                                        case 771:
                                        case 772:
                                        case 773:
                                        case 774:
                                        case 777:
                                        case 778:
                                        case 779:
                                            reader.shape.properties.put(id, Integer.valueOf(value));
                                            break;
                                        case 780:
                                            // Id 780 keeps the raw byte data of a RawDataProperty,
                                            // and any other entry type throws on the cast.
                                            reader.shape.properties.put(id, ((RawDataProperty) entry).data);
                                            break;
                                        default:
                                            reader.reportUnknown(id);
                                            break;
                                    }
                                } else {
                                    // Id 831's fan-out covers 826 to 828 and 830 but not 829.
                                    ShapePropertyReader.applyFlag(reader.shape, 826, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 827, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 828, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 830, value);
                                }
                                break;
                            }
                            case 832: {
                                int value = entry.count();
                                if (id != 895) {
                                    switch (id) {
                                        case 832:
                                        case 833:
                                        case 834:
                                        case 835:
                                        case 836:
                                        case 837:
                                            // Ids 832 to 837 are Integers, id 895 spreads over 889
                                            // to 895, and every other id in this group is reported
                                            // as unknown.
                                            reader.shape.properties.put(id, Integer.valueOf(value));
                                            break;
                                        default:
                                            reader.reportUnknown(id);
                                            break;
                                    }
                                } else {
                                    ShapePropertyReader.applyFlag(reader.shape, 889, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 890, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 891, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 892, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 893, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 894, value);
                                    ShapePropertyReader.applyFlag(reader.shape, 895, value);
                                }
                                break;
                            }
                            case 896:
                                // Group 896, ids 896 to 959, is handed whole to
                                // applyDescriptionProperty. Note that 897 is also the key the 261
                                // case uses for links that do not pass the file checks.
                                reader.applyDescriptionProperty(entry);
                                break;
                            case 1024: {
                                int value = entry.count();
                                if (id != 1087) {
                                    reader.reportUnknown(id);
                                } else {
                                    // In group 1024 only id 1087 is kept. Every other id from 1024
                                    // to 1086 is reported as unknown.
                                    reader.shape.properties.put(id, Integer.valueOf(value));
                                }
                                break;
                            }
                            case 1280:
                                reader.applyExtraProperty(entry);
                                break;
                            case 1664:
                                reader.context.writeLine(StringUtils.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", Integer.valueOf(id)));
                                break;
                            case 1728: {
                                int value = entry.count();
                                // In group 1728, id 1728 itself is logged as unsupported, id 1791
                                // is stored as an Integer, and all others are reported as unknown.
                                if (id != 1728) {
                                    if (id != 1791) {
                                        reader.reportUnknown(id);
                                    } else {
                                        reader.shape.properties.put(id, Integer.valueOf(value));
                                    }
                                } else {
                                    reader.context.writeLine(StringUtils.format("Unsupported OfficeArt property 0x{0:x4}, ignored.", Integer.valueOf(id)));
                                }
                                break;
                            }
                            case 1792:
                                if (id != 1792) {
                                    if (id != 1855) {
                                        reader.reportUnknown(id);
                                    } else {
                                        int value = entry.count();
                                        // Id 1855 is stored only when bit 0x80000 is set, and then
                                        // holds whether bit 8 is set. For example, 0x80008 gives
                                        // true, 0x80000 gives false, and 0x8 stores nothing.
                                        if ((0x80000 & value) != 0) {
                                            reader.shape.properties.put(1855, Boolean.valueOf((value & 8) != 0));
                                        }
                                    }
                                } else {
                                    // Id 1792 keeps the raw bytes of a RawDataProperty; any other
                                    // entry type throws on the cast.
                                    reader.shape.properties.put(id, ((RawDataProperty) entry).data);
                                }
                                break;
                            case 1856:
                            case 2048:
                            case 2112:
                            case 2176:
                            case 8192:
                            case 8384:
                                // Whole groups that have no handling are logged once for each
                                // entry through writeLine and skipped.
                                reader.context.writeLine(StringUtils.format("Unknown OfficeArt property found 0x{0:x4}, ignored.", Integer.valueOf(id)));
                                break;
                            case 1920:
                                if (id != 1983) {
                                    switch (id) {
                                        case 1921:
                                        case 1922:
                                        case 1923:
                                        case 1924:
                                        case 1925:
                                        case 1926:
                                        case 1927:
                                        case 1928:
                                            // Ids 1921 to 1928 are text entries and must be
                                            // TextProperty instances. Id 1920 is not listed, so it
                                            // is reported as unknown.
                                            reader.shape.properties.put(id, ((TextProperty) entry).text);
                                            break;
                                        default:
                                            reader.reportUnknown(id);
                                            break;
                                    }
                                } else {
                                    // Id 1983's value is spread over 1980 to 1983. If 1980 is not
                                    // set here, it can still receive a default right after the
                                    // table loop.
                                    ShapePropertyReader.applyFlag(reader.shape, 1981, entry.count());
                                    ShapePropertyReader.applyFlag(reader.shape, 1980, entry.count());
                                    ShapePropertyReader.applyFlag(reader.shape, 1982, entry.count());
                                    ShapePropertyReader.applyFlag(reader.shape, 1983, entry.count());
                                }
                                break;
                            case 1984:
                                // Group 1984 is handed whole to applyAdditionalProperty.
                                reader.applyAdditionalProperty(entry);
                                break;
                            case 4096:
                                // Group 4096, ids 4096 to 4159, is dropped without a report. That
                                // range holds 4124 and 4156, which this class uses as node
                                // properties, so table entries cannot overwrite them.
                                break;
                            default:
                                // The default branch reports entry.getIndex() rather than the id
                                // local, and covers any group not listed above.
                                reader.reportUnknown(entry.getIndex());
                                break;
                        }
                    }
                    // Runs after each table: id 1980 defaults to TRUE only if no entry set it.
                    // Because it uses setProperty, a second table sees 1980 as already present and
                    // does not apply the default again.
                    if (reader.shape.hasImplicitFlag() && !reader.shape.properties.containsKey(1980)) {
                        reader.shape.setProperty(1980, Boolean.TRUE);
                    }
                    // Normalisation runs once per property record, so a shape with both a primary
                    // and a secondary table is normalised twice, the second time over the merged
                    // properties.
                    ImageDecoder.normalizeProperties(reader.shape.properties);
                    // The kind-100 adjustment in ShapePropertyReader runs only when the info
                    // record asks for it, and needs getInfo to have found an info record for such
                    // shapes.
                    if (reader.shape.getShapeKind() == 100 && reader.shapeRecord.needsFixup()) {
                        ShapePropertyReader.fixupShape(reader.shape);
                    }
                }
            }
        }
        if (rectangleRecord != null) {
            // The anchor is turned back into edges by adding width and height. x1 10 with width 20
            // gives a right edge of 30, the inverse of convertShape. Because this runs after every
            // table, these are the last bounds written to the node.
            RotatedRect.setBounds(renderContext, rectangleRecord.x1, rectangleRecord.y1, rectangleRecord.x1 + rectangleRecord.width, rectangleRecord.y1 + rectangleRecord.height);
        }
    }
}
