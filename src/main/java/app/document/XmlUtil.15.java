package app.document;

import app.render.Bounds;
import app.render.Color2;
import app.render.IntervalManager;
import app.render.StringUtils;

public final class XmlUtil {

    /**
     * Children are handled before the node itself, so a marker's range is written after all of its
     * descendants. Only MarkerNode instances write, and their owner must be a Slide or the cast
     * throws.
     */
    public static void applyTreeNodes(LayoutNode parent) {
        MarkerNode currentMarker;

        // Update subtree
        if (parent.hasChildNodes()) {
            DOMNodeList rodl = ((Container)parent).childNodes();
            for (NodeIterator4 iter = new NodeIterator4<>(rodl); iter.hasNext(); ) {
                applyTreeNodes((LayoutNode)iter.next());
            }
        }

        // This node
        if ((currentMarker = MarkerNode.class.isInstance(parent) ? (MarkerNode)parent : null) != null) {
            writeRange(currentMarker, ((Slide)parent.getOwner()).rangeMarkers);
        }
    }

    /**
     * Index must be 0 to 13, otherwise this throws even when the entry is null-checked first. A
     * null entry writes nothing.
     */
    public static void writeLockByIndex(int index, LockSet locks, XmlWriter writer) {
        Object value = locks.entries.get(index);
        if (value == null) return;

        String attrName;
        switch (index) {
            case 0: attrName = "noGrp"; break;
            case 1: attrName = "noSelect"; break;
            case 2: attrName = "noRot"; break;
            case 3: attrName = "noChangeAspect"; break;
            case 4: attrName = "noMove"; break;
            case 5: attrName = "noResize"; break;
            case 6: attrName = "noEditPoints"; break;
            case 7: attrName = "noAdjustHandles"; break;
            case 8: attrName = "noChangeArrowheads"; break;
            case 9: attrName = "noChangeShapeType"; break;
            case 10: attrName = "noDrilldown"; break;
            case 11: attrName = "noUngrp"; break;
            case 12: attrName = "noCrop"; break;
            case 13: attrName = "noTextEdit"; break;

            default: throw new IllegalArgumentException("Unexpected lock type.");
        }

        writer.writeAttribute(attrName, value);
    }

    /**
     * With no entries, no element is written at all, so an unknown kind with empty entries passes
     * without an exception.
     */
    public static void writeNonVisualLocks(CloneableState2 dt, ExportContext ec) {
        if (dt.properties.entries.count() == 0) return;

        String prefix, localName;
        XmlWriter w = ec.currentWriter;

        prefix = "a";
        switch (dt.kind()) {
            case 0: localName = "cxnSpLocks"; break;
            case 1: localName = "graphicFrameLocks"; break;
            case 2: localName = "grpSpLocks"; break;
            case 3: localName = "picLocks"; break;
            case 4: localName = "spLocks"; break;
            case 5: localName = "cpLocks"; break;
            default: throw new IllegalArgumentException("Unexpected non-visual properties holder.");
        }

        // Lock attributes go out in the fixed order 0 to 13, all before the extension content,
        // because attributes must precede child nodes.
        w.startElement(StringUtils.format("{0}:{1}", prefix, localName));
        writeLockByIndex(0, dt.properties, w);
        writeLockByIndex(1, dt.properties, w);
        writeLockByIndex(2, dt.properties, w);
        writeLockByIndex(3, dt.properties, w);
        writeLockByIndex(4, dt.properties, w);
        writeLockByIndex(5, dt.properties, w);
        writeLockByIndex(6, dt.properties, w);
        writeLockByIndex(7, dt.properties, w);
        writeLockByIndex(8, dt.properties, w);
        writeLockByIndex(9, dt.properties, w);
        writeLockByIndex(10, dt.properties, w);
        writeLockByIndex(11, dt.properties, w);
        writeLockByIndex(12, dt.properties, w);
        writeLockByIndex(13, dt.properties, w);

        Notifier.write(prefix, null, dt.properties.node, ec);

        w.endElement(false);
    }

    public static void insertChildGroups(ChildGroups dgp, boolean root) {
        ItemList modelChildren = root ? dgp.first : dgp.second;
        int rtn = modelChildren.size();

        // Each group is inserted right after its item; offset tracks items inserted so far
        for (int i = 0, offset = 1; i < rtn; i++) {
            java.util.ArrayList<VertexPoint> cp = root ? dgp.secondGroup(i) : dgp.firstGroup(i);
            modelChildren.items.addAll(i + offset, cp);
            offset += cp.size();
        }
    }

    /**
     * A null or empty list writes no catLst element. Each cat is closed only when
     * startElementWithAttributes reports it opened one.
     */
    public static void writeCategoryList(CategoryEntry[] catList, ExportContext ec) {
        if (catList == null || catList.length == 0) return;
        XmlWriter next = ec.currentWriter;
        next.startElement("dgm:catLst");
        for (CategoryEntry category : catList) {
            if (next.startElementWithAttributes("dgm:cat", "type", category.type, "pri", category.priority)) {
                next.endElement(false);
            } 
        } 
        next.endElement(false);
    }

    /**
     * Computes the connector rectangles between bounds A and bounds B; empty rectangles are skipped.
     */
    public static Bounds[] computeConnectors(Bounds boundsA, Bounds boundsB) {
        java.util.ArrayList<Bounds> connectorRects = new java.util.ArrayList<>();

        java.util.ArrayList<LongRange> edgesA = XmlUtil.getRectEdges(boundsB);
        java.util.ArrayList<LongRange> edgesB = XmlUtil.getRectEdges(boundsA);
        LongRange edgeA1 = XmlUtil.pickLeftmost(edgesA);
        LongRange edgeA2 = XmlUtil.selectMaxPoint(edgesA);

        java.util.ArrayList<Long> connA1 = new java.util.ArrayList<Long>();
        java.util.ArrayList<Long> connA2 = new java.util.ArrayList<Long>();

        // Find connection points
        for (LongRange rb: edgesB) {
            // Edge A1
            if (!IntervalManager.matches(edgeA1.ranges, rb.ranges)) {
                long[] hits = edgeA1.findIntersections(rb);
                if (hits.length > 0) {
                    connA1.add(hits[0]);
                    connA1.size();
                }
            }

            // Edge A2
            if (!IntervalManager.matches(edgeA2.ranges, rb.ranges)) {
                long[] hits = edgeA2.findIntersections(rb);
                if (hits.length > 0) {
                    connA2.add(hits[0]);
                    connA2.size();
                }
            }

        }
        connA1.size();
        connA2.size();

        // B edges
        LongRange edgeB1 = XmlUtil.pickLeftmost(edgesB);
        LongRange edgeB2 = XmlUtil.selectMaxPoint(edgesB);

        // Connector rectangle A1
        if (!XmlUtil.containsId(boundsB, edgeB1.low) && !XmlUtil.containsId(boundsB, edgeB1.high)) {
            Bounds boundsA1 = XmlUtil.getBoundingBox(connA1.get(0), connA1.get(1), edgeB1.low, edgeB1.high);
            if (!XmlUtil.isEmptySize(boundsA1)) {
                connectorRects.add(boundsA1);
                connectorRects.size();
            }
        }

        // Connector rectangle A2
        if (!XmlUtil.containsId(boundsB, edgeB2.low) && !XmlUtil.containsId(boundsB, edgeB2.high)) {
            Bounds boundsA2 = XmlUtil.getBoundingBox(connA2.get(0), connA2.get(1), edgeB2.low, edgeB1.high);
            if (!XmlUtil.isEmptySize(boundsA2)) {
                connectorRects.add(boundsA2);
                connectorRects.size();
            }
        }

        // Middle track 1
        Bounds middle1 = XmlUtil.getBoundingBox(
            connA1.get(0),
            connA2.get(0),
            XmlUtil.pickNearest(connA1.get(0), edgeA1.low, edgeA1.high),
            XmlUtil.pickNearest(connA2.get(0), edgeA2.low, edgeA2.high));
        if (!XmlUtil.isEmptySize(middle1)) {
            connectorRects.add(middle1);
            connectorRects.size();
        }

        // Middle track 2
        Bounds middle2 = XmlUtil.getBoundingBox(
            connA1.get(1),
            connA2.get(1),
            XmlUtil.pickNearest(connA1.get(1), edgeA1.low, edgeA1.high),
            XmlUtil.pickNearest(connA2.get(1), edgeA2.low, edgeA2.high));
        if (!XmlUtil.isEmptySize(middle2)) {
            connectorRects.add(middle2);
            connectorRects.size();
        }

        Bounds[] rtn = new Bounds[connectorRects.size()];
        for (int i = 0; i < connectorRects.size(); i++) {
            rtn[i] = connectorRects.get(i);
        }
        return rtn;
    }

    /**
     * The casts to LayoutRun and LayoutBlock run before any branch, so every text body must sit in
     * a run inside a block.
     */
    public static int computeTextOffset(Container2 textBody) {
        int rtn;

        LayoutNode3 rp = textBody.parent;
        textBody.getFrame();
        LayoutBlock lp = (LayoutBlock)((LayoutRun)textBody.parent).parent;

        if (textBody.isFloating()) {
            rtn = XmlUtil.measureAdjusted(textBody, textBody.getFrame().getWidth(), textBody.getFrame().getHeight());
            if (XmlUtil.isUnattached(textBody)) rtn = XmlUtil.getColumnPosition(textBody, rtn);
        } else if (textBody.getStyle().isAuto() && textBody.anchor == null && textBody.getProperty(2048) != null == false) {
            LayoutRun run = (LayoutRun)textBody.parent;
            LayoutItem first = (Container2)((LayoutRun)((LayoutBlock)run.parent).firstRun).firstChild;
            // Right-to-left aligns the right edges. If the first child's right is 500 and the
            // width is 120, the result is 380.
            if (run.isRightToLeft()) {
                rtn = first.getRight() - textBody.width;
            } else {
                rtn = first.left;
            }
        } else {
            rtn = XmlUtil.computeOffset(textBody);
            // The first line offsets from the block's position and later lines from its initial
            // position.
            int au = textBody.isFirstLine() ? lp.position : lp.initialPosition;
            if (XmlUtil.isUnattached(textBody) == false) {
                rtn += au;
            } else {
                // With frame width 1000, au 100 and offset 50, the column position is looked up
                // for 950.
                rtn = XmlUtil.getColumnPosition(textBody, textBody.getFrame().getWidth() - au + rtn);
            }
        }

        return rtn;
    }

    /**
     * Children come first, as in applyTreeNodes, and each marker is prepared before its range is
     * added.
     */
    public static void finishTreeNodes(LayoutNode parent) {

        // Process subtree
        if (parent.hasChildNodes()) {
            DOMNodeList rodl = ((Container)parent).childNodes();
            for (NodeIterator4 iter = new NodeIterator4<>(rodl); iter.hasNext(); ) {
                finishTreeNodes((LayoutNode)iter.next());
            }
        }

        // This node
        MarkerNode currentMarker = MarkerNode.class.isInstance(parent) ? (MarkerNode)parent : null;
        if (currentMarker == null) return;

        currentMarker.prepare();
        XmlUtil.addRangeMarker(currentMarker, ((Slide)parent.getOwner()).rangeMarkers);
    }

    /**
     * An unset border is 0 whatever adj holds, and a given adj wins over the border's own width.
     */
    public static double resolveLength(Border border, BorderSpec adj) {
        if (!border.isSet()) return 0.0;
        if (adj != null) {
            return adj.computedWidth;
        } else {
            return border.getLineWidth();
        }
    }

    /**
     * An unknown prop writes nothing, since name stays null. Cases 1 and 2 unwrap a ConstantValue,
     * and cases 4 to 8 map the integer to a name, with an empty string when there is no mapping.
     */
    public static void writeChartAxisOption(int prop, Document3 axis, XmlWriter xw, String prefix) {
        Object value = ((PropertySet)axis.properties).values.get(prop);
        if (value == null) return;

        String attrName = null, name = null;
        switch (prop) {
            case 0: name = StringUtils.format("{0}:orgChart", prefix); attrName = "val"; break;
            case 1: name = StringUtils.format("{0}:chMax", prefix); attrName = "val"; value = ((ConstantValue)value).value; break;
            case 2: name = StringUtils.format("{0}:chPref", prefix); attrName = "val"; value = ((ConstantValue)value).value; break;
            case 3: name = StringUtils.format("{0}:bulletEnabled", prefix); attrName = "val"; break;
            case 4: name = StringUtils.format("{0}:dir", prefix); attrName = "val"; value = FormatUtil.dir.getName((Integer)value, ""); break;
            case 5: name = StringUtils.format("{0}:hierBranch", prefix); attrName = "val"; value = FormatUtil.hierBranch.getName((Integer)value, ""); break;
            case 6: name = StringUtils.format("{0}:animOne", prefix); attrName = "val"; value = FormatUtil.animOne.getName((Integer)value, ""); break;
            case 7: name = StringUtils.format("{0}:animLvl", prefix); attrName = "val"; value = FormatUtil.animLvl.getName((Integer)value, ""); break;
            case 8: name = StringUtils.format("{0}:resizeHandles", prefix); attrName = "val"; value = FormatUtil.resizeHandles.getName((Integer)value, ""); break;
        }

        if (name != null && attrName != null) {
            xw.writeEmptyElement(name, attrName, value);
        }
    }

    public static void writeChartValueRef(Section vd, ExportContext ec, boolean isValues) {
        XmlWriter w = ec.currentWriter;
        String localName;
        switch (vd.valueRef.refType) {
            case 1: localName = "strRef"; break;
            case 2: localName = "numRef"; break;
            // refType 4 is only accepted for values, and 3 picks a different element per side.
            case 3: localName = isValues ? "strDim" : "multiLvlStrRef"; break;
            case 4:
                if (isValues) {
                    localName = "numDim"; break;
                } else throw new IllegalArgumentException("Unexpected Dml Chart Value Reference Type");

            default: throw new IllegalArgumentException("Unexpected Dml Chart Value Reference Type");
        }

        w.startElement(XmlUtil.buildChartName(localName, isValues));
        if (isValues) {
            w.writeStringAttribute("type", ChartEnums.dataLabelField.getName(vd.valueType, ""));
            XmlUtil.writeTextDirection(XmlUtil.buildChartName("f", isValues), vd.getFormula(), w);
            // A missing number format is created and stored on vd, so writing changes the section.
            XmlUtil.writeTextDirection(XmlUtil.buildChartName("nf", isValues), vd.numberFormat != null ? vd.numberFormat : (vd.numberFormat = new RunProperties()), w);
            XmlUtil.writeChartPoints(vd.valueRef, w, isValues);
        } else {
            w.writeElementString(XmlUtil.buildChartName("f", isValues), vd.getFormula().text);
            XmlUtil.writeChartData(vd.valueRef, ec, true, isValues);
            Notifier.write(XmlUtil.getChartPrefix(isValues), null, vd.extensions, ec);
        }

        w.endElement(false);
    }

    public static void writeBorders(Config sp, Border topBrd, Border rightBrd, Border bottomBrd, Border leftBrd) {
        // The brush color comes from the first border with width, checked top, right, bottom,
        // left. With none, nothing is written.
        Border brd = hasWidth(topBrd) ? topBrd : hasWidth(rightBrd) ? rightBrd : hasWidth(bottomBrd) ? bottomBrd : hasWidth(leftBrd) ? leftBrd : null;
        if (brd == null) return;
        // Sides without width write a thickness of 0.
        XmlUtil.writeInsets(sp, "BorderThickness", hasWidth(topBrd) ? topBrd.getThickness() : 0.0, hasWidth(rightBrd) ? rightBrd.getThickness() : 0.0, hasWidth(bottomBrd) ? bottomBrd.getThickness() : 0.0, hasWidth(leftBrd) ? leftBrd.getThickness() : 0.0);
        // An empty border color falls back to the default color.
        sp.setValue("BorderBrush", ColorFormatter.format(brd.getColor().isEmpty() ? Color2.defaultColor : brd.getColor()));
    }


}
