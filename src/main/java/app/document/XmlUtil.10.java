package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.PaintFactory;
import app.render.PathNode;
import app.render.StringUtils;

public final class XmlUtil {

    /**
     * Kind 0 and any unknown kind use offsetZero. Kind 1 centres by adding half the column offset.
     * Kind 2 adds the full column offset plus the hidden-cell correction.
     */
    public static int computeOffset(Container2 container) {
        container.prepare();
        LayoutBlock layoutBlock = (LayoutBlock) ((LayoutRun) container.parent).parent;
        boolean enabled = layoutBlock.getLayoutSettings().enabled;
        int delta = 0;
        int columnOffset;
        // The column offset only applies when the block's layout settings are enabled; otherwise
        // it stays 0.
        if (enabled) {
            columnOffset = sumRange(layoutBlock.computeColumnWidths(), 0, 0) - resolveIndex((LayoutRun) container.parent);
        } else {
            columnOffset = 0;
        }
        int kind = ((AlignmentInfo) ((LayoutRun) container.parent).props).kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    return layoutBlock.offsetZero;
                }
                // For a hidden container, the offset is shifted by how far its cell's top lies
                // from the anchor cell's top.
                if (isHidden(container)) {
                    int anchorTop = ((BoxMetrics) ((CellNode) ((LayoutRun) layoutBlock.anchor).content).props).top;
                    delta = ((BoxMetrics) ((CellNode) ((BlockBox) container.box).parent).props).top - anchorTop;
                }
                return layoutBlock.offsetTwo + delta + columnOffset;
            }
            int offsetOne = layoutBlock.offsetOne;
            // Integer division truncates toward zero: 7 gives 3 and -7 gives -3.
            return columnOffset / 2 + offsetOne;
        }
        return layoutBlock.offsetZero;
    }

    public static SizeSpec createSizeSpec(int width, int height, float scale) {
        SizeSpec sizeSpec = new SizeSpec();
        sizeSpec.width = new SizeValue(width);
        sizeSpec.height = new SizeValue(height);
        sizeSpec.scale = scale;
        return sizeSpec;
    }

    public static void writeExtent(String name, int cx, int cy, Config config) {
        config.setName(name);
        config.setValue("cx", cx);
        config.setValue("cy", cy);
        config.setAutoFit(false);
    }

    public static NodeLayout createMinWidthLayout(Measure measure, float minWidth, int index, AxisModel axisModel, DocProps docProps, DrawingState drawingState, boolean flag) {
        // The layout is at least minWidth wide and widens to the measured label width when the
        // label is longer.
        return buildLabelLayout(measure, Math.max(minWidth, LabelRenderer.measureWidth(LabelRenderer.resolveLabel(measure, index), axisModel, drawingState)), 0.0F, index, axisModel, docProps, drawingState, flag);
    }

    public static void setTextBounds(PathNode pathNode, long point, float length, float thickness, boolean horizontal) {
        // The low 32 bits of the point hold the x coordinate as float bits.
        pathNode.paint = PaintFactory.create(horizontal ? new Bounds(Float.intBitsToFloat((int) point), MathUtil.toCoordinate(point) - thickness / 2.0F, length, thickness)
                : new Bounds(Float.intBitsToFloat((int) point) - thickness / 2.0F, MathUtil.toCoordinate(point), thickness, length));
    }

    /**
     * Values are collected in one pass and emitted afterwards, because weight, font, size and
     * decoration each depend on several keys at once. Tri-state flags start at -1 before any key
     * sets them.
     */
    public static void applyRunProperties(DocProperties docProperties, Style2 style2, boolean writeDefaults, FontResolver fontResolver, NumberingHelper numberingHelper, ThemePart themePart, boolean borderFlag) {
        int count = docProperties.getCount();
        byte bold = -1;
        Color2 foreground = null;
        Shading shading = null;
        String fontName = null;
        Color2 background = null;
        int verticalPosition = 0;
        byte altBold = -1;
        byte complexBold = -1;
        byte asianBold = -1;
        byte italic = -1;
        byte strike = -1;
        byte doubleStrike = -1;
        int hasFontSize = 0;
        int hasVerticalPosition = 0;
        double fontSize = 0.0;
        int hasUnderline = 0;
        int underline = 0;
        double baselineShift = 0.0;
        int hasBaselineShift = 0;

        for (int index = 0; index < count; index++) {
            int key = docProperties.keyAt(index);
            Object value = docProperties.valueAt(index);
            switch (key) {
                case 20:
                    background = (Color2) value;
                    break;
                case 60:
                    bold = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 70:
                    italic = resolveTriState(value, docProperties, key, writeDefaults);
                    if (isKnown(italic)) {
                        style2.putString("font-style", isTrueByte(italic) ? "italic" : "normal");
                    }
                    break;
                case 80:
                    strike = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 90:
                    altBold = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 110: {
                    byte smallCaps = resolveTriState(value, docProperties, key, writeDefaults);
                    if (isKnown(smallCaps)) {
                        style2.putString("font-variant", isTrueByte(smallCaps) ? "small-caps" : "normal");
                    }
                    break;
                }
                case 120: {
                    byte upperCase = resolveTriState(value, docProperties, key, writeDefaults);
                    if (isKnown(upperCase)) {
                        style2.putString("text-transform", isTrueByte(upperCase) ? "uppercase" : "none");
                    }
                    break;
                }
                case 130: {
                    byte hidden = resolveTriState(value, docProperties, key, writeDefaults);
                    if (isKnown(hidden)) {
                        style2.putString("display", isTrueByte(hidden) ? "none" : "inline");
                    }
                    break;
                }
                case 140:
                    underline = (Integer) value;
                    hasUnderline = 1;
                    break;
                case 150: {
                    // Stored in twentieths, so 40 becomes a spacing of 2.0.
                    double spacing = ((Integer) value).intValue() / 20.0;
                    if (spacing != 0.0 || writeDefaults) {
                        style2.putLength("letter-spacing", spacing, 4);
                    }
                    break;
                }
                case 160:
                    foreground = (Color2) value;
                    break;
                case 170:
                    complexBold = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 180:
                    asianBold = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 190:
                    // Stored in halves, so 24 becomes 12.0, or 8.0 once shrunk for sub- or
                    // superscript.
                    fontSize = ((Integer) value).intValue() / 2.0;
                    hasFontSize = 1;
                    break;
                case 200:
                    baselineShift = ((Integer) value).intValue() / 2.0;
                    hasBaselineShift = 1;
                    break;
                case 210:
                    verticalPosition = (Integer) value;
                    hasVerticalPosition = 1;
                    break;
                case 230:
                    fontName = FontName.resolve(value, themePart);
                    break;
                case 300:
                    doubleStrike = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 360: {
                    Border border = (Border) value;
                    if (!border.isEmpty()) {
                        BorderStyleWriter.apply(border, style2, borderFlag);
                    }
                    break;
                }
                case 370:
                    shading = (Shading) value;
                    break;
                default:
                    break;
            }
        }
        // Sub- or superscript shrinking only applies when this run sets a font size. The run's own
        // vertical position counts if it set one; otherwise the inherited key 210 value decides.
        int smaller;
        if (hasFontSize != 0) {
            if (verticalPosition != 0) {
                smaller = 1;
            } else {
                smaller = 0;
            }
            if (hasVerticalPosition == 0) {
                if (((Integer) docProperties.get(210)).intValue() != 0) {
                    smaller = 1;
                } else {
                    smaller = 0;
                }
            }
        } else {
            smaller = 0;
        }
        if (hasFontSize != 0 || smaller != 0) {
            if (hasFontSize == 0) {
                fontSize = ((Integer) docProperties.get(190)).intValue() / 2.0;
            }
            // Sub- and superscript text is drawn at two thirds of the size.
            style2.putLength("font-size", smaller != 0 ? fontSize * 0.6666666666666666 : fontSize, 4);
        }
        if (isKnown(bold) || isKnown(altBold) || isKnown(complexBold) || isKnown(asianBold)) {
            String weight;
            if (!isTrueByte(bold) && !isTrueByte(altBold) && !isTrueByte(complexBold) && !isTrueByte(asianBold)) {
                weight = "normal";
            } else {
                weight = "bold";
                // Any true bold variant marks the run bold, so the font flags below include bold
                // even when only an alternate key was true.
                bold = 1;
            }
            style2.putString("font-weight", weight);
        }
        if (fontName != null) {
            // Font flags: 1 for bold, 2 for italic, so a bold italic run asks for 3.
            int fontFlags = isTrueByte(bold) ? 1 : 0;
            style2.putFont(fontResolver.resolve(fontName, isTrueByte(italic) ? fontFlags | 2 : fontFlags));
        }
        int hasStrike;
        // Strike handling starts when either strike key was present, even if both turned out
        // false.
        if (!isKnown(strike) && !isKnown(doubleStrike)) {
            hasStrike = 0;
        } else {
            hasStrike = 1;
        }
        if (hasUnderline != 0 || hasStrike != 0) {
            DecorationList decorations = new DecorationList();
            if (hasStrike != 0 && (isTrueByte(strike) || isTrueByte(doubleStrike))) {
                decorations.add(TextDecoration.LINE_THROUGH);
            }
            if (underline != 0) {
                decorations.add(TextDecoration.UNDERLINE);
            }
            // With defaults on and no line turned on, an explicit "none" is still written so the
            // off state appears in the style.
            if (decorations.getCount() == 0 && writeDefaults) {
                decorations.add(TextDecoration.NONE);
            }
            if (decorations.getCount() != 0) {
                style2.putDecoration(decorations);
            }
        }
        // A numeric baseline shift takes precedence over the sub/super position; a position of 2
        // means sub, 1 means super, and anything else is written as baseline only when defaults
        // are written.
        if (hasBaselineShift != 0) {
            if (baselineShift != 0.0 || writeDefaults) {
                style2.putLength("vertical-align", baselineShift, 4);
            }
        } else if (hasVerticalPosition != 0) {
            if (verticalPosition == 2) {
                style2.putString("vertical-align", "sub");
            } else if (verticalPosition == 1) {
                style2.putString("vertical-align", "super");
            } else if (writeDefaults) {
                style2.putString("vertical-align", "baseline");
            }
        }
        if (foreground != null) {
            Color2 mapped = numberingHelper.mapColor(foreground);
            if (!Color2.areEqual(mapped, Color2.DEFAULT) || writeDefaults) {
                style2.putColor("color", mapped);
            }
        }
        // A non-empty background colour wins over shading. White is skipped unless defaults are
        // written, and shading is then not applied either.
        if (background != null && !background.isEmpty()) {
            if (!Color2.areEqual(background, Color2.WHITE) || writeDefaults) {
                style2.putColor("background-color", background);
                return;
            }
        } else if (shading != null && !shading.isEmpty()) {
            applyBackgroundFill(shading, style2);
        }
    }

    /**
     * Properties are written in the order of these calls. Without visibility mode they are written
     * one by one; with it, keys 11, 8 and 12 are folded into one visibility element.
     */
    public static void writeDataLabels(String prefix, DataLabelSettings settings, ExportContext context, boolean useVisibility, boolean limited) {
        if (!useVisibility) {
            writeDataLabelProperty(prefix, settings, 3, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 1, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 4, context, useVisibility);
            if (!limited) {
                writeDataLabelProperty(prefix, settings, 16, context, useVisibility);
            }
        }
        writeDataLabelProperty(prefix, settings, 5, context, useVisibility);
        writeDataLabelProperty(prefix, settings, 15, context, useVisibility);
        writeDataLabelProperty(prefix, settings, 17, context, useVisibility);
        if (useVisibility) {
            Object seriesName = settings.get(11);
            Object categoryName = settings.get(8);
            Object value = settings.get(12);
            // The visibility element is written only when at least one of its three values is set.
            if (seriesName != null || categoryName != null || value != null) {
                context.writer.writeEmptyElement(StringUtils.format("{0}:visibility", prefix), "seriesName", seriesName, "categoryName", categoryName, "value", value);
            }
        } else if (!limited) {
            writeDataLabelProperty(prefix, settings, 2, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 9, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 12, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 8, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 11, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 10, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 7, context, useVisibility);
        }
        writeDataLabelProperty(prefix, settings, 6, context, useVisibility);
        if (!useVisibility) {
            writeDataLabelProperty(prefix, settings, 13, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 18, context, useVisibility);
        }
        writeDataLabelProperty(prefix, settings, 19, context, useVisibility);
    }

    /**
     * Walks up the parents and returns the first node of type 4 whose parent is not a cell;
     * returns null if the root is reached first.
     */
    public static LayoutBlock findParagraph(LayoutNode3 layoutNode3) {
        while (layoutNode3 != null) {
            if (layoutNode3.getNodeType() == 4 && !(layoutNode3.parent instanceof CellNode)) {
                return (LayoutBlock) layoutNode3;
            }
            layoutNode3 = layoutNode3.parent;
        }
        return null;
    }

    public static DataNode readBlipFill(ShapeRecord record, boolean primary) {
        DataNode dataNode = new DataNode();
        ShapeOptions shapeOptions = dataNode.getBlip();
        RenderContext context = record.getRenderContext();
        shapeOptions.rawData = (byte[]) context.getPropertyValue(primary ? 4102 : 4110);
        shapeOptions.name = (String) context.getPropertyValue(4104);
        // The primary blip always rotates with the shape; only the secondary one reads the flag.
        dataNode.rotateWithShape = primary || (Boolean) context.getPropertyValue(442);
        CropRect cropRect = new CropRect();
        // Crop edges are 16.16 fixed point, so 65536 is 1.0 and 6554 is about 0.1.
        cropRect.left = ((Integer) context.getPropertyValue(258)).intValue() / 65536.0;
        cropRect.top = ((Integer) context.getPropertyValue(256)).intValue() / 65536.0;
        cropRect.right = ((Integer) context.getPropertyValue(259)).intValue() / 65536.0;
        cropRect.bottom = ((Integer) context.getPropertyValue(257)).intValue() / 65536.0;
        dataNode.sourceRect = cropRect;
        if ((Boolean) context.getPropertyValue(317)) {
            RecordType recordType = new RecordType();
            shapeOptions.getFoList().add(recordType);
        }
        if ((Boolean) context.getPropertyValue(318)) {
            ThresholdEffect thresholdEffect = new ThresholdEffect();
            thresholdEffect.threshold = 0.5;
            shapeOptions.getFoList().add(thresholdEffect);
        }
        int offset = (Integer) context.getPropertyValue(265);
        int scale = (Integer) context.getPropertyValue(264);
        // The adjustment is added only when it differs from offset 0 and the fixed-point form of
        // scale 1.0.
        if (offset != 0 || scale != GraphicsUtils.toFixed16(1.0)) {
            UnitIntervalPair unitIntervalPair = new UnitIntervalPair();
            double convertedOffset = ValueConverter.convertOffset(offset / 65536.0);
            double convertedScale = ValueConverter.convertScale(scale / 65536.0);
            unitIntervalPair.setOffset(convertedOffset);
            unitIntervalPair.setScale(convertedScale);
            shapeOptions.getFoList().add(unitIntervalPair);
        }
        Color2 color2 = (Color2) context.getPropertyValue(263);
        // An automatic colour adds no colour property.
        if (!Color2.areEqual(color2, Color2.AUTOMATIC)) {
            DualSlotProperty property = new DualSlotProperty();
            FormulaPart formulaPart = (property.first = FormulaPart.of(color2)).build();
            ScaledElement element = new ScaleModifier();
            element.amount = 0.0;
            MathUtil.applyTo(formulaPart.getTarget(), element);
            property.second = formulaPart;
            property.enabled = true;
            shapeOptions.getFoList().add(property);
        }
        return dataNode;
    }

    public static ShapeBounds createFrame(int index, LabelData labelData, float size, double limit, DrawingState drawingState) {
        Bounds bounds = createSquareRect(size);
        Builder builder = new Builder();
        PathNode pathNode = PathNode.fromRect(bounds);
        DocProps docProps = labelData.getProps();
        SizeBounds sizeBounds = drawingState.pathBuilder.build();
        Shape limitedShape = limitSizeToBounds(docProps.getFrameProps(), sizeBounds, index, limit);
        // Props are copied only when limiting produced a different frame shape, so the label's own
        // props are left unchanged.
        if (limitedShape != labelData.getProps().getFrameProps()) {
            docProps = labelData.getProps().copy();
            docProps.frameProps = limitedShape;
        }
        LabelRenderer.drawFrame(pathNode, docProps, null, sizeBounds, index);
        builder.append(pathNode);
        return new ShapeBounds(builder, bounds.width, bounds.height, 0);
    }

    public static void writeControlProperties(DocProperties docProperties, RtfWriter rtfWriter) {
        // Empty properties write nothing, not even an empty group.
        if (docProperties.getCount() == 0) {
            return;
        }
        RtfOutput rtfOutput = rtfWriter.output;
        rtfOutput.openGroup();
        rtfOutput.writeControlWord("\\mctrlPr");
        rtfWriter.propertyWriter.write(docProperties);
        rtfOutput.closeGroup();
    }

    public static void writeBlipFill(String prefix, DataNode dataNode, ExportContext context) {
        XmlWriter xmlWriter = context.writer;
        xmlWriter.startElement(StringUtils.format("{0}:blipFill", prefix));
        int dpi = dataNode.dpi;
        // dpi is treated as unsigned.
        if ((dpi & 0xffffffffL) > 0L) {
            xmlWriter.writeInt("dpi", dpi);
        }
        // rotWithShape is written for tiled fills, or when it is false.
        if (dataNode.getFill() instanceof TileFillEffect || !dataNode.rotateWithShape) {
            xmlWriter.writeAttribute("rotWithShape", dataNode.rotateWithShape ? "1" : "0");
        }
        writeStateElement(dataNode.getBlip(), context, "a:blip");
        xmlWriter.writeElements(dataNode.getSourceRect(), "a", "srcRect", false);
        dataNode.getFill().writeXml(xmlWriter);
        xmlWriter.end(false);
    }

    /**
     * A deleted edge has no successor. A non-empty kind 32 edge, or a kind 8 edge whose parent has
     * no content, steps straight to next().
     */
    public static Edge findNextNode(Edge edge) {
        if (edge.isDeleted()) {
            return null;
        }
        if (edge.getKind() == 32 && !edge.isEmpty() || edge.getKind() == 8 && !edge.parent.hasContent()) {
            return edge.next();
        }
        if ((edge.getKind() != 32 || !edge.isEmpty()) && edge.getKind() == 8) {
            edge.parent.hasContent();
        }
        int numberingState = getNumberingState(edge);
        // State 0 takes the next item from the owning sequence; a negative state ends the walk.
        if (numberingState == 0) {
            return ((NodeSequence) ((ChildNode2) edge).getOwner()).nextAfter(edge);
        }
        if (numberingState < 0) {
            return null;
        }
        edge.getOwner();
        // For a positive state, a successor exists only when a matching parent is found for the
        // inline parent or the enclosing frame.
        if (findMatchingParent(edge.getKind() == 32 ? (InlineNode) edge.parent : findEnclosingFrame((LayoutBlock) edge.parent.parent)) == null) {
            return null;
        }
        return edge.next();
    }
}
