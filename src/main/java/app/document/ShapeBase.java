/*
 * Abstract shape model that exposes shape settings through many getters and setters, each backed
 * by one of several stores. Which store is used depends on the shape type and on whether the
 * sprite uses its property table. Types 0 and 8 are treated as ChartHost and read or write its
 * text-frame property set. Type 2 is treated as DataHolder and works with the picture's crop
 * rectangle and blip effects. Other types get fixed defaults. Geometry is created lazily by
 * getGeometry, which most geometry accessors go through. Copies start as shallow clones, and then
 * shapeInfo, geometry and attributes are replaced with copies.
 */
package app.document;

import app.render.Bounds;
import app.render.FloatMath;
import app.render.GraphicsUtils;
import app.render.IndexedNodeMap;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Settings;
import app.render.StringUtils;

public abstract class ShapeBase extends SpriteProperties implements Cloneable, ExtensionOwner {
    /**
     * May be null until getGeometry or resetGeometry creates a default ArcGeometry2; read it
     * through getGeometry.
     */
    public ArcGeometry2 geometry;
    public Settings<RunProperties2> attributes;
    public ShapeInfo shapeInfo;
    public boolean visible;
    public LengthSpec drawing;
    /**
     * Stays null until setVisible creates an empty map, so getExtensions can return null.
     */
    public Settings<RunProperties2> customProps;

    /** The shape's extension list is customProps, the entries by extension URI. */
    @Override
    public final Settings<RunProperties2> getExtensions() {
        return this.customProps;
    }

    @Override
    public final void setExtensions(Settings<RunProperties2> extensions) {
        this.customProps = extensions;
    }

    public abstract int getShapeType();

    @Override
    public int getKind() {
        return this.getShapeType();
    }

    public final ArcGeometry2 getGeometry() {
        if (this.geometry == null) {
            // resetGeometry is overridable, so a subclass decides which default geometry is
            // created here.
            this.resetGeometry();
        }

        return this.geometry;
    }

    public void resetGeometry() {
        this.geometry = new ArcGeometry2();
    }

    public final void setGeometry(ArcGeometry2 ECG) {
        this.geometry = ECG;
        // The offset and size are also copied into property keys 4129 to 4132, but only when a
        // sprite exists that does not use its property table. setY and setX write keys 4131 and
        // 4132 as well.
        if (this.sprite != null && !this.sprite.usesPropertyTable()) {
            PropertyMap map = this.sprite.propertyTable;
            map.put(4129, ECG.offsetX);
            map.put(4130, ECG.offsetY);
            map.put(4131, ECG.width);
            map.put(4132, ECG.height);
        }

    }

    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isSelected() {
        // This reads the state's dirty flag only without a property table and when shapeInfo and
        // its state exist. Otherwise it reads property 958, which must hold a Boolean because it
        // is unboxed.
        if (!this.sprite.usesPropertyTable() && this.shapeInfo != null && this.shapeInfo.state != null) {
            return this.shapeInfo.state.dirty;
        } else {
            Object value = this.sprite.getPropertyValue(958);
            return (Boolean) value;
        }
    }

    public static double roundToPrecision(double value) {
        return FloatMath.round(value, 5, 1);
    }

    public Object cloneShape() {
        try {
            // The class implements Cloneable, so clone() is expected to succeed; the checked
            // exception is rethrown unchecked.
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public ShapeBase copyShape(boolean deepCopy, CopyOptions options) {
        // The clone is shallow, so every field still refers to the source's objects until it is
        // replaced below.
        ShapeBase copy = (ShapeBase) this.cloneShape();
        ShapeInfo info = this.shapeInfo;
        if (info != null) {
            // A copy is made so that edits to the copy's state or geometry do not reach the
            // source; a null value stays null.
            copy.shapeInfo = info.copy();
        }

        ArcGeometry2 current = this.geometry;
        if (current != null) {
            copy.geometry = current.copy();
        }

        // attributes is the only list copied here; customProps and the other references stay
        // shared with the source.
        copy.attributes = ItemHolder2.copyList(this.attributes);
        return copy;
    }

    @Override
    public final double getLeft() {
        // Side code 132 maps to the property set's column value in getTextMargin, and setLeft
        // writes through the same code.
        return this.getTextMargin(132);
    }

    @Override
    public final void setLeft(double value) {
        this.setTextMargin(132, value);
    }

    @Override
    public final double getTop() {
        return this.getTextMargin(129);
    }

    @Override
    public final void setTop(double value) {
        this.setTextMargin(129, value);
    }

    @Override
    public final double getRight() {
        return this.getTextMargin(131);
    }

    @Override
    public final void setRight(double value) {
        this.setTextMargin(131, value);
    }

    @Override
    public final double getBottom() {
        // Side code 130 maps to the property set's left margin, so getBottom and setBottom work on
        // that value.
        return this.getTextMargin(130);
    }

    @Override
    public final void setBottom(double value) {
        this.setTextMargin(130, value);
    }

    public final double getTextMargin(int side) {
        // Only types 0 and 8 have a text frame; every other type reads 0 without touching
        // ChartHost.
        if (this.getShapeType() != 8 && this.getShapeType() != 0) {
            return 0.0D;
        } else {
            PropertySet properties = ((ChartHost) this).getPropertySet();
            int margin;
            switch (side) {
                case 129:
                    margin = properties.getTopMargin();
                    break;
                case 130:
                    margin = properties.getLeftMargin();
                    break;
                case 131:
                    margin = properties.getBottomMargin();
                    break;
                case 132:
                    margin = properties.getColumns();
                    break;
                default:
                    return 0.0D;
            }

            // The stored integer is divided by 12700, so a stored 25400 reads as 2.0.
            return margin / 12700.0D;
        }
    }

    public final void setTextMargin(int side, double value) {
        // For other types the call does nothing at all.
        if (this.getShapeType() == 8 || this.getShapeType() == 0) {
            int emu = GraphicsUtils.toEmu(value);
            ChartHost host = (ChartHost) this;
            // A missing render context is replaced with a new TextFrame before the property set is
            // written; the getters never do this.
            if (host.renderContext == null) {
                host.renderContext = new TextFrame();
            }

            switch (side) {
                case 129:
                    host.getPropertySet().setTopMargin(emu);
                    break;
                case 130:
                    host.getPropertySet().setLeftMargin(emu);
                    break;
                case 131:
                    host.getPropertySet().setBottomMargin(emu);
                    break;
                case 132:
                    host.getPropertySet().setColumns(emu);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public final StyleReader getStyleReader() {
        return new StyleReader(this.sprite);
    }

    @Override
    public final OleObjectHolder getFont() {
        // Shapes at this level have no font object; callers must handle null.
        return null;
    }

    @Override
    public final Paint2 getPaint() {
        return null;
    }

    @Override
    public final boolean isVisible() {
        // The result is true only when the shape implements NumberingHolder and has numbering or
        // border properties; every other shape is not visible.
        NumberingHolder holder = (NumberingHolder) (NumberingHolder.class.isInstance(this) ? this : null);
        if (holder != null) {
            NumberingProps numbering = holder.getNumbering();
            BorderProps border = holder.getBorderProps();
            return numbering != null || border != null;
        }
        return false;
    }

    @Override
    public final void setVisible(boolean value) {
        if (this.customProps == null) {
            this.customProps = new Settings<>(0);
        }

        // The flag is stored in the bold field of the entry for this fixed key. isEnabled reads
        // the same entry, so this setter affects isEnabled and not isVisible.
        RunProperties2.lookup(this.customProps, "{C183D7F6-B498-43B3-948B-1728B52AA6E4}").bold = value;
    }

    @Override
    public final boolean isHidden() {
        return this.hasAdjustment(13);
    }

    @Override
    public final boolean isEnabled() {
        // Property 897 is the value setName writes and getTitle reads. A shape whose value is not
        // the empty string is never enabled, whatever the flag says.
        if (!StringUtils.areEqual((String) this.sprite.getPropertyValue(897), "")) {
            return false;
        } else {
            // Without customProps or without the keyed entry, the result is false.
            return this.customProps != null && this.customProps.get("{C183D7F6-B498-43B3-948B-1728B52AA6E4}") != null ? this.customProps.get("{C183D7F6-B498-43B3-948B-1728B52AA6E4}").bold : false;
        }
    }

    @Override
    public final boolean isBold() {
        return false;
    }

    @Override
    public final boolean isItalic() {
        return false;
    }

    /**
     * Sticky means the picture's blip has an effect of kind 7; isHidden checks kind 13 the same
     * way.
     */
    @Override
    public final boolean isSticky() {
        return this.hasAdjustment(7);
    }

    /**
     * Only type 2 yields values. Kinds 256 to 259 return the rounded top, bottom, left and right
     * crop of the picture; anything else returns 0.
     */
    public final double getAdjustmentValue(int kind) {
        if (this.getShapeType() == 2) {
            // Type 2 shapes are assumed to be DataHolder with a blipFill present; the crop values
            // are rounded through roundToPrecision.
            CropInsets info = ((DataHolder) this).blipFill.getSourceRect();
            switch (kind) {
                case 256:
                    return roundToPrecision(info.top);
                case 257:
                    return roundToPrecision(info.bottom);
                case 258:
                    return roundToPrecision(info.left);
                case 259:
                    return roundToPrecision(info.right);
                default:
                    return 0.0D;
            }
        } else {
            return 0.0D;
        }
    }

    public final boolean hasAdjustment(int kind) {
        // Non-picture shapes never report an effect.
        if (this.getShapeType() == 2) {
            ShapeOptions options = ((DataHolder) this).blipFill.getBlip();
            if (options.getChildren().size() > 0) {
                for (Effect effect : options.getChildren()) {
                    if (effect.getKind() == kind) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public final double getAdjustmentRatio(int kind) {
        if (this.getShapeType() == 2) {
            ShapeOptions options = ((DataHolder) this).blipFill.getBlip();
            if (options.getChildren().size() > 0) {
                for (Effect effect : options.getChildren()) {
                    // Only the first effect of kind 15 is used, and it must be a UnitIntervalPair.
                    // Code 264 reads its end and 265 its start.
                    if (effect.getKind() == 15) {
                        switch (kind) {
                            case 264:
                                return ((UnitIntervalPair) effect).end;
                            case 265:
                                return ((UnitIntervalPair) effect).start;
                            default:
                                return 0.5D;
                        }
                    }
                }
            }
        }

        // 0.5 is the result when there is no picture, no kind-15 effect, or an unknown code.
        return 0.5D;
    }

    public final void setAdjustmentValue(int kind, double value) {
        // Unlike the getters, this checks blipFill for null, and on a non-picture or a picture
        // without blipFill the call is a no-op.
        if (this.getShapeType() == 2 && ((DataHolder) this).blipFill != null) {
            ShapeOptions options = ((DataHolder) this).blipFill.getBlip();
            UnitIntervalPair pair = null;

            for (int index = 0; index < options.getChildren().size(); ++index) {
                if (((Effect) options.getChildren().get(index)).getKind() == 15) {
                    pair = (UnitIntervalPair) options.getChildren().get(index);
                    break;
                }
            }

            // When no kind-15 effect exists, a new pair is appended to the blip, so a later
            // getAdjustmentRatio finds it.
            if (pair == null) {
                pair = new UnitIntervalPair();
                options.getChildren().add(pair);
            }

            // setOpacity passes 265, which writes start and is read back by getScaleX. setRotation
            // passes 264, which writes end and is read back by getScaleY.
            switch (kind) {
                case 264:
                    pair.setEnd(value);
                    break;
                case 265:
                    pair.setStart(value);
                    break;
                default:
                    return;
            }

        }
    }

    @Override
    public String getName() {
        if (!this.sprite.usesPropertyTable()) {
            // Without a property table, shapeInfo must be non-null; the text comes from its state,
            // or "" if that state is missing.
            CloneableState state = this.shapeInfo.state;
            if (state != null) {
                return state.text;
            }
            return "";
        } else {
            // In table mode the value comes from property 896, which setLabel writes.
            Object value = this.sprite.getPropertyValue(896);
            return (String) value;
        }
    }

    @Override
    public void setName(String prefix) {
        // The state is updated only without a property table, but property 897 is written in both
        // modes.
        if (!this.sprite.usesPropertyTable()) {
            ShapeInfo info = this.shapeInfo;
            if (info.state == null) {
                info.state = new CloneableState();
            }

            // The prefix field is what getTitle returns.
            this.shapeInfo.state.prefix = prefix;
        }

        this.sprite.propertyTable.setProperty(897, prefix);
    }

    @Override
    public String getLabel() {
        if (!this.sprite.usesPropertyTable()) {
            CloneableState state = this.shapeInfo.state;
            if (state != null) {
                // Without a property table, getLabel returns the state's namespaceUri; in table
                // mode it reads property 4157.
                return state.namespaceUri;
            }
            return "";
        } else {
            Object value = this.sprite.getPropertyValue(4157);
            return (String) value;
        }
    }

    @Override
    public void setLabel(String text) {
        if (!this.sprite.usesPropertyTable()) {
            ShapeInfo info = this.shapeInfo;
            if (info.state == null) {
                info.state = new CloneableState();
            }

            // The state's text field is what getName returns, so a label set here comes back from
            // getName.
            this.shapeInfo.state.text = text;
        }

        this.sprite.propertyTable.setProperty(896, text);
    }

    @Override
    public String getTitle() {
        if (!this.sprite.usesPropertyTable()) {
            CloneableState state = this.shapeInfo.state;
            if (state != null) {
                return state.prefix;
            }
            return "";
        } else {
            // Property 897 is shared with setName and isEnabled.
            Object value = this.sprite.getPropertyValue(897);
            return (String) value;
        }
    }

    /**
     * Only a Frame2 geometry stores the value; otherwise the call does nothing. getFlags reads
     * the Frame2 height back.
     */
    @Override
    public final void setIndex(int value) {
        ArcGeometry2 current = this.getGeometry();
        Frame2 frame = (Frame2) (!Frame2.class.isInstance(current) ? null : current);
        if (frame != null) {
            frame.height = value;
        }

    }

    @Override
    public final int getIndex() {
        // Types 0 and 8 decode the right indent together with the host's visible flag. setColor
        // writes that right indent, and other types read 0.
        return this.getShapeType() != 8 && this.getShapeType() != 0 ? 0 : MathUtil.decodeIndent(((ChartHost) this).getPropertySet().getRightIndent(), ((ChartHost) this).visible);
    }

    /**
     * The value is written to the geometry's offsetX, which getColor reads back.
     */
    @Override
    public final void setMode(int value) {
        if (this.getGeometry() instanceof Frame2) {
            ((Frame2) this.getGeometry()).offsetX = value;
        } else {
            this.getGeometry().offsetX = value;
        }
    }

    @Override
    public final int getMode() {
        // This decodes the alignment that setKind stores. Other types read 0.
        return this.getShapeType() != 8 && this.getShapeType() != 0 ? 0 : MathUtil.decodeValue(((ChartHost) this).getPropertySet().getAlign());
    }

    @Override
    public final void setZIndex(int value) {
        ArcGeometry2 current = this.getGeometry();
        Frame2 frame = (Frame2) (!Frame2.class.isInstance(current) ? null : current);
        if (frame != null) {
            frame.width = value;
        }

    }

    /**
     * getGeometryType reads this value back.
     */
    @Override
    public final void setLayer(int value) {
        this.getGeometry().type = value;
    }

    @Override
    public final int getGeometryType() {
        return this.getGeometry().type;
    }

    @Override
    public final int getPriority() {
        // Types 3, 4, 5, 9, 10 and 12 always give -1, and pictures (type 2) give 75.
        if (this.getShapeType() != 3 && this.getShapeType() != 9 && this.getShapeType() != 10 && this.getShapeType() != 4 && this.getShapeType() != 5 && this.getShapeType() != 12) {
            if (this.getShapeType() == 2) {
                return 75;
            } else {
                int priority = 0;
                if (this.getShapeType() == 0 || this.getShapeType() == 8 || this.getShapeType() == 1) {
                    // Types 0, 1 and 8 take their priority from the host's blend code; all
                    // remaining types keep 0.
                    priority = BlendMode.toPriority(((ChartHost) this).getBlendInfo().getBlendCode());
                    // A priority of 1 becomes 202 only when the sprite is visible in layout and
                    // shapeInfo's non-visual node is marked as a text box.
                    if (this.sprite.isVisibleInLayout() && priority == 1) {
                        NodeBase node = null;
                        if (this.shapeInfo != null && this.shapeInfo.nonVisualProps instanceof NodeBase) {
                            node = (NodeBase) this.shapeInfo.nonVisualProps;
                        }

                        if (node != null && node.textBox) {
                            priority = 202;
                        }
                    }
                }

                return priority;
            }
        } else {
            return -1;
        }
    }

    @Override
    public final void setPriority(int value) {
        if (this.getShapeType() == 8 || this.getShapeType() == 0) {
            ChartHost host = (ChartHost) this;
            if (host.renderContext == null) {
                host.renderContext = new TextFrame();
            }

            // This writes property 14 of the host's property set; other types ignore the call.
            host.getPropertySet().setProperty(14, value);
        }

    }

    /**
     * The width is truncated toward zero, so 12.9 becomes 12.
     */
    public final int getWidth2() {
        return (int) this.getGeometry().width;
    }

    @Override
    public final void setWidth(double angle) {
        // The normalized angle drives the bounds work, but the angle as passed is what is stored
        // in the geometry.
        double normalized = MathUtils.normalizeDegrees(angle);
        Bounds rotated = this.sprite.getRotatedBounds(normalized);
        // This is the rotation still to apply relative to the sprite's current rotation; the
        // current bounds are rotated by it to compare with the target bounds.
        float delta = (float) normalized - (float) this.sprite.getRotation();
        Bounds current = GraphicsUtils.rotateBounds(this.sprite.getBounds(), delta);
        // For each side, only the amount by which the target bounds lie inside the current ones is
        // kept, truncated to int. Negative differences become 0. For example, rotated.x 12 against
        // current.x 10 gives 2 before unit conversion.
        int left = GraphicsUtils.convertUnits(Math.max((int) (rotated.x - current.x), 0));
        int top = GraphicsUtils.convertUnits(Math.max((int) (rotated.y - current.y), 0));
        int right = GraphicsUtils.convertUnits(Math.max((int) (current.right() - rotated.right()), 0));
        int bottom = GraphicsUtils.convertUnits(Math.max((int) (current.bottom() - rotated.bottom()), 0));
        // The four amounts go into keys 4143 to 4146 in the order left, top, right, bottom.
        this.sprite.propertyTable.setProperty(4143, Integer.valueOf(left));
        this.sprite.propertyTable.setProperty(4144, Integer.valueOf(top));
        this.sprite.propertyTable.setProperty(4145, Integer.valueOf(right));
        this.sprite.propertyTable.setProperty(4146, Integer.valueOf(bottom));
        this.getGeometry().rotation = Angle.fromMinutes(angle);
    }

    @Override
    public final double getHeight() {
        // The height is truncated to int before it is returned as a double.
        return (int) this.getGeometry().height;
    }

    @Override
    public final double getRotation() {
        return this.getGeometry().rotation.toMinutes();
    }

    /**
     * getScaleX reads the start value of the kind-15 pair; getScaleY reads its end.
     */
    @Override
    public final double getScaleX() {
        return this.getAdjustmentRatio(265);
    }

    @Override
    public final double getScaleY() {
        return this.getAdjustmentRatio(264);
    }

    /**
     * These four getters return picture crop values: getWidth the bottom, getOpacity the left,
     * getX the right and getY the top. Non-pictures give 0.
     */
    @Override
    public final double getWidth() {
        return this.getAdjustmentValue(257);
    }

    @Override
    public final double getOpacity() {
        return this.getAdjustmentValue(258);
    }

    @Override
    public final double getX() {
        return this.getAdjustmentValue(259);
    }

    @Override
    public final double getY() {
        return this.getAdjustmentValue(256);
    }

    @Override
    public final void setKind(int value) {
        if (this.getShapeType() == 8 || this.getShapeType() == 0) {
            ChartHost host = (ChartHost) this;
            if (host.renderContext == null) {
                host.renderContext = new TextFrame();
            }

            // Only values 1 and 2 are kept as alignment; any other value stores 0.
            int align = 0;
            switch (value) {
                case 1:
                    align = 1;
                    break;
                case 2:
                    align = 2;
            }

            host.getPropertySet().setAlign(align);
        }

    }

    @Override
    public final void setColor(int value) {
        if (this.getShapeType() == 8 || this.getShapeType() == 0) {
            ChartHost host = (ChartHost) this;
            if (host.renderContext == null) {
                host.renderContext = new TextFrame();
            }

            // The value is encoded into the right indent; getIndex decodes it.
            host.getPropertySet().setRightIndent(MathUtil.encodeValue(value));
        }

    }

    /**
     * The value is written to the geometry's offsetY, which getLayer reads back.
     */
    @Override
    public final void setSize(int value) {
        if (this.getGeometry() instanceof Frame2) {
            ((Frame2) this.getGeometry()).offsetY = value;
        } else {
            this.getGeometry().offsetY = value;
        }

    }

    @Override
    public final int getFlags() {
        ArcGeometry2 current = this.getGeometry();
        Frame2 frame = (Frame2) (!Frame2.class.isInstance(current) ? null : current);
        // Type 10 uses the sprite's height converted with toEmu, other frames use the Frame2 height, and
        // a non-frame geometry falls back to its height truncated to int. getZIndex follows
        // the same rule for width.
        return frame != null ? (this.getShapeType() == 10 ? GraphicsUtils.toEmu(this.sprite.getHeight()) : (int) frame.height) : (int) this.getHeight();
    }

    @Override
    public final int getZIndex() {
        ArcGeometry2 current = this.getGeometry();
        Frame2 frame = (Frame2) (!Frame2.class.isInstance(current) ? null : current);
        return frame != null ? (this.getShapeType() == 10 ? GraphicsUtils.toEmu(this.sprite.getWidth()) : (int) frame.width) : this.getWidth2();
    }

    @Override
    public final int getSize() {
        // Non-text types report 2 instead of a stored line spacing.
        return this.getShapeType() != 8 && this.getShapeType() != 0 ? 2 : ((ChartHost) this).getPropertySet().getLineSpacing();
    }

    /**
     * This returns the offsetX that setMode wrote, truncated to int.
     */
    @Override
    public final int getColor() {
        return (int) (this.getGeometry() instanceof Frame2 ? ((Frame2) this.getGeometry()).offsetX : this.getGeometry().offsetX);
    }

    @Override
    public final int getLayer() {
        return (int) (this.getGeometry() instanceof Frame2 ? ((Frame2) this.getGeometry()).offsetY : this.getGeometry().offsetY);
    }

    @Override
    public boolean isDirty() {
        Object value;
        // Table mode reads property 120 and returns false when it is absent.
        if (this.sprite.usesPropertyTable()) {
            if (!this.sprite.propertyTable.hasProperty(120)) {
                return false;
            }

            value = this.sprite.propertyTable.getValue(120);
        } else {
            // Without a property table, attribute 3 of the sprite's formatting is read, and a
            // missing value gives false.
            value = this.sprite.content.style.formatting.attributes.values.find(3);
            if (value == null) {
                return false;
            }
        }

        // The stored value must be a Boolean, because it is unboxed here.
        return (Boolean) value;
    }

    @Override
    public final void setOpacity(double value) {
        this.setAdjustmentValue(265, value);
    }

    @Override
    public final void setRotation(double value) {
        this.setAdjustmentValue(264, value);
    }

    @Override
    public void setBold(boolean value) {
        // Property 120 is written only in table mode, but formatting attribute 3 is always set.
        // isDirty therefore finds the value in either mode.
        if (this.sprite.usesPropertyTable()) {
            this.sprite.propertyTable.setProperty(120, value);
        }

        this.sprite.content.style.formatting.attributes.setFlag(3, value);
    }

    @Override
    public final void setItalic(boolean value) {
        if (this.getShapeType() == 8 || this.getShapeType() == 0) {
            ChartHost host = (ChartHost) this;
            if (host.renderContext == null) {
                host.renderContext = new TextFrame();
            }

            PropertySet properties = host.getPropertySet();
            // The node type records the italic state. isItalicApplied tests getBorder() for
            // ItalicNode, so any other border node reads as not italic.
            if (value) {
                properties.border = new ItalicNode();
            } else {
                properties.border = new ElementNode2();
            }
        }

    }

    @Override
    public final boolean isItalicApplied() {
        if (this.getShapeType() == 8 || this.getShapeType() == 0) {
            // Only types 0 and 8 can report italic; others return false.
            Object border = ((ChartHost) this).getPropertySet().getBorder();
            if (ItalicNode.class.isInstance(border)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean hasMatchingRule() {
        // Shapes that do not implement RuleOwner, or that have no rule set, report no match.
        RuleOwner owner = (RuleOwner) (RuleOwner.class.isInstance(this) ? this : null);
        if (owner != null && owner.getRuleSet() != null) {
            IndexedNodeMap<Rule> rules = owner.getRuleSet().rules;
            IndexedNodeMap.Cursor cursor = rules.new Cursor(rules);
            while (cursor.hasNext()) {
                Rule rule = (Rule) cursor.next();
                // Rule types 1, 2 and 6 count as matching; the search stops at the first one
                // found.
                if (rule.getRuleType() == 1 || rule.getRuleType() == 6 || rule.getRuleType() == 2) {
                    return true;
                }
            }
        }

        return false;
    }

    public final OwnerInfo getOwnerInfo() {
        return this.sprite.getOwnerInfo();
    }

    @Override
    public final void setX(double value, boolean clamp) {
        // Despite the name, this sets the shape height, validated under the "height" label.
        // Property 4132 gets the size as given and property 261 gets it converted with toEmu.
        double size = XmlUtil.validateShapeSize(this.sprite, value, clamp, "height");
        this.sprite.propertyTable.setProperty(4132, Double.valueOf(size));
        this.sprite.propertyTable.setProperty(261, Double.valueOf((double) GraphicsUtils.toEmu(size)));
        // In table mode the geometry keeps the converted size; otherwise it keeps the size as
        // given.
        if (this.sprite.usesPropertyTable()) {
            size = (double) GraphicsUtils.toEmu(size);
        }

        this.getGeometry().height = MathUtils.toStoredSize(size);
    }

    @Override
    public final void setY(double value, boolean clamp) {
        // This is the width counterpart of setX, storing to properties 4131 and 260 and to the
        // geometry width.
        double size = XmlUtil.validateShapeSize(this.sprite, value, clamp, "width");
        this.sprite.propertyTable.setProperty(4131, Double.valueOf(size));
        this.sprite.propertyTable.setProperty(260, Double.valueOf((double) GraphicsUtils.toEmu(size)));
        if (this.sprite.usesPropertyTable()) {
            size = (double) GraphicsUtils.toEmu(size);
        }

        this.getGeometry().width = MathUtils.toStoredSize(size);
    }

    /** The index of the group shape this shape belongs to (DocxBodyReader's shape groups), -1 for none. */
    public int groupIndex = -1;

    /** The text box chain this shape heads (0 for none), set by the OOXML save (TextBoxLinker). */
    public int chainId;
    /** The chain this shape continues (0 for none), and its place in that chain (from 1). */
    public int linkTarget;
    public int sequence;

    /** The id of the text box this shape's text flows on into (key 138 of the sprite), 0 for none. */
    public int getLinkedId() {
        if (this.sprite == null) {
            return 0;
        }
        Object value = this.sprite.propertyTable.getProperty(138);
        // A value that is not an Integer reads as 0, the same as a missing entry.
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }

    /** The sprite's lock, property 945 (RenderContext.setLocked). */
    @Override
    public boolean isLocked() {
        return this.sprite.isLocked();
    }

    /**
     * A shape is active when it has a shape type; type -1 is the "no shape" of a sprite without
     * content (DefaultSpriteProperties).
     */
    @Override
    public boolean isActive() {
        return this.getShapeType() != -1;
    }
}
