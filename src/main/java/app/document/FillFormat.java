/*
 * Exposes a shape's fill settings as typed values by reading and writing integer-keyed entries on
 * the attached target, which must be a RenderContext. For any other target, targetFill returns
 * null and every property access throws a NullPointerException. Fractional settings are stored as
 * 16.16 fixed-point integers and divided by 65536 on read. createShading turns the fill type into
 * a Shading, using getLineColor as the start color and getFillColor as the end color, and for type
 * 9 it follows the document's background shape.
 */
package app.document;

import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.StringUtils;

public final class FillFormat implements ImageProperties {
    /**
     * Set by the constructor or attach; every property read and write goes through it.
     */
    public PictureSink target;

    public FillFormat() {
    }

    /** The fill of the given target (RenderContext.getFill). */
    public FillFormat(PictureSink target) {
        this.target = target;
    }

    @Override
    public byte[] getData() {
        Object value = this.getProperty(4110);
        return (byte[])value;
    }

    @Override
    public double getScale() {
        Integer integer = (Integer)this.getProperty(386);
        // E.g. a stored 32768 reads back as 0.5.
        return integer.intValue() / 65536.0;
    }

    @Override
    public StyleKey[] getStyleKeys() {
        Object value = this.getProperty(407);
        return (StyleKey[])value;
    }

    @Override
    public Color2 getFillColor() {
        Object value = this.getProperty(387);
        return (Color2)value;
    }

    @Override
    public void setLayer(int n) {
        // Writes the same key that getType reads, so this changes the fill type that createShading
        // dispatches on.
        this.setProperty(384, n);
    }

    @Override
    public Shading createShading(TargetInfo info) {
        int n = this.getType();
        switch (n) {
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 8: 
            case 10: {
                StyleKey[] stops = this.getStyleKeys();
                Color2 startColor = this.getLineColor();
                Color2 endColor = this.getFillColor();
                Shading shading;
                // Without style keys, types 4 to 8 and 10 fall back to a shading from the start
                // color alone, the same as types 0, 2 and 3.
                if (stops == null) {
                    shading = XmlUtil.createFromFont(startColor);
                }
                else {
                    shading = new Shading();
                    shading.markModified();
                    shading.pattern = 8;
                    shading.markModified();
                    shading.backColor = startColor;
                    shading.markModified();
                    shading.foreColor = endColor;
                }
                return shading;
            }
            case 1: {
                // Type 1 maps the stored data bytes to a pattern; when mapValue gives -1 no
                // shading is built and null is returned.
                int pattern = AttributeValues.mapValue(this.getData());
                if (pattern != -1) {
                    Color2 startColor = this.getLineColor();
                    Color2 endColor = this.getFillColor();
                    return XmlUtil.createStyleForType(pattern, startColor, endColor);
                }
                return null;
            }
            case 0: 
            case 2: {
                Color2 startColor = this.getLineColor();
                return XmlUtil.createFromFont(startColor);
            }
            case 3: {
                Color2 startColor = this.getLineColor();
                return XmlUtil.createFromFont(startColor);
            }
            case 9: {
                // Type 9 defers to the document's background shape. When this target is that shape,
                // it uses its own start color, so the lookup never calls back into itself.
                if (this.targetFill() == this.targetFill().getBase().backgroundShape) {
                    Color2 startColor = this.getLineColor();
                    return XmlUtil.createFromFont(startColor);
                }
                return this.targetFill().getBase().backgroundShape.getFill().createShading(info);
            }
        }
        // Any type not listed above, e.g. 11, ends here.
        throw new IllegalStateException(StringUtils.format("Unexpected shape fill type '{0}.'", Integer.valueOf(n)));
    }

    @Override
    public boolean isLocked() {
        Object value = this.getProperty(405);
        // Any nonzero stored value counts as locked.
        return (Integer)value != 0;
    }

    @Override
    public Color2 getLineColor() {
        Object value = this.getProperty(385);
        return (Color2)value;
    }

    @Override
    public void attach(PictureSink x) {
        this.target = x;
    }

    @Override
    public double getRadius() {
        Integer integer = (Integer)this.getProperty(397);
        return integer.intValue() / 65536.0;
    }

    public final RenderContext targetFill() {
        PictureSink x = this.target;
        Class<RenderContext> clazz = RenderContext.class;
        // isInstance is false for null, so with no target attached this also yields null.
        Object object = clazz.isInstance(x) ? x : null;
        return (RenderContext)object;
    }

    @Override
    public double getRotation() {
        Integer integer = (Integer)this.getProperty(395);
        return integer.intValue() / 65536.0;
    }

    @Override
    public double getOpacity() {
        Integer integer = (Integer)this.getProperty(398);
        return integer.intValue() / 65536.0;
    }

    @Override
    public int getType() {
        Object value = this.getProperty(384);
        return (Integer)value;
    }

    @Override
    public void setData(byte[] bs) {
        // Loading picture data switches the type to 3, stores the bytes, marks the fill visible
        // and removes property 4122 from the target.
        this.setLayer(3);
        this.setProperty(4110, bs);
        this.setProperty(443, Boolean.TRUE);
        this.targetFill().removeProperty(4122);
    }

    @Override
    public int getDepth() {
        Object value = this.getProperty(396);
        return (Integer)value;
    }

    @Override
    public boolean isVisible() {
        Object value = this.getProperty(443);
        return (Boolean)value;
    }

    @Override
    public void setScale(double d) {
        // Only values from 0 to 1 inclusive are accepted; getScale divides the stored integer by
        // 65536 to read it back.
        if (d < 0.0 || d > 1.0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
        this.setProperty(386, GraphicsUtils.toFixed16(d));
    }

    @Override
    public void setColor(Color2 color) {
        this.setProperty(385, color);
    }

    public void setProperty(int n, Object object) {
        // Writes go to the target's propertyTable, while getProperty reads through
        // getPropertyValue on the target itself.
        this.targetFill().propertyTable.setProperty(n, object);
    }

    @Override
    public double getSecondaryScale() {
        Integer integer = (Integer)this.getProperty(388);
        return integer.intValue() / 65536.0;
    }

    @Override
    public void setVisible(boolean bl) {
        this.setProperty(443, bl);
    }

    /** The gradient settings among these properties. */
    public GradientInfo getGradient() {
        return new GradientInfo(this);
    }

    public Object getProperty(int n) {
        return this.targetFill().getPropertyValue(n);
    }
}
