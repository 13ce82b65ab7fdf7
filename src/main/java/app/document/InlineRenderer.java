package app.document;

import app.render.Color2;
import app.render.GraphicsUtils;

/**
 * The line format of a legacy (VML, fillType 1) shape node, and of any node through
 * RenderContext.createRenderer, read from and written to the node's own
 * property table under the MS-ODRAW line property ids VmlImporter fills: 448 colour, 449 opacity
 * (16.16 fixed), 450 back colour, 452 line type, 459 width (EMU), 461 compound style, 462 dash,
 * 464/465 start/end arrowhead, 466/467 start width/length, 468/469 end width/length, 470 join,
 * 471 end cap, 508 stroked, 4111 the stroke's image data. An unset property reads as the
 * MS-ODRAW default.
 */
public final class InlineRenderer implements ShapeRenderer {
    public RenderContext shape;

    public InlineRenderer(RenderContext shape) {
        this.shape = shape;
    }

    private Object get(int id) {
        return shape.propertyTable.getProperty(id);
    }

    private int getInt(int id, int defaultValue) {
        Object value = get(id);
        return value == null ? defaultValue : ((Number) value).intValue();
    }

    private void set(int id, Object value) {
        shape.propertyTable.setProperty(id, value);
    }

    @Override
    public int getLineCap() {
        return getInt(466, 1);
    }

    @Override
    public int getLineJoin() {
        return getInt(467, 1);
    }

    @Override
    public int getLineMiter() {
        return getInt(464, 0);
    }

    @Override
    public int getBorderDash() {
        return getInt(465, 0);
    }

    @Override
    public int getBorderJoin() {
        return getInt(468, 1);
    }

    @Override
    public int getBorderCap() {
        return getInt(469, 1);
    }

    @Override
    public int getDashCount() {
        return getInt(462, 0);
    }

    @Override
    public void setDashCount(int count) {
        set(462, count);
    }

    /** Sets the line colour. */
    @Override
    public void draw(Color2 target) {
        set(448, target);
    }

    @Override
    public void setShown(boolean shown) {
        set(508, shown);
    }

    @Override
    public boolean isRenderable() {
        Object value = get(508);
        return value == null || (Boolean) value;
    }

    @Override
    public void setCornerSize(int size) {
        set(470, size);
    }

    @Override
    public int getEdgeStyle() {
        return getInt(470, 2);
    }

    @Override
    public void setKind(int kind) {
        set(461, kind);
    }

    @Override
    public int getKind() {
        return getInt(461, 0);
    }

    @Override
    public int getFormat() {
        return getInt(471, 2);
    }

    @Override
    public void setTextAlign(int align) {
        set(471, align);
    }

    @Override
    public byte[] getData() {
        return (byte[]) get(4111);
    }

    @Override
    public double getAlpha() {
        return getInt(449, 0x10000) / 65536.0;
    }

    @Override
    public Color2 getFillPaint() {
        Object value = get(448);
        return value == null ? Color2.BLACK : (Color2) value;
    }

    @Override
    public Color2 getOutlinePaint() {
        Object value = get(450);
        return value == null ? new Color2(0xFFFFFFFF) : (Color2) value;
    }

    /** Thickness is in points and must not be negative. */
    @Override
    public void setThickness(double thickness) {
        if (thickness < 0.0D) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
        set(459, GraphicsUtils.toEmu(thickness));
    }

    /** The width in points (default 9525 EMU, 0.75 pt). */
    @Override
    public double getLength() {
        return getInt(459, 9525) / 12700.0D;
    }

    @Override
    public int getRenderMode() {
        return getInt(452, 0);
    }
}
