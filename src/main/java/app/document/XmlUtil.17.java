package app.document;

import app.util.CommonUtils;
import app.render.Bounds;
import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.IndexedNodeMap;
import app.render.KeyedLookup;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.document.common.XmlWriter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Helpers for writing chart XML and document variables, and for a few layout computations.
 */
public final class XmlUtil
{

    public static void notifyChildren(Node2 node, int mode)
    {
        // RenderContext nodes and kind 19 nodes are not descended into. Children of a RunBlock are
        // finished (mode 1) or applied rather than recursed.
        if (node.hasChildren() && !(node instanceof RenderContext) && node.getKind() != 19)
        {
            ContainerNode3 container = (ContainerNode3)node;
            NodeList3 children = container.getChildren();
            NodeIterator4 iterator = new NodeIterator4<>(children);
            while (iterator.hasNext())
            {
                Node2 child = (Node2)iterator.next();
                if (container instanceof RunBlock)
                {
                    if (mode == 1)
                    {
                        finishTreeNodes(child);
                    }
                    else
                    {
                        applyTreeNodes(child);
                    }
                }
                else
                {
                    notifyChildren(child, mode);
                }
            }
        }
        // Marked nodes are updated after their children. Mode 1 adds a change spanning the
        // document's paragraph settings; any other mode removes it.
        Marker3 marker = (MarkedNode)(MarkedNode.class.isInstance(node) ? node : null);
        if (marker != null)
        {
            SettingsSource settings = ((Document2)node.getDocument()).paragraphSettings;
            Paragraph2 change = new Paragraph2(mode, settings.start, settings.end);
            if (mode == 1)
            {
                marker.addChange(change);
            }
            else
            {
                marker.removeChange(change);
            }
        }
    }

    public static long clampPoint(Bounds bounds, long point)
    {
        // The point packs x as float bits in the low 32 bits. Each coordinate is clamped into the
        // bounds, e.g. left 10, right 30, x 35 becomes 30.
        return MathUtil.packPoint(Math.min(Math.max(Float.intBitsToFloat((int)point), bounds.left), bounds.getRight()),
                Math.min(Math.max(MathUtil.getY(point), bounds.top), bounds.getBottom()));
    }

    public static int computeSpan(LayoutNode5 node, boolean legacy)
    {
        if (node.isEmpty())
        {
            return 0;
        }
        Style3 style;
        Style3 sameStyle = style = node.style;
        int spacing = ((SpacingStyle)style).spaceAfter + ((SpacingStyle)sameStyle).spaceBefore;
        int titleSize = getPlaceholderSize(node, 1);
        // The larger of the paragraph spacing and the average placeholder size, minus half the
        // gap. For example, spacing 6+4=10 and sizes 8 and 14 give max(10, 11) = 11 before the gap
        // is subtracted.
        return Math.max(spacing, (getPlaceholderSize(node, 2) + titleSize) / 2) - getHalfGapSize(node, legacy);
    }

    public static void writeDisplayUnits(DisplayUnits units, DocxExporter exporter, boolean legacy)
    {
        if (!units.hasContent())
        {
            return;
        }
        Writer writer = exporter.writer;
        String elementName = (legacy ? "units" : "dispUnits");
        writer.startElement(buildChartName(elementName, legacy));
        int unitType = units.unitType;
        // Unit type 0 writes nothing for the unit. Type 1 is the custom value: non-legacy output
        // writes custUnit, and legacy output writes no unit attribute.
        if (unitType != 0)
        {
            if (legacy)
            {
                if (unitType != 1)
                {
                    writer.writeAttribute("unit", ChartEnums.dispUnits.getName(unitType, ""));
                }
            }
            else if (unitType != 1)
            {
                String builtInName = buildChartName("builtInUnit", legacy);
                Object[] attributes = new Object[2];
                attributes[0] = "val";
                int builtInUnit = units.unitType;
                attributes[1] = ChartEnums.dispUnits.getName(builtInUnit, "");
                writer.writeElement(builtInName, attributes);
            }
            else
            {
                writer.writeElement(buildChartName("custUnit", legacy), "val", NumberFormatter.toRoundTripString(units.customUnit));
            }
        }
        ChartTitle label = units.label;
        if (label != null)
        {
            Writer labelWriter = exporter.writer;
            String labelName = (legacy ? "unitsLabel" : "dispUnitsLbl");
            labelWriter.startElement(buildChartName(labelName, legacy));
            // Only the non-legacy label carries a layout.
            if (!legacy)
            {
                writeLayout(getChartPrefix(legacy), label.layout, exporter, legacy);
            }
            writeShapeProperties(label.getShapeProperties(), exporter, legacy, null);
            writeTextProperties(label.getTextProperties(), exporter, legacy);
            writeSeriesText(label.text, exporter, legacy);
            // This method never closes the elements it opens here.
            CommonUtils.dispatchNotify(getChartPrefix(legacy), null, label.extensions, exporter, labelName, legacy, labelWriter, false);
        }
        CommonUtils.dispatchNotify(getChartPrefix(legacy), null, units.extensions, exporter, elementName, legacy, writer, false);
    }

    public static void writeTextProperties(AxisModel textProperties, DocxExporter exporter, boolean legacy)
    {
        if (textProperties != null && !textProperties.isEmpty())
        {
            XmlWriter writer = exporter.writer;
            writer.startElement(buildChartName("txPr", legacy));
            DrawingMLWriter.writeBodyProperties("a:bodyPr", textProperties.getBodyProperties(), exporter);
            // An empty a:lstStyle is written between the body properties and the paragraph.
            writer.startElement("a:lstStyle");
            writer.writeText(null);
            writer.endElement(false);
            DrawingMLWriter.writeParagraph(textProperties.getParagraph(), exporter);
            buildChartName("txPr", legacy);
            writer.endElement(false);
        }
    }

    public static boolean needsExplicitText(BorderProps border, NumberingProps numbering)
    {
        // No border properties means no explicit text. Otherwise any numbering prefix, suffix,
        // start or end text is enough.
        if (border == null || border.getProperties() == null)
        {
            return false;
        }
        if (numbering != null && (numbering.prefix != null || numbering.suffix != null || !MathUtils.isNullOrEmpty(numbering.startText) || !MathUtils.isNullOrEmpty(numbering.endText)))
        {
            return true;
        }
        boolean hasTexts = border.getProperties().texts != null && (!MathUtils.isNullOrEmpty(border.getProperties().texts.first.value) || !MathUtils.isNullOrEmpty(border.getProperties().texts.second.value) || !MathUtils.isNullOrEmpty(border.getProperties().texts.third.value));
        // Otherwise any of the three texts, or a kind other than 18, 47 and 13, requires explicit
        // text.
        return hasTexts || (border.getProperties().kind != 18 && border.getProperties().kind != 47 && border.getProperties().kind != 13);
    }

    public static boolean hasTrueValue(Container2 container)
    {
        // Owners of kind 16 are passed through by climbing two levels. The first owner of kind 2
        // decides the result. Any other kind, or running out of owners, gives false.
        while (container.hasOwner())
        {
            if (container.getOwner().getKind() == 16)
            {
                Class<Container2> containerClass = Container2.class;
                Container owner = container.getOwner().getOwner();
                if (!containerClass.isInstance(owner))
                {
                    owner = null;
                }
                container = (Container2)owner;
            }
            else if (container.getOwner().getKind() == 2)
            {
                return container.getOwner().isEnabled();
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    public static void updateFormat(Border border, ThemePart theme)
    {
        if (theme == null || border == null)
        {
            return;
        }
        Color2 color = ColorResolver.resolve(border.themeColor, border.tint, border.shade, theme);
        if (color != null)
        {
            // The border is only changed when the theme colour resolves. It is reset before the
            // colour is set, so the new colour is not cleared.
            border.reset();
            border.color = color;
        }
    }

    public static void writeSeriesText(Paragraph3 text, DocxExporter exporter, boolean legacy)
    {
        if (text == null)
        {
            return;
        }
        // Rich text without paragraphs writes nothing, not even the tx element.
        if (text.type == 1 && text.richText.getParagraphs().size() == 0)
        {
            return;
        }
        XmlWriter writer = exporter.writer;
        writer.startElement(buildChartName("tx", legacy));
        // A value reference takes precedence over inline rich text or values.
        ValueReference reference = text.reference;
        if (reference == null)
        {
            if (text.type == 1)
            {
                XmlWriter richWriter = exporter.writer;
                richWriter.startElement(buildChartName("rich", legacy));
                DrawingMLWriter.writeBodyProperties("a:bodyPr", text.richText.getBodyProperties(), exporter);
                richWriter.startElement("a:lstStyle");
                richWriter.writeText(null);
                richWriter.endElement(false);
                for (Line paragraph : text.richText.getParagraphs())
                {
                    DrawingMLWriter.writeParagraph(paragraph, exporter);
                }
                buildChartName("rich", legacy);
                richWriter.endElement(false);
            }
            else if (legacy)
            {
                Writer dataWriter = exporter.writer;
                dataWriter.startElement(buildChartName("txData", true));
                if (text.formula != null)
                {
                    writeTextDirection(buildChartName("f", true), text.formula, dataWriter);
                }
                if (text.getValue() != null)
                {
                    dataWriter.startElement(buildChartName("v", true));
                    dataWriter.writeText(text.getValue());
                    buildChartName("v", true);
                    dataWriter.endElement(false);
                }
                buildChartName("txData", true);
                dataWriter.endElement(false);
            }
            else
            {
                writer.writeTextElement(buildChartName("v", legacy), text.value);
            }
        }
        else
        {
            writeChartValueRef(reference, exporter, false);
        }
        Notifier.notifyExport(getChartPrefix(legacy), null, text.extensions, exporter);
        buildChartName("tx", legacy);
        writer.endElement(false);
    }

    public static void writeRefPair(Worksheet sheet, IndexedNodeMap<Object> values, int firstIndex, int secondIndex, String name)
    {
        Object first = values.get(firstIndex);
        Object second = values.get(secondIndex);
        if (first == null || second == null)
        {
            return;
        }
        long packed = MathUtil.packInts((Integer)first, (Integer)second);
        String text = StringUtils.format("{0},{1}", NumberFormatter.formatInteger((int)packed), Integer.toString((int)(packed >> 32)));
        String attributeValue;
        if ((Object)text instanceof Boolean)
        {
            attributeValue = ((Boolean)(Object)text).booleanValue() ? "t" : "f";
        }
        else
        {
            if (!((Object)text instanceof Color2))
            {
                sheet.writeStringAttribute(name, text);
                return;
            }
            attributeValue = ColorParser2.toText((Color2)(Object)text);
        }
        sheet.writeAttribute(name, attributeValue);
    }

    public static boolean hasDrawingEffect(ViewNode view)
    {
        LayoutNode3 layer = view.getFirstLayer();
        LayoutNode3 inlineLayer = null;
        LayoutNode3 blockLayer = null;
        for (; layer != null; layer = layer.next)
        {
            int kind = layer.getKind();
            if (kind != 4)
            {
                if (kind == 32)
                {
                    inlineLayer = (InlineNode)layer;
                }
            }
            else
            {
                blockLayer = (LayoutBlock)layer;
            }
        }
        boolean fallback = false;
        boolean enabled;
        if (inlineLayer != null)
        {
            enabled = ((BoolSetter)inlineLayer.data).getEffect().isSet();
        }
        else
        {
            enabled = false;
        }
        // True when the last inline layer or the last block layer found has its effect set. Later
        // layers of the same kind replace earlier ones.
        return blockLayer != null ? enabled || ((BlockStyle)blockLayer.data).effect.isSet() ? true : fallback : enabled;
    }

    public static Span mergeBounds(Bounds first, Bounds second)
    {
        // On each axis the two facing edges are chosen when the boxes are apart. When they
        // overlap, both ends take the middle of the overlap. For example, 0..10 and 6..20 overlap
        // in 6..10, giving 8 for both.
        float firstX, secondX;
        if (first.getRight() < second.left)
        {
            firstX = first.getRight();
            secondX = second.left;
        }
        else if (first.left > second.getRight())
        {
            firstX = first.left;
            secondX = second.getRight();
        }
        else
        {
            float max = Math.max(first.left, second.left);
            firstX = (Math.min(first.getRight(), second.getRight()) + max) / 2.0F;
            secondX = firstX;
        }
        float secondY, firstY;
        if (first.getBottom() < second.top)
        {
            firstY = first.getBottom();
            secondY = second.top;
        }
        else if (first.top > second.getBottom())
        {
            firstY = first.top;
            secondY = second.getBottom();
        }
        else
        {
            float max = Math.max(first.top, second.top);
            firstY = (Math.min(first.getBottom(), second.getBottom()) + max) / 2.0F;
            secondY = firstY;
        }
        return new Span(MathUtil.packPoint(firstX, firstY), MathUtil.packPoint(secondX, secondY), first, second);
    }

    public static int computeWidth(Container2 container, boolean legacy)
    {
        // By default only the extent is used. The minimum width is applied when the parent's style
        // flag is not set and either the format is unset, or the grandparent block is auto-width
        // with no true value here and no previous run with content that has one.
        boolean useExtent = true;
        int extent = computeMaxExtent(container, legacy, true);
        if (!((FlagStyle)((LayoutRun)container.parent).style).isSet())
        {
            if (container.getFormat().isSet())
            {
                if (((LayoutBlock)((LayoutRun)container.parent).parent).isAutoWidth() && !hasTrueValue(container))
                {
                    LayoutRun previous = (LayoutRun)((LayoutRun)container.parent).previous;
                    if (previous != null && previous.hasContent())
                    {
                        useExtent = hasTrueValue((Container2)previous.content);
                    }
                    else
                    {
                        useExtent = false;
                    }
                }
            }
            else
            {
                useExtent = false;
            }
        }
        return !useExtent ? Math.max(container.getMinWidth(), extent) : extent;
    }

    public static void writeAxis(Axis axis, DocxExporter exporter, boolean legacy)
    {
        Writer writer = exporter.writer;
        // Non-legacy axes start with id, scaling, delete flag and position, in this order.
        if (!legacy)
        {
            writer.writeElement(buildChartName("axId", legacy), "val", axis.getId());
            AxisScaling scaling = axis.getScaling();
            Writer scalingWriter = exporter.writer;
            scalingWriter.startElement(buildChartName("scaling", legacy));
            // logBase is written only for scale type 1, and max and min only when not automatic.
            if (scaling.scaleType == 1)
            {
                scalingWriter.writeElement(buildChartName("logBase", legacy), "val", NumberFormatter.toRoundTripString(scaling.logBase));
            }
            String orientationName = buildChartName("orientation", legacy);
            Object[] orientationAttributes = new Object[2];
            orientationAttributes[0] = "val";
            int orientation = scaling.orientation;
            orientationAttributes[1] = ChartEnums.orientation.getName(orientation, "");
            scalingWriter.writeElement(orientationName, orientationAttributes);
            if (!scaling.getMax().isAuto)
            {
                scalingWriter.writeElement(buildChartName("max", legacy), "val", NumberFormatter.toRoundTripString(scaling.getMax().value));
            }
            if (!scaling.getMin().isAuto)
            {
                scalingWriter.writeElement(buildChartName("min", legacy), "val", NumberFormatter.toRoundTripString(scaling.getMin().value));
            }
            Notifier.notifyExport(getChartPrefix(legacy), null, scaling.extensions, exporter);
            buildChartName("scaling", legacy);
            scalingWriter.endElement(false);
            writer.writeElement(buildChartName("delete", legacy), "val", axis.isDeleted());
            String positionName = buildChartName("axPos", legacy);
            Object[] positionAttributes = new Object[2];
            positionAttributes[0] = "val";
            int position = axis.getPosition();
            positionAttributes[1] = ChartEnums.legendPos.getName(position, "");
            writer.writeElement(positionName, positionAttributes);
        }
        writeGridlines("majorGridlines", axis.getMajorGridlines(), exporter, legacy);
        writeGridlines("minorGridlines", axis.getMinorGridlines(), exporter, legacy);
        writeTitle(axis.title, exporter, false, legacy, true);
        writeNumberFormat(axis.getNumberFormat(), writer, legacy);
        writeTypedValue(legacy ? "majorTickMarks" : "majorTickMark", axis.getMajorTickMark(), (Settings)axis.properties.get(29), exporter, legacy);
        writeTypedValue(legacy ? "minorTickMarks" : "minorTickMark", axis.getMinorTickMark(), (Settings)axis.properties.get(30), exporter, legacy);

        if (legacy)
        {
            // Legacy tickLabels is written when tick labels are on or there are tick label
            // extensions.
            if (axis.hasTickLabels() || axis.getTickLabelExtensions() != null && axis.getTickLabelExtensions().size() > 0)
            {
                writer.startElement(buildChartName("tickLabels", legacy));
                Notifier.notifyExport(getChartPrefix(legacy), null, axis.getTickLabelExtensions(), exporter);
                buildChartName("tickLabels", legacy);
                writer.endElement(false);
            }
        }
        else
        {
            Object labelPosition = axis.properties.find(24);
            if (labelPosition != null)
            {
                String labelPositionName = buildChartName("tickLblPos", legacy);
                Object[] labelPositionAttributes = new Object[2];
                labelPositionAttributes[0] = "val";
                int labelPositionValue = (Integer)labelPosition;
                labelPositionAttributes[1] = ChartEnums.tickLblPos.getName(labelPositionValue, "");
                writer.writeElement(labelPositionName, labelPositionAttributes);
            }
        }
        writeShapeProperties(axis.getShapeProperties(), exporter, legacy, null);
        writeTextProperties(axis.getTextProperties(), exporter, legacy);
        if (!legacy)
        {
            writer.writeElement(buildChartName("crossAx", legacy), "val", axis.getCrossAxisId());
            // Crosses type 3 writes an explicit crossesAt instead of crosses, and nothing follows
            // it.
            if (axis.getCrosses() == 3)
            {
                writer.writeElement(buildChartName("crossesAt", legacy), "val", axis.getCrossesAt());
                return;
            }
            String crossesName = buildChartName("crosses", legacy);
            Object[] crossesAttributes = new Object[2];
            crossesAttributes[0] = "val";
            int crosses = axis.getCrosses();
            crossesAttributes[1] = ChartEnums.crosses.getName(crosses, "");
            writer.writeElement(crossesName, crossesAttributes);
        }
    }

    public static void writeTrendlineField(TrendlineField field, int index, DocxExporter exporter)
    {
        // A property that is not set writes nothing. The index selects which trendline element is
        // written.
        Object value = ((PropertyBase)field.owner).properties.get(index);
        if (value == null)
        {
            return;
        }
        Writer writer = exporter.writer;
        switch (index)
        {
        case 0:
            writer.writeElement(buildChartName("backward", false), "val", value);
            break;

        case 3:
            writer.writeElement(buildChartName("forward", false), "val", value);
            break;

        case 4:
            writer.writeElement(buildChartName("intercept", false), "val", value);
            break;

        case 6:
            writer.writeElement(buildChartName("order", false), "val", value);
            break;

        case 7:
            writer.writeElement(buildChartName("period", false), "val", value);
            break;

        case 1:
            writer.writeElement(buildChartName("dispEq", false), "val", value);
            return;

        case 2:
            writer.writeElement(buildChartName("dispRSqr", false), "val", value);
            return;

        case 5:
            writer.writeTextElement(buildChartName("name", false), (String)value);
            return;

        case 8:
            writeShapeProperties((DocProps)value, exporter, false, null);
            return;

        case 9:
            PropertyBundle bundle = (PropertyBundle)value;
            writer.startElement(buildChartName("trendlineLbl", false));
            writeLayout(getChartPrefix(false), bundle.layout, exporter, false);
            writeNumberFormat(bundle.numberFormat, writer, false);
            // Missing shape and text properties are created on the bundle itself, so the model
            // keeps them after export.
            if (bundle.shapeProperties == null)
            {
                bundle.shapeProperties = new DocProps();
            }
            writeShapeProperties(bundle.shapeProperties, exporter, false, null);
            writeSeriesText(bundle.text, exporter, false);
            if (bundle.textProperties == null)
            {
                bundle.textProperties = new AxisModel();
            }
            writeTextProperties(bundle.textProperties, exporter, false);
            CommonUtils.dispatchNotify(getChartPrefix(false), null, bundle.extensions, exporter, "trendlineLbl", false, writer, false);
            break;

        case 10:
            String typeName = buildChartName("trendlineType", false);
            Object[] typeAttributes = new Object[2];
            typeAttributes[0] = "val";
            int trendlineType = (Integer)value;
            typeAttributes[1] = ChartEnums.trendlineType.getName(trendlineType, "");
            writer.writeElement(typeName, typeAttributes);
            break;

        case 11:
            Notifier.notifyExport(getChartPrefix(false), null, (Settings)value, exporter);
            return;
        }
    }

    public static byte[] readDocVariables(StorageFile file, ByteReader reader, Document2 document)
    {
        // Returns null when the storage is empty or has no "Sign" entry. Variables are added to
        // the document as they are read.
        CellPoint location = file.fileInfo.variablesLocation;
        int length = location.length;
        byte[] signature = null;
        if (length == 0)
        {
            return null;
        }
        reader.stream.seek(location.offset);
        // The storage must start with 0xFFFF. The next shorts are the entry count and a field that
        // is read and ignored.
        if ((reader.readShort() & 0xffff) != 65535)
        {
            throw new IllegalStateException("Wrong signature of the document variables storage.");
        }
        short count = reader.readShort();
        reader.readShort();
        // all names come first, then the values in the same order
        String[] names = new String[count];
        for (int i = 0; i < count; i++)
        {
            names[i] = MathUtil.readString(reader, true, false);
            // Each name is followed by a 4-byte value that is read and ignored.
            reader.readInt();
        }

        for (int i = 0; i < count; i++)
        {
            if (!"Sign".equals(names[i]))
            {
                String value = MathUtil.readString(reader, true, false);
                document.variables.put(names[i], value);
            }
            else
            {
                // the "Sign" entry holds raw bytes instead of a string
                signature = reader.readBytes((reader.readShort() & 0xffff) * 2);
            }
        }

        return signature;
    }

    public static int writeDocVariables(Document2 document, CanvasWrapper output)
    {
        int start = (int)output.stream.getPosition();
        int count = document.variables.entries.count;

        VbaProject2 vbaProject = document.vbaProject;
        boolean hasSignature = vbaProject != null && vbaProject.signature != null;
        if (hasSignature)
        {
            count++;
        }
        String[] names = new String[count];
        Iterator<Map.Entry<String, String>> iterator = document.variables.iterator();
        int index = 0;
        while (((KeyedLookup.EntryIterator)iterator).hasNext())
        {
            names[index] = (String)((Map.Entry)((KeyedLookup.EntryIterator)iterator).next()).getKey();
            index++;
        }

        if (hasSignature)
        {
            // The signature name takes the slot reserved by count++, after all variable names.
            names[count - 1] = "Sign";
        }
        // Names are sorted with "Sign" among them, so values are written in sorted-name order.
        // readDocVariables relies on names and values sharing one order.
        Arrays.sort(names, SortKeyComparator2.INSTANCE);
        // With no variables and no signature nothing is written and 0 is returned.
        if (count == 0)
        {
            return 0;
        }
        // Header of -1 (0xFFFF), count and 4, matching what readDocVariables checks and skips.
        output.writeShort((short) -1);
        output.writeShort((short)count);
        output.writeShort((short)4);
        for (int j = 0; j < count; j++)
        {
            MathUtil.writeString(names[j], Integer.MAX_VALUE, output, true, false);
            // The 4-byte field after each name is always written as 0.
            output.writeInt(0);
        }

        for (int j = 0; j < count; j++)
        {
            String name = names[j];
            byte[] signature;
            if (!"Sign".equals(name))
            {
                Config variables = document.variables;
                MathUtil.checkNotNull(name, "name");
                // A name without an entry is written as an empty string.
                MathUtil.writeString(variables.entries.getOrDefault(name, ""), Integer.MAX_VALUE, output, true, false);
            }
            else
            {
                VbaProject2 project = document.vbaProject;
                signature = (project != null) ? project.signature : null;
                if (signature != null)
                {
                    // The length prefix is in 2-byte units, as readDocVariables expects.
                    output.writeShort((short)(signature.length / 2));
                    output.stream.write(signature, 0, signature.length);
                }
            }
        }

        // Returns the number of bytes written since the start position.
        return (int)output.stream.getPosition() - start;
    }

    public static void writeDataLabel(DataLabelLayout label, DocxExporter exporter, boolean legacy)
    {
        // Deleted labels are skipped in legacy output. Non-legacy output still writes them and
        // passes the deleted flag on.
        if (label == null || legacy && label.isDeleted())
        {
            return;
        }
        Writer writer = exporter.writer;
        String legacyName = "dataLabel";
        writer.startElement(buildChartName((legacy ? "dataLabel" : "dLbl"), legacy));
        if (legacy)
        {
            // Legacy idx and pos are attributes on the opening element, written before any child.
            writer.writeIntAttribute("idx", label.getIndex());
            Object position = label.properties.getValue(2);
            if (position != null)
            {
                writer.writeAttribute("pos", ChartEnums.dLblPosName((Integer)position));
            }
        }
        writeDataLabels(getChartPrefix(legacy), label.properties, exporter, legacy, label.isDeleted());
        buildChartName((!legacy ? "dLbl" : legacyName), legacy);
        writer.endElement(false);
    }

    public static void writeFormula(FormulaRef ref, String name, DocxExporter exporter)
    {
        // The index is passed on as integer text.
        writeStyleColor(NumberFormatter.formatInteger(ref.index), ref.source, ref.items, name, exporter);
    }

    public static long[] computeLabelPoints(long point, LabelLayout layout)
    {
        Paragraph3 text;
        float fontSize;
        if (layout.label.getText() != null && (text = layout.label.getText()).getTextBody() != null && text.getTextBody().getRunProperties().hasFontSize)
        {
            fontSize = (float)text.getTextBody().getRunProperties().getFont().getSize().getValue();
        }
        else
        {
            fontSize = Float.NaN;
        }
        float textHeight = Float.isNaN(fontSize) ? ReportUtils.measureHeight(layout.label.getFont(), layout.parent.style) : fontSize;
        // Horizontal or centred labels anchor at half the box height. Otherwise they anchor one
        // text height below the top: the explicit run font size if present, else the measured
        // height.
        float offset = !layout.isVertical() || layout.centered ? layout.bounds.height / 2.0F : textHeight;
        Bounds bounds = layout.bounds;
        float y = bounds.top + offset;
        float halfLine = layout.parent.style.line.width / 2.0F;
        // Anchors sit half the border width outside the box. For example, left 10 and line width 2
        // give x = 9.
        long leftPoint = MathUtil.packPoint(bounds.left - halfLine, y);
        long rightPoint = MathUtil.packPoint(layout.bounds.getRight() + halfLine, y);
        boolean nearLeft;
        // On equal distances the right side is chosen.
        if (GraphicsUtils.distance(point, leftPoint) < GraphicsUtils.distance(point, rightPoint))
        {
            nearLeft = true;
        }
        else
        {
            nearLeft = false;
        }

        // X of the nearer anchor. On the left side, outer ends up one full line width left of
        // bounds.left and inner exactly on bounds.left; the right side mirrors this.
        float edgeX = Float.intBitsToFloat(nearLeft ? (int)leftPoint : (int)rightPoint);
        long outer = MathUtil.packPoint((nearLeft ? -halfLine : halfLine) + edgeX, MathUtil.getY(leftPoint));
        long inner = MathUtil.packPoint(edgeX + (!nearLeft ? -halfLine : halfLine), MathUtil.getY(leftPoint));
        double dy = MathUtil.getY(point) - MathUtil.getY(outer);
        float pointX = Float.intBitsToFloat((int)point);
        int outerBits = (int)outer;
        // angle in degrees between the direction to the point and the direction along the edge
        double angle = MathUtils.normalizeDegrees((Math.atan2(dy, pointX - Float.intBitsToFloat(outerBits))
                - Math.atan2(MathUtil.getY(inner) - MathUtil.getY(outer),
                Float.intBitsToFloat((int)inner) - Float.intBitsToFloat(outerBits))) * 57.29577951308232);
        // A folded angle of 90 or more means the point lies beyond the outer side, away from the
        // label. The leader then runs point, outer, inner.
        if (!((angle > 180.0 ? 360.0 - angle : angle) < 90.0))
        {
            return new long[]
            {
                point, outer, inner
            };
        }
        // Otherwise the point is back toward the label, so the leader joins the nearer of the top
        // and bottom centre points. On a tie the top centre is used.
        Bounds topBounds = layout.bounds;
        float topLeft = topBounds.left;
        long topCenter = MathUtil.packPoint(topBounds.width / 2.0F + topLeft, topBounds.top);
        Bounds bottomBounds = layout.bounds;
        float bottomLeft = bottomBounds.left;
        long bottomCenter = MathUtil.packPoint(bottomBounds.width / 2.0F + bottomLeft, bottomBounds.getBottom());
        return new long[]
        {
            point, GraphicsUtils.distance(point, topCenter) > GraphicsUtils.distance(point, bottomCenter) ? bottomCenter : topCenter
        };
    }

    public static void ensureDefaultSymbol(SymbolField field)
    {
        SymbolFont font = (SymbolFont)field.properties;
        // Symbols without a font name are replaced with the defaults before one is chosen.
        if (!StringUtil.hasText(font.checkedSymbol.fontName))
        {
            font.checkedSymbol = SymbolChar.DEFAULT_CHECKED;
        }
        if (!StringUtil.hasText(font.uncheckedSymbol.fontName))
        {
            font.uncheckedSymbol = SymbolChar.DEFAULT_UNCHECKED;
        }
        // An existing child of kind 21 is reused. Otherwise a new text node is inserted.
        Text2 existing = (Text2)field.findChild(21, 0, true);
        SymbolChar symbol;
        if (font.checked)
        {
            symbol = font.checkedSymbol;
        }
        else
        {
            symbol = font.uncheckedSymbol;
        }
        String character = Character.toString((char)symbol.charCode);
        String fontName = symbol.fontName;
        if (existing != null)
        {
            existing.setText(character);
            existing.runProperties.setFontName(fontName);
        }
        else
        {
            ParagraphBase created = new Text2(field.getDocument(), character);
            created.runProperties.setFontName(fontName);
            insertContent(field, created, true);
        }
    }

    public static int computeFrameSize(BlockBox box)
    {
        box.getContent();
        box.getContent();
        // Layout mode 1 sums the layout spacing. Other modes add the left indent, left offset and
        // right indent, e.g. 10 + 5 + 8 = 23.
        if (((LayoutNode5)box.parent).getLayoutMode() != 1)
        {
            Container2 content = (Container2)box.getContent();
            int leftOffset = computeLeftOffset(content);
            int size = content.getLeftIndent() + leftOffset;
            return content.getRightIndent() + size;
        }
        else
        {
            return sumLayoutSpacing(box);
        }
    }
}
