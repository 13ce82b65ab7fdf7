package app.document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class XmlUtil {
    /**
     * Returns null for empty bounds or unset shading. Otherwise it always returns a rectangle
     * path, whose fill style stays null when the condition below fails.
     */
    public static app.render.PathNode createFill(app.render.Bounds bounds, Shading shading) {
        app.render.FillStyle node = null;
        if (!bounds.isEmpty() && shading.isSet()) {
            app.render.PathNode createFill = app.render.PathNode.fromRect(bounds);
            app.render.Color2 foreground = NumberingHelper.colorFromIndex(shading.getForegroundIndex());
            app.render.Color2 background = shading.getBackground();
            // An automatic background is replaced by Color2.DEFAULT before either fill kind uses
            // it.
            if (background.isAuto()) {
                background = app.render.Color2.DEFAULT;
            }
            int c = shading.getPattern();
            // No fill style is set when the foreground is automatic and the pattern is 0 or 65535.
            if (!foreground.isAuto() || !(c == 65535 || c == 0)) {
                if (ShadingPatterns.isHatch(c)) {
                    // maps the shading pattern to the hatch style of the fill
                    int i = 0;
                    // A hatch pattern without a case here keeps style 0.
                    switch (c) {
                        case 14:
                            i = 29;
                            break;
                        case 15:
                            i = 28;
                            break;
                        case 16:
                            i = 20;
                            break;
                        case 17:
                            i = 21;
                            break;
                        case 18:
                            i = 49;
                            break;
                        case 19:
                            i = 46;
                            break;
                        case 20:
                            i = 25;
                            break;
                        case 21:
                            i = 24;
                            break;
                        case 22:
                            i = 18;
                            break;
                        case 23:
                            i = 19;
                            break;
                        case 24:
                            i = 48;
                            break;
                        case 25:
                            i = 51;
                            break;
                    }
                    node = new app.render.HatchFill(i, background, foreground);
                } else {
                    // Non-hatch patterns become a solid color blended between background and
                    // foreground by the pattern's shade.
                    double s = ShadingPatterns.getShade(shading.getPattern());
                    node = new app.render.TokenReader(ShadingPatterns.blend(background, foreground, s));
                }
            }
            createFill.fillStyle = node;
            return createFill;
        }
        return null;
    }

    /**
     * Resolves theme colors in place. This covers the shading of every active, non-null layer of a
     * composite style, then every border key for any style.
     */
    public static void writeEffectLists(ComputedStyle2 style, ThemePart dml2Theme) {
        CompositeStyle composite = style instanceof CompositeStyle ? (CompositeStyle) style : null;
        if (composite != null) {
            Iterator<StyleLayer> it = composite.getLayers().getItems().iterator();
            while (it.hasNext()) {
                StyleLayer next = it.next();
                if (next != null && next.isActive() && next.getProperties().getShading() != null) {
                    resolveColors(next.getProperties().getShading(), dml2Theme);
                }
            }
        }
        PropertyMap propertyMap = style.propertyValues;
        Iterator<Map.Entry<Integer, Integer>> it2 = Block.BORDER_KEYS.iterator();
        while (it2.hasNext()) {
            updateFormat((Border) propertyMap.get(it2.next().getValue()), dml2Theme);
        }
    }

    /**
     * Finds how deep firstNode sits in two ways at once, then splits each deeper level at the
     * matching offset. lastNode and pLastNode are outputs only.
     */
    public static void splitNodeRange(BlockBox firstNode, boolean keepFirst, int offset, app.ref.Ref<BlockBox> lastNode, app.ref.Ref<BlockBox> pLastNode) {
        ParentNode oldThis = firstNode.parent;
        ParentNode oldStoryParent = ((StoryBox) firstNode.getStory()).parent;
        ParentNode oldFHF = ((BlockContainer) firstNode.parent).parent;
        firstNode.beginSplit();
        ArrayList<BlockBox> localNodePath = new ArrayList<>();
        ArrayList<BlockBox> lastNodePath = new ArrayList<>();
        // Both walks start from the first child of the first sibling of firstNode's container.
        BlockBox localCurrent = (BlockBox) ((BlockContainer) firstNode.parent).getFirstSibling().firstChild;
        BlockBox lastCurrent = localCurrent;
        outer:
        while (localCurrent != null || lastCurrent != null) {
            // Where the two walks reach different stories at the same step, the local node takes
            // the story of the sibling-walk node so the two paths stay comparable.
            if (localCurrent != null && lastCurrent != null && ((StoryBox) localCurrent.getStory()) != (StoryBox) lastCurrent.getStory()) {
                localCurrent.setStory(lastCurrent.getStory());
            }
            if (localCurrent != null) {
                app.render.MathUtil.append(localNodePath, localCurrent);
            }
            if (lastCurrent != null) {
                app.render.MathUtil.append(lastNodePath, lastCurrent);
            }
            // When the outer loop reaches firstNode, it is appended to a path before stopping.
            if (firstNode == localCurrent || firstNode == lastCurrent) {
                break;
            }
            if (localCurrent != null) {
                localCurrent = (BlockBox) localCurrent.next;
            }
            if (lastCurrent == null) {
                continue;
            }
            Edge startStory = (StoryBox) lastCurrent.getStory();
            // A null node or a change of story parent sends control back to the outer loop, which
            // records the node reached. Reaching firstNode here ends the walk without appending
            // it.
            do {
                lastCurrent = nextSibling(lastCurrent);
                if (lastCurrent == null || startStory.getParent() != lastCurrent.getStory().getParent()) {
                    continue outer;
                }
            } while (firstNode != lastCurrent);
            break;
        }
        int localHeight = localNodePath.size();
        // pLastNode is always taken from the sibling path. lastNode comes from the local path only
        // when both paths have the same length.
        pLastNode.value = (BlockBox) app.util.CommonUtils.getFromEndMinus(lastNodePath, 1);
        // With equal lengths there is nothing to split unless keepFirst is set and the path has
        // more than one level. In that case splitting starts one level higher.
        if (localNodePath.size() == lastNodePath.size()) {
            lastNode.value = (BlockBox) app.util.CommonUtils.getFromEndMinus(localNodePath, 1);
            if (!keepFirst) {
                return;
            }
            if (localNodePath.size() == 1) {
                return;
            }
            localHeight--;
        }
        // Paths of different length without keepFirst report no lastNode.
        if (!keepFirst) {
            lastNode.value = null;
            return;
        }
        lastNodePath.size();
        // When the lengths differ, lastNodePath must be longer than localNodePath, or the get
        // below throws IndexOutOfBoundsException.
        BlockBox leftNode = localNodePath.get(localHeight - 1);
        while (true) {
            BlockBox storyParent = lastNodePath.get(localHeight);
            storyParent.ensureLayout();
            BlockBox lastSibling = (BlockBox) ((BlockContainer) storyParent.parent).getFirstSibling().lastChild;
            // If the container's last child belongs to another story, the split starts from that
            // child instead.
            if (((StoryBox) lastSibling.getStory()) != (StoryBox) storyParent.getStory()) {
                leftNode = lastSibling;
            }
            // The offset is relative to the start of the story. For example, a node at 120 in a
            // story at 100 with offset 5 splits at 25.
            int splitOffset = (BoxMetrics.locate(leftNode).position - ((StoryBox) leftNode.getStory()).position) + offset;
            Container target = (StoryBox) ((BlockContainer) leftNode.parent).resolveTarget(leftNode);
            // The target is marked only while splitAtOffset runs.
            target.marked = true;
            XmlUtil.splitAtOffset(leftNode, splitOffset, true);
            BlockBox splitNode = (BlockBox) leftNode.next;
            splitNode.getStory();
            target.marked = false;
            splitNode.invalidate();
            // The new node moves into the story of this level. If that story ended at the node
            // after it, the new node becomes its last child.
            splitNode.setStory((StoryBox) storyParent.getStory());
            if (((StoryBox) splitNode.getStory()).lastChild == ((BlockBox) splitNode.next)) {
                ((StoryBox) splitNode.getStory()).lastChild = splitNode;
            }
            splitNode.getStory();
            ((StoryBox) splitNode.getStory()).refresh();
            splitNode.relayout(false);
            // Empty followers are detached from story and parent, and every other follower is
            // merged into splitNode, until splitNode has no next node.
            while (true) {
                BlockBox following = (BlockBox) splitNode.next;
                if (following == null) {
                    break;
                }
                if (following.isEmpty()) {
                    following.getStory().detachChild(following, false);
                    following.parent.removeChild(following);
                    continue;
                }
                splitNode.joinNext(false);
            }
            splitNode.endSplit();
            lastNode.value = splitNode;
            // Deeper levels split at this fixed offset rather than the caller's.
            offset = 1073741823;
            localHeight++;
            // Stops once every remaining level of lastNodePath has been split. lastNode then holds
            // the last node created.
            if (localHeight >= lastNodePath.size()) {
                return;
            }
            leftNode = null;
        }
    }

    /**
     * A null outline writes nothing. When context2 is set, thickness and picture options are left
     * out, and the same flag selects the element names and prefix.
     */
    public static void writeOutlineEffect(String str, Outline outline, ExportContext recordingContext, boolean context2) {
        if (outline == null) {
            return;
        }
        DrawingWriter layoutType = recordingContext.currentWriter;
        layoutType.startElement(str);
        if (!context2) {
            layoutType.writeValueElement(buildChartName("thickness", context2), "val", outline.thickness);
        }
        writeShapeProperties(outline.getShapeProperties(), recordingContext, context2, null);
        if (!context2) {
            writePictureOptions(outline.pictureOptions, layoutType, context2);
        }
        Notifier.write(getChartPrefix(context2), null, outline.effectData, recordingContext);
        layoutType.endElement(false);
    }

    /**
     * Writes one element per effect, in list order. An unknown type throws
     * IllegalArgumentException, and elements already written for earlier effects stay in the
     * writer.
     */
    public static void writeEffectList(ArrayList<Effect> effectList, ExportContext recordingContext) {
        for (Effect effect : effectList) {
            boolean z = false;
            switch (effect.getType()) {
                case 0: {
                    AlphaBiLevel alpha = (AlphaBiLevel) effect;
                    // Conformance 2 switches on the alternate number format for every attribute
                    // written by this effect.
                    if (recordingContext.getConformance() == 2) {
                        z = true;
                    }
                    DrawingWriter layoutType = recordingContext.currentWriter;
                    layoutType.startElement("a:alphaBiLevel");
                    layoutType.writeFormattedAttribute("thresh", NumberParser.format(alpha.threshold, z));
                    layoutType.endElement(false);
                    break;
                }
                case 1:
                    app.util.CommonUtils.configureStore(recordingContext.currentWriter, "a:alphaCeiling", null, false);
                    break;
                case 2:
                    app.util.CommonUtils.configureStore(recordingContext.currentWriter, "a:alphaFloor", null, false);
                    break;
                case 3: {
                    AlphaInverse alphaInv = (AlphaInverse) effect;
                    app.render.XmlWriter layoutType2 = recordingContext.currentWriter;
                    layoutType2.startElement("a:alphaInv");
                    writeColor("a", alphaInv.color, recordingContext);
                    layoutType2.endElement(false);
                    break;
                }
                case 4: {
                    AlphaModContainer alphaModObj = (AlphaModContainer) effect;
                    app.render.XmlWriter layoutType3 = recordingContext.currentWriter;
                    layoutType3.startElement("a:alphaMod");
                    layoutType3.startElement("a:cont");
                    // Nested effects are written recursively inside a:cont, so nesting depth
                    // follows the depth of the containers.
                    XmlUtil.writeEffectList(alphaModObj.effects, recordingContext);
                    layoutType3.endElement(false);
                    layoutType3.endElement(false);
                    break;
                }
                case 5: {
                    AlphaModFix alModEffect = (AlphaModFix) effect;
                    if (recordingContext.getConformance() == 2) {
                        z = true;
                    }
                    double amount = alModEffect.amount;
                    // Only under conformance 2 is the amount rounded before formatting.
                    if (z) {
                        amount = app.render.FloatMath.round(amount, 2, 1);
                    }
                    DrawingWriter layoutType4 = recordingContext.currentWriter;
                    layoutType4.startElement("a:alphaModFix");
                    layoutType4.writeFormattedAttribute("amt", NumberParser.format(amount, z));
                    layoutType4.endElement(false);
                    break;
                }
                case 6: {
                    AlphaRepl alRepl = (AlphaRepl) effect;
                    if (recordingContext.getConformance() == 2) {
                        z = true;
                    }
                    DrawingWriter layoutType5 = recordingContext.currentWriter;
                    layoutType5.startElement("a:alphaRepl");
                    layoutType5.writeFormattedAttribute("a", NumberParser.format(alRepl.alpha, z));
                    layoutType5.endElement(false);
                    break;
                }
                case 7: {
                    BiLevel level = (BiLevel) effect;
                    if (recordingContext.getConformance() == 2) {
                        z = true;
                    }
                    DrawingWriter layoutType6 = recordingContext.currentWriter;
                    layoutType6.startElement("a:biLevel");
                    layoutType6.writeFormattedAttribute("thresh", NumberParser.format(level.threshold, z));
                    layoutType6.endElement(false);
                    break;
                }
                case 8:
                    writeBlur((LineStyle2) effect, recordingContext);
                    break;
                case 9: {
                    DualSlotProperty clRef = (DualSlotProperty) effect;
                    app.render.XmlWriter layoutType7 = recordingContext.currentWriter;
                    layoutType7.startElement("a:clrChange");
                    boolean z2 = clRef.enabled;
                    // useA is written only when it is false.
                    if (!z2) {
                        layoutType7.writeAttribute("useA", z2 ? "1" : "0");
                    }
                    layoutType7.startElement("a:clrFrom");
                    writeColor("a", clRef.first, recordingContext);
                    layoutType7.endElement(false);
                    layoutType7.startElement("a:clrTo");
                    writeColor("a", clRef.second, recordingContext);
                    layoutType7.endElement(false);
                    layoutType7.endElement(false);
                    break;
                }
                case 10: {
                    SeriesFormat clrRef2 = (SeriesFormat) effect;
                    app.render.XmlWriter layoutType8 = recordingContext.currentWriter;
                    layoutType8.startElement("a:clrRepl");
                    writeColor("a", clrRef2.properties, recordingContext);
                    layoutType8.endElement(false);
                    break;
                }
                case 11: {
                    PropertyPair duoTone = (PropertyPair) effect;
                    app.render.XmlWriter layoutType9 = recordingContext.currentWriter;
                    layoutType9.startElement("a:duotone");
                    writeColor("a", duoTone.first, recordingContext);
                    writeColor("a", duoTone.second, recordingContext);
                    layoutType9.endElement(false);
                    break;
                }
                case 12:
                    writeFillOverlay((FillOverlay) effect, recordingContext);
                    break;
                case 13:
                    app.util.CommonUtils.configureStore(recordingContext.currentWriter, "a:grayscl", null, false);
                    break;
                case 14: {
                    Hsl hslObj = (Hsl) effect;
                    if (recordingContext.getConformance() == 2) {
                        z = true;
                    }
                    DrawingWriter layoutType10 = recordingContext.currentWriter;
                    layoutType10.startElement("a:hsl");
                    // Hue is written as a plain integer and is not affected by the conformance
                    // format.
                    layoutType10.writeIntAttribute("hue", hslObj.hue.value);
                    layoutType10.writeFormattedAttribute("lum", NumberParser.format(hslObj.luminance, z));
                    layoutType10.writeFormattedAttribute("sat", NumberParser.format(hslObj.saturation, z));
                    layoutType10.endElement(false);
                    break;
                }
                case 15: {
                    UnitIntervalPair lum = (UnitIntervalPair) effect;
                    if (recordingContext.getConformance() == 2) {
                        z = true;
                    }
                    DrawingWriter layoutType11 = recordingContext.currentWriter;
                    layoutType11.startElement("a:lum");
                    // values are stored in [0, 1] and written in [-1, 1]
                    double rect = (lum.start * 2.0d) - 1.0d;
                    // Brightness and contrast are omitted when their scaled value rounds to zero.
                    if (app.render.MathUtils.roundToInt(NumberParser.scale(rect)) != 0) {
                        layoutType11.writeFormattedAttribute("bright", NumberParser.format(rect, z));
                    }
                    double relCenterY = (lum.end * 2.0d) - 1.0d;
                    if (app.render.MathUtils.roundToInt(relCenterY * 100000.0d) != 0) {
                        layoutType11.writeFormattedAttribute("contrast", NumberParser.format(relCenterY, z));
                    }
                    layoutType11.endElement(false);
                    break;
                }
                case 16: {
                    Tint tint = (Tint) effect;
                    if (recordingContext.getConformance() == 2) {
                        z = true;
                    }
                    DrawingWriter layoutType12 = recordingContext.currentWriter;
                    layoutType12.startElement("a:tint");
                    layoutType12.writeFormattedAttribute("amt", NumberParser.format(tint.amount, z));
                    layoutType12.writeFormattedAttribute("hue", NumberParser.format(tint.hue, z));
                    layoutType12.endElement(false);
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unexpected Dml effect type.");
            }
        }
    }

    /**
     * Measures an actor together with its owning actors. It first climbs past owners of kind 18,
     * and returns an empty measure if it does not end on a kind 17 node.
     */
    public static ChainMeasure measureChain(LayoutNode node) {
        LayoutNode layoutNode = node;
        for (; layoutNode.getKind() == 18 && layoutNode.getOwner() != null; layoutNode = layoutNode.getOwner()) {
        }
        Actor measure;
        if (layoutNode.getKind() == 17) {
            measure = (Actor) layoutNode;
        } else {
            measure = null;
        }
        if (measure == null) {
            return new ChainMeasure();
        }
        LayoutNode next = measure.getOwner();
        ChainMeasure measure2 = new ChainMeasure();
        // The owning actor is measured first, so its transform, size and rotation feed into this
        // one.
        if (next != null && next.getKind() == 17) {
            measure2 = measureChain(next);
        }
        long actualBounds = measure.getPackedSize();
        app.render.Matrix2 layoutTransform = ActorTransforms.buildTransform(measure, actualBounds, false);
        // This actor's transform is followed by the owner chain's transform.
        layoutTransform.concat(measure2.transform, 1);
        ActorTransforms.buildTransform(measure, actualBounds, true).concat(measure2.transform, 1);
        long origin = ActorTransforms.measureSize(measure, measure2.width, measure2.height);
        // sizes are packed as two floats in one long
        float w = Float.intBitsToFloat((int) origin);
        float h = app.render.MathUtil.unpackSecond(origin);
        // The packed size is scaled by the ratio of measured size to base size. For example, a
        // packed width of 50 with base 100 and measured width 80 gives 40.
        float actualW = Float.intBitsToFloat((int) actualBounds) / measure.getBaseWidth() * w;
        float actualH = app.render.MathUtil.unpackSecond(actualBounds) / measure.getBaseHeight() * h;
        // Rotation adds up along the owner chain.
        float actualC = (float) (measure.getRotation() + measure2.rotation);
        return new ChainMeasure(layoutTransform, actualW, actualH, actualC);
    }
}
