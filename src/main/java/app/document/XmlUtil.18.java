package app.document;

import app.render.ByteUtil;
import app.document.common.DomNodes;
import app.document.common.InputData;
import app.document.common.LinkUtil;
import app.render.MathUtil;
import app.document.common.NumberUtil;
import app.render.PageBox;
import app.render.PolylinePath;
import app.render.StringUtil;
import app.render.Subpath;
import app.document.common.TextUtil;
import app.document.common.XmlPartWriter;
import app.util.CommonUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public final class XmlUtil {

    /**
     * Flattens a node to text: type 6 yields "", type 4 its character data, type 10 its value, and
     * type 1 the joined text of its children. Any other type logs a warning and yields "", so the
     * result is never null from this method's own branches.
     */
    public static String extractText(Node node) {
        if (DomNodes.hasType(node, 6)) {
            return "";
        }
        if (DomNodes.hasType(node, 4)) {
            return ((Text) node).getData();
        }
        if (DomNodes.hasType(node, 1)) {
            Element element = (Element) node;
            StringBuilder sb = new StringBuilder();
            Node prev = null;

            for (int i = 0; i < element.getChildNodes().getLength(); ++i) {
                Node child = element.getChildNodes().item(i);
                String text = extractText(child);
                if (!TextUtil.isNullOrEmpty(text)) {
                    // A separator is added only when the previous contributing child was an
                    // element. For children [element "a", element "b"] the result is "a b", while
                    // [text "a", element "b"] gives "ab".
                    if (prev != null) {
                        if (DomNodes.hasType(child, 1)) {
                            sb.append(' ');
                        }

                        // Type 6 nodes contribute "" to their parent, so an element ending in one
                        // leaves no trailing separator. A space is added before the following text
                        // to make up for it.
                        if (DomNodes.hasType(child, 4)) {
                            // walk down the previous element's last descendants
                            boolean endsWithType6 = false;
                            Node last = prev;
                            // Descends through last children while they are type 1. It stops at
                            // the first null, type 6 or other node, and only a type 6 stop adds
                            // the space.
                            while (true) {
                                last = last.getLastChild();
                                if (last == null) {
                                    break;
                                }
                                if (DomNodes.hasType(last, 6)) {
                                    endsWithType6 = true;
                                    break;
                                }
                                if (!DomNodes.hasType(last, 1)) {
                                    break;
                                }
                            }
                            if (endsWithType6) {
                                sb.append(' ');
                            }
                        }
                    }

                    if (text != null) {
                        sb.append(text);
                    }

                    // Only element children become prev, and a text child resets it to null.
                    // Children that yield no text are skipped without touching prev, so spacing
                    // depends on the last child that contributed text.
                    prev = Element.class.isInstance(child) ? (Element) child : null;
                }
            }

            return sb.toString();
        }
        if (DomNodes.hasType(node, 10)) {
            return ((Attr) node).getNodeValue();
        }
        TextUtil.logWarning("Unexpected node type: {0}.", node.getNodeType());
        return "";
    }

    /**
     * The low 32 bits of bounds hold the x origin as float bits, and MathUtil.unpackY reads y. The
     * path starts at that origin, followed by n - 1 points offset by half a radius. halfStep lays
     * the zigzag out horizontally and otherwise vertically.
     */
    public static Subpath buildZigzagPath(long bounds, float step, float radius, boolean halfStep) {
        Subpath sub = new Subpath();
        // Example: step 10 and radius 4 give n = (int)2.5 + 2 = 4, so 8 floats and 3 points after
        // the origin. A zero radius makes step / radius infinite, the cast gives
        // Integer.MAX_VALUE, and the + 2 overflows to a negative array size, so radius must be
        // nonzero.
        int n = (int) (step / radius) + 2;
        float[] pts = new float[n * 2];
        int xBits = (int) bounds;
        pts[0] = Float.intBitsToFloat(xBits);
        pts[1] = MathUtil.unpackY(bounds);
        if (halfStep) {
            // Horizontal layout with radius 4: x = x0 + 2, x0 + 6, x0 + 10, and y alternates y0 +
            // 2, y0 - 2, y0 + 2 starting on even i.
            for (int i = 0; i < n - 1; ++i) {
                float offset = (float) i * radius;
                pts[i * 2 + 2] = Float.intBitsToFloat(xBits) + offset + radius / 2.0F;
                if (NumberUtil.isEven(i)) {
                    pts[i * 2 + 3] = MathUtil.unpackY(bounds) + radius / 2.0F;
                } else {
                    pts[i * 2 + 3] = MathUtil.unpackY(bounds) - radius / 2.0F;
                }
            }
        } else {
            // Vertical layout with radius 4: x alternates x0 + 2, x0 - 2, x0 + 2, and y = y0 + 2,
            // y0 + 6, y0 + 10.
            for (int i = 0; i < n - 1; ++i) {
                if (NumberUtil.isEven(i)) {
                    pts[i * 2 + 2] = Float.intBitsToFloat(xBits) + radius / 2.0F;
                } else {
                    pts[i * 2 + 2] = Float.intBitsToFloat(xBits) - radius / 2.0F;
                }

                pts[i * 2 + 3] = MathUtil.unpackY(bounds) + (float) i * radius + radius / 2.0F;
            }
        }

        PolylinePath polyline = new PolylinePath(pts);
        MathUtil.addTo(sub.items, polyline);
        return sub;
    }

    /**
     * Passes height, then false, then width and fontSize to computeLabelPosition. measureAdjusted
     * passes the metrics size, true, height and width in those positions instead.
     */
    public static int computeDimension(LayoutBlock block, int height, int width, int fontSize) {
        Container2 container = (Container2) ((LayoutRun) block.layoutRun).container;
        return computeLabelPosition(container, height, false, width, fontSize);
    }

    /**
     * Writes nothing for a null title or when skipDelete is set. New-format output puts pos, align
     * and overlay as attributes and skips them for auto titles. Legacy output writes layout and
     * overlay as child elements after the text instead.
     */
    public static void writeTitle(Title title, ExportContext ctx, boolean skipDelete, boolean newOoxml, boolean isAutoTitle) {
        if (title != null && !skipDelete) {
            XmlWriter w = ctx.writer;
            w.writeStartElement(chartTag("title", newOoxml));
            if (newOoxml && !isAutoTitle) {
                // Position and alignment value 1 is not written, and only other values produce an
                // attribute.
                if (title.position != 1) {
                    w.writeAttributeValue("pos", ChartEnums.TITLE_POSITION.toName(title.position, ""));
                }

                if (title.alignment != 1) {
                    w.writeAttributeValue("align", ChartEnums.TITLE_ALIGNMENT.toName(title.alignment, ""));
                }

                w.writeBooleanAttribute("overlay", title.overlay);
            }

            writeSeriesText(title.text, ctx, newOoxml);
            if (!newOoxml) {
                writeLayout(getChartPrefix(newOoxml), title.layout, ctx, newOoxml);
                w.writeElementWithAttributes(chartTag("overlay", newOoxml), "val", title.overlay);
            }

            writeShapeProperties(title.getShapeProperties(), ctx, newOoxml, (String) null);
            writeTextProperties(title.getTextProperties(), ctx, newOoxml);
            Notifier.emit(getChartPrefix(newOoxml), null, title.extensions, ctx);
            chartTag("title", newOoxml);
            w.writeEndElement(false);
        }

    }

    public static void writePictureOptions(PictureOptions opts, XmlWriter writer, boolean useC14) {
        if (opts != null) {
            writeBooleanTag(CommonUtils.setFlagAndFormat("pictureOptions", useC14, writer, "applyToEnd", useC14), opts.applyToEnd, writer);
            writeBooleanTag(chartTag("applyToFront", useC14), opts.applyToFront, writer);
            writeBooleanTag(chartTag("applyToSides", useC14), opts.applyToSides, writer);
            writer.writeElementWithAttributes(chartTag("pictureFormat", useC14), new Object[]{"val", ChartEnums.PICTURE_FORMAT.toName(opts.format, "")});
            // pictureStackUnit is written only when the stack unit is nonzero.
            if (!NumberUtil.isZero(opts.stackUnit)) {
                writer.writeElementWithAttributes(chartTag("pictureStackUnit", useC14), "val", opts.stackUnit);
            }

            chartTag("pictureOptions", useC14);
            writer.writeEndElement(false);
        }

    }

    /**
     * Dispatches on the start node's field type, and unlisted types are ignored. Several branches
     * remove the whole field range from startNode to endNode once its data has been moved onto a
     * shape, so nothing may read range nodes after that removal.
     */
    public static void applyDrawingRecord(SelectionRange range, ShapeNode picture, ReaderContext parent) {
        int g = range.startNode.fieldType;
        switch (g) {
            case 35: {
                LayoutNode node = range.middleNode.parentNode;
                DrawingShape shape = (DrawingShape) (DrawingShape.class.isInstance(node) ? node : null);
                if (shape != null && shape.propertyTable.contains(780)) {
                    findShapeBetween(range, false, (BlockSource) null);
                    RangeRemover.removeRange(range.startNode, true, range.endNode, true, 0);
                }
                break;
            }
            case 49:
                FieldHandler.handle(range);
                break;
            case 55:
            case 67:
                if (!parent.ignoreImages) {
                    int fieldType = range.startNode.fieldType;
                    ControlWord2 mark2 = ControlWord2.parse(range);
                    DrawingShape shape2 = findShapeBetween(range, false, (BlockSource) null);
                    double scale;
                    if (shape2 == null) {
                        ShapeNode newShape = new ShapeNode(range.startNode.getDocument(), 75);
                        range.startNode.getParentNode().insertNode(newShape, range.startNode, false);
                        // Starting size is 216 when useScale is set, else 1. It is replaced below
                        // when unlinked image bytes are available.
                        scale = mark2.useScale ? 216.0D : 1.0D;
                        newShape.setWidth(scale);
                        newShape.setHeight(scale);
                        newShape.setWrapType(0);
                        newShape.getImageData().setSourceFullName(mark2.source);
                        if (!range.endNode.isLinked) {
                            byte[] imageBytes = newShape.getImageData().getImageBytes();
                            if (imageBytes != null) {
                                PageBox size = ByteUtil.readImageSize(imageBytes);
                                // Scales by one factor for both sides so the aspect ratio holds,
                                // capping width at 9690 px and height at 13560 px. Example: 19380
                                // x 6780 px gives factors 0.5 and 1.0, so both point sizes are
                                // halved.
                                double sizeFactor1 = 1.0D;
                                if (size.getWidthPx() > 9690.0D) {
                                    sizeFactor1 = 9690.0D / size.getWidthPx();
                                }

                                double sizeFactor2 = 1.0D;
                                if (size.getHeightPx() > 13560.0D) {
                                    sizeFactor2 = 13560.0D / size.getHeightPx();
                                }

                                if (sizeFactor1 < sizeFactor2) {
                                    sizeFactor2 = sizeFactor1;
                                }

                                newShape.setWidth(size.getWidthPoints() * sizeFactor2);
                                newShape.setHeight(size.getHeightPoints() * sizeFactor2);
                            }
                        }
                    } else {
                        ShapeNode ctx3 = (ShapeNode) (ShapeNode.class.isInstance(shape2) ? shape2 : null);
                        if (ctx3 != null) {
                            // The wrap type is reset only on shapes whose aspect ratio is not
                            // locked.
                            if (!ctx3.isLockAspectRatio()) {
                                ctx3.setWrapType(0);
                            }

                            // A source that starts with "cid:" is never copied, and an existing
                            // image is never overwritten.
                            if (!ctx3.getImageData().hasImage() && !TextUtil.startsWith(mark2.source, "cid:", 5)) {
                                ctx3.getImageData().setSourceFullName(mark2.source);
                            }
                        }
                    }

                    // Runs for both the new-shape and existing-shape paths, but only when images
                    // are not ignored.
                    RangeRemover.removeRange(range.startNode, true, range.endNode, true, 0);
                }
                break;
            case 56:
                if (picture != null) {
                    HyperlinkField data = HyperlinkField.parse(range);
                    // An offsetX of 3 leaves the picture and the field untouched.
                    if (data.offsetX != 3) {
                        picture.setLayer(-2);
                        if (range.middleNode.sourceData != null) {
                            picture.getTextBody2().setSourceData(range.middleNode.sourceData);
                        }

                        OleObjectHolder shape1 = picture.getTextBody2();
                        shape1.setFileName(data.fileName);
                        shape1.setProgIdValue(data.progId);
                        shape1.setDisplayName(data.displayName);
                        shape1.setOffsetY(data.offsetY);
                        shape1.setOffsetX(data.offsetX);
                        if (StringUtil.hasText(data.property)) {
                            shape1.setProperty(data.property);
                        }

                        flushPendingNodes(range);
                    }
                }
                break;
            case 58:
            case 87:
            case 91: {
                // Layer -2 is used unless the field type is 87, which uses 201. Either applies
                // only when the middle node carries source data, and otherwise the layer is 75.
                int layer = -2;
                int fieldType = range.startNode.fieldType;
                if (picture != null) {
                    if (fieldType == 87) {
                        layer = 201;
                    }

                    if (range.middleNode.sourceData != null) {
                        picture.setLayer(layer);
                        picture.getTextBody2().setSourceData(range.middleNode.sourceData);
                        String content = FieldFactory.createField(range.startNode, range.middleNode, range.endNode).getFormatter2().getArgument(0, true, true);
                        // The first argument of the field becomes the file name, and it must be
                        // non-null.
                        MathUtil.checkNotNull(content, "value");
                        picture.getTextBody2().setFileName(content);
                    } else {
                        picture.setLayer(75);
                    }

                    flushPendingNodes(range);
                }
                break;
            }
            case 88:
                if (range.middleNode != null) {
                    LayoutNode parentNode = range.middleNode.parentNode;
                    DrawingShape mark2 = (DrawingShape) (DrawingShape.class.isInstance(parentNode) ? parentNode : null);
                    if (mark2 != null) {
                        LayoutNode shapeParent = mark2.parentNode;
                        FieldEndNode endNode = range.endNode;
                        // Applies only when the shape sits directly under the field end node, and
                        // otherwise the field is left as is.
                        if (shapeParent == endNode) {
                            ShapeBase start = range.startNode;
                            int fieldType = start.fieldType;
                            LinkField field2 = (LinkField) FieldFactory.createField(start, range.middleNode, endNode);
                            String link = field2.getTarget();
                            // Null parts are mapped to "" so that LinkUtil.join and the hasText
                            // checks below always get a string.
                            if (link == null) {
                                link = "";
                            }

                            String label = field2.getLabel();
                            if (label == null) {
                                label = "";
                            }

                            // The \n switch is removed before the open target is read. The \s
                            // argument and \h switch are removed only after all four values have
                            // been read.
                            field2.getFormatter2().removeSwitch("\\n");
                            String anchor = field2.getOpenTarget();
                            if (anchor == null) {
                                anchor = "";
                            }

                            String name = field2.getTooltip();
                            if (name == null) {
                                name = "";
                            }

                            field2.getFormatter2().removeSwitchArgument("\\s", false);
                            field2.getFormatter2().removeSwitch("\\h");
                            mark2.setTitle(LinkUtil.join(link, label));
                            if (StringUtil.hasText(anchor)) {
                                MathUtil.checkNotNull(anchor, "value");
                                mark2.propertyTable.set(909, anchor);
                            }

                            if (StringUtil.hasText(name)) {
                                mark2.setAltText(name);
                            }

                            flushPendingNodes(range);
                        }
                    }
                }
                break;
            case 95: {
                // Unlike the other branches, this one passes the parent's block source when
                // finding the shape.
                DrawingShape shape = findShapeBetween(range, true, parent.blockSource);
                if (shape != null) {
                    DrawingShape related = (ShapeNode) shape.getRelatedShape(18);
                    if (related != null) {
                        PropertyMap relatedProps = related.properties;
                        PropertyMap ownProps = shape.properties;
                        // The shape takes a deep copy of the related shape's properties with its
                        // own properties 40 and 30 kept. Assigning the copy keeps the two shapes
                        // from sharing one map.
                        DrawingProperties copy = (DrawingProperties) relatedProps.deepClone();
                        ownProps.copyPropertyTo(copy, 40);
                        ownProps.copyPropertyTo(copy, 30);
                        shape.properties = copy;
                        // Properties 4131 and 4132 of the related shape are copied only when width
                        // or height differ by more than 0.3.
                        if (Math.abs(shape.getWidth() - related.getWidth()) > 0.3 || Math.abs(shape.getHeight() - related.getHeight()) > 0.3) {
                            shape.propertyTable.set(4160, related.propertyTable.get(4131));
                            shape.propertyTable.set(4161, related.propertyTable.get(4132));
                        }
                        shape.setWrapType(0);
                    }
                    // The range is removed whenever a shape was found, even without a related
                    // shape.
                    RangeRemover.removeRange(range.startNode, true, range.endNode, true, 0);
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Side indices 1, 2, 3 and 0 are applied to the left, right, top and bottom borders. Inherited
     * sides leave the target border unchanged.
     */
    public static void applyCellMargins(ComputedStyle info, Element2 other) {
        BorderSpec margins = BorderSpec.forSide(info, 1);
        if (!margins.inherited) {
            margins.applyTo(other.getCellFormat().getLeftBorder());
        }

        margins = BorderSpec.forSide(info, 2);
        if (!margins.inherited) {
            margins.applyTo(other.getCellFormat().getRightBorder());
        }

        margins = BorderSpec.forSide(info, 3);
        if (!margins.inherited) {
            margins.applyTo(other.getCellFormat().getTopBorder());
        }

        margins = BorderSpec.forSide(info, 0);
        if (!margins.inherited) {
            margins.applyTo(other.getCellFormat().getBottomBorder());
        }

    }

    /**
     * Leaves the container holding exactly one Picture and returns it, or returns null for a null
     * container. An existing first-child Picture is reused after its children are cleared, and
     * otherwise a new one is made.
     */
    public static LayoutNode resetContainer(CompositeNode container) {
        if (container == null) {
            return null;
        } else {
            LayoutNode firstChild = container.getFirstChildNode();
            Picture rect = (Picture) (Picture.class.isInstance(firstChild) ? firstChild : null);
            if (rect != null) {
                rect.getChildNodes().clear();
            } else {
                rect = new Picture(container.getDocument());
            }

            // The container is cleared after the reused Picture has been emptied. The same object
            // is then inserted back, so it must not be cleared again after insertion.
            container.getChildNodes().clear();
            container.insertNode(rect, container.refNode, true);
            return rect;
        }
    }

    public static SvgConverter newTextContext(InputData inputData, Slide base) {
        return new SvgConverter(inputData, base.renderOptions, new ResourceLoader(base.basePath, base.loadOptions), base.loadOptions, base.getCallback());
    }

    public static int measureAdjusted(Container2 container, int height, int width) {
        return computeLabelPosition(container, ((RunMetrics) ((LayoutRun) container.layoutRun).metrics).size, true, height, width);
    }

    /**
     * The standalone setting is made before the first element is written. One ds:schemaRef is
     * written per entry, so an empty list gives an empty ds:schemaRefs element.
     */
    public static void writeDataStoreItem(Bookmark bookmark, XmlPartWriter writer, boolean useAlt) {
        writer.settings.setStandalone("\"yes\"");
        writer.writeStartElement("ds:datastoreItem");
        writer.writeAttribute("ds:itemID", bookmark.itemId);
        String ns = Namespaces.getUri(4, useAlt);
        writer.writeAttribute("xmlns:ds", ns);
        writer.writeStartElement("ds:schemaRefs");

        for (String schemaRef : bookmark.schemaRefs) {
            writer.writeStartElement("ds:schemaRef");
            writer.writeAttribute("ds:uri", schemaRef);
            writer.writeEndElement(false);
        }

        writer.writeEndElement(false);
        writer.finish();
    }

    public static void writeNumberFormat(ChartNumberFormat numFmt, XmlWriter writer, boolean useFormat) {
        if (numFmt != null) {
            String code = chartTag("numFmt", useFormat);
            writer.writeStartElement(code);
            // A null or empty format code is written as "General", and sourceLinked is written as
            // "1" or "0".
            String fc = !TextUtil.isNullOrEmpty(numFmt.formatCode) ? numFmt.formatCode : "General";
            writer.writeAttributeValue("formatCode", fc);
            writer.writeAttribute("sourceLinked", numFmt.sourceLinked ? "1" : "0");
            chartTag("numFmt", useFormat);
            writer.writeEndElement(false);
        }
    }

    /**
     * Each property id leads to one of three outcomes. Direct writes continue to the next
     * property. On/off flags set keyword and onOff and leave the switch to be written at the first
     * writeDestination. Enum values break out of enumProperty to the second writeDestination.
     * Unknown ids are skipped.
     */
    public static void writeMathProperties(PropertyMap props, RtfOutput writer) {
        for (int i = 0; i < props.getCount(); ++i) {
            int id = props.getKey(i);
            Object value = props.getValue(i);
            // Reset for every property, so an "off" from one flag never carries over to the next.
            String onOff = "on";
            String enumValue;
            String enumKeyword;
            enumProperty: {
                String keyword;
                switch (id) {
                    case 15010:
                        writer.writeKeywordInt("\\mjc", (Integer) value);
                        continue;
                    case 15030:
                    case 15290:
                        enumValue = MathEnums.POSITION.toName((Integer) value, "");
                        enumKeyword = "\\mpos";
                        break enumProperty;
                    case 15040:
                    case 15045:
                    case 15280:
                        writeSymbolRun(writer, "\\mchr", (Character) value);
                        continue;
                    case 15050:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mhideBot";
                        break;
                    case 15060:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mhideTop";
                        break;
                    case 15070:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mhideLeft";
                        break;
                    case 15080:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mhideRight";
                        break;
                    case 15090:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mstrikeBLTR";
                        break;
                    case 15100:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mstrikeH";
                        break;
                    case 15110:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mstrikeTLBR";
                        break;
                    case 15120:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mstrikeV";
                        break;
                    case 15130:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mopEmu";
                        break;
                    case 15140:
                        // Written only when true, and a false value produces nothing rather than
                        // an "off" form.
                        if ((Boolean) value) {
                            writer.writeControl("\\maln");
                        }
                        continue;
                    case 15150:
                        writer.writeKeywordValue("\\mbrk", ((Opacity) value).value);
                        continue;
                    case 15160:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mnoBreak";
                        break;
                    case 15170:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mdiff";
                        break;
                    case 15180:
                        writeSymbolRun(writer, "\\mbegChr", (Character) value);
                        continue;
                    case 15190:
                        writeSymbolRun(writer, "\\mendChr", (Character) value);
                        continue;
                    case 15200:
                        writeSymbolRun(writer, "\\msepChr", (Character) value);
                        continue;
                    case 15210:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mgrow";
                        break;
                    case 15220:
                        enumValue = MathEnums.SHAPE.toName((Integer) value, "");
                        enumKeyword = "\\mshp";
                        break enumProperty;
                    case 15230:
                        enumValue = FormatDetector2.toName((Integer) value);
                        enumKeyword = "\\mbaseJc";
                        break enumProperty;
                    case 15240:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mmaxDist";
                        break;
                    case 15250:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mobjDist";
                        break;
                    case 15260:
                        writer.writeKeywordValue("\\mrSp", (Integer) value);
                        continue;
                    case 15270:
                        writer.writeKeywordValue("\\mrSpRule", (Integer) value);
                        continue;
                    case 15300: {
                        int justification = (Integer) value;
                        // Justification 1 is not written at all.
                        if (justification != 1) {
                            enumValue = MathEnums.VERTICAL_JUSTIFICATION.toName(justification, "");
                            enumKeyword = "\\mvertJc";
                            break enumProperty;
                        }
                        continue;
                    }
                    case 15310:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mshow";
                        break;
                    case 15320:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mtransp";
                        break;
                    case 15330:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mzeroAsc";
                        break;
                    case 15340:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mzeroDesc";
                        break;
                    case 15450:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mzeroWid";
                        break;
                    case 15460:
                        enumValue = MathEnums.TYPE.toName((Integer) value, "");
                        enumKeyword = "\\mtype";
                        break enumProperty;
                    case 15470:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mplcHide";
                        break;
                    case 15480:
                        writer.writeKeywordValue("\\mcSp", (Integer) value);
                        continue;
                    case 15490:
                        writer.writeKeywordValue("\\mcGpRule", (Integer) value);
                        continue;
                    case 15500:
                        writer.writeKeywordValue("\\mcGp", (Integer) value);
                        continue;
                    case 15510:
                        enumValue = MathEnums.limitLocation((Integer) value);
                        enumKeyword = "\\mlimLoc";
                        break enumProperty;
                    case 15520:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\msubHide";
                        break;
                    case 15530:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\msupHide";
                        break;
                    case 15540:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mdegHide";
                        break;
                    case 15550:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\malnScr";
                        break;
                    default:
                        continue;
                }

                writer.writeDestination(keyword, onOff, 0);
                continue;
            }

            writer.writeDestination(enumKeyword, enumValue, 0);
        }

    }

    /**
     * Writes the defaults first, then one entry per named exception, with only the settings that
     * differ from the defaults. Exceptions whose style name is empty are skipped.
     */
    public static void writeLatentStyles(RtfWriter writer) {
        RtfOutput writer2 = writer.output;
        LatentStyles latentStyles = writer.context.document.styles.latentStyles;
        writer2.openGroup();
        writer2.writeControl("\\*\\latentstyles");
        writer2.writeKeywordInt("\\lsdstimax", latentStyles.maxStyles);
        writer2.writeFlag("\\lsdlockeddef", latentStyles.lockedDefault ? "1" : "0");
        writer2.writeFlag("\\lsdsemihiddendef", latentStyles.semiHiddenDefault ? "1" : "0");
        writer2.writeFlag("\\lsdunhideuseddef", latentStyles.unhideWhenUsedDefault ? "1" : "0");
        writer2.writeFlag("\\lsdqformatdef", latentStyles.quickFormatDefault ? "1" : "0");
        writer2.writeKeywordInt("\\lsdprioritydef", latentStyles.priorityDefault);
        writer2.openGroup();
        writer2.writeControl("\\lsdlockedexcept");

        for (int i = 0; i < latentStyles.exceptions.count; ++i) {
            TableStyleInfo styleAdvanced = latentStyles.get(i);
            String styleName = FillParser.toName(styleAdvanced.styleIdentifier, "");
            if (StringUtil.hasText(styleName)) {
                // The mapping is lastColumn to semihidden, bandedRows to unhideused, bandedColumns
                // to qformat, rowBandSize to priority, and firstColumn to locked, each compared
                // with its matching default.
                if (styleAdvanced.lastColumn != latentStyles.semiHiddenDefault) {
                    writer2.writeFlag("\\lsdsemihidden", styleAdvanced.lastColumn ? "1" : "0");
                }

                if (styleAdvanced.bandedRows != latentStyles.unhideWhenUsedDefault) {
                    writer2.writeFlag("\\lsdunhideused", styleAdvanced.bandedRows ? "1" : "0");
                }

                if (styleAdvanced.bandedColumns != latentStyles.quickFormatDefault) {
                    writer2.writeFlag("\\lsdqformat", styleAdvanced.bandedColumns ? "1" : "0");
                }

                if (styleAdvanced.rowBandSize != latentStyles.priorityDefault) {
                    writer2.writeKeywordInt("\\lsdpriority", styleAdvanced.rowBandSize);
                }

                if (styleAdvanced.firstColumn != latentStyles.lockedDefault) {
                    writer2.writeFlag("\\lsdlocked", styleAdvanced.firstColumn ? "1" : "0");
                }

                // The name follows its flags and ends with a separator.
                writer2.writeText(styleName, 0);
                writer2.writeSeparator();
            }
        }

        // Closes the exceptions group and then the latentstyles group opened above.
        writer2.closeGroup();
        writer2.closeGroup();
    }

}
