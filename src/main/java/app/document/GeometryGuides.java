package app.document;

import app.render.XmlWriter;

import app.render.CubicCurve;
import app.render.MathUtil;
import app.render.Subpath;

/**
 * A DrawingML arcTo path command: an arc of the ellipse with radii widthValue and heightValue,
 * starting at the current point, which lies on the ellipse at startAngle, and turning through
 * swingAngle. Angles are in 60000ths of a degree, clockwise, and may name guides.
 */
public final class GeometryGuides implements Drawable, Cloneable {
    public Dimension widthValue;
    public Dimension heightValue;
    public NumberValue2 startAngle;
    public NumberValue2 swingAngle;

    public GeometryGuides() {
        this.widthValue = new Dimension(0.0D);
        this.heightValue = new Dimension(0.0D);
        this.startAngle = new NumberValue2(0.0D);
        this.swingAngle = new NumberValue2(0.0D);
    }

    /**
     * Adds the arc as cubic Bezier pieces of at most a quarter turn each and moves the current
     * point to its end.
     */
    @Override
    public final void applyTo(Marker5 target, Subpath path) {
        RenderContext3 context = (RenderContext3) target;
        double rx = context.scaledLength(this.widthValue, true);
        double ry = context.scaledLength(this.heightValue, false);
        double start = Math.toRadians(XmlUtil.parseDoubleOrLookup(this.startAngle.value, context.transformer) / 60000.0D);
        double swing = Math.toRadians(XmlUtil.parseDoubleOrLookup(this.swingAngle.value, context.transformer) / 60000.0D);
        long current = context.defaultValue;
        if (rx == 0.0D || ry == 0.0D || swing == 0.0D) {
            return;
        }
        // The angles are visual ones; the ellipse is walked by its parameter, which differs from
        // the visual angle wherever the radii differ.
        double from = ellipseParameter(start, rx, ry);
        double to = ellipseParameter(start + swing, rx, ry);
        double sweep = to - from;
        // The parameters keep the whole turns of the angles; rounding must not flip the direction.
        while (swing > 0 && sweep < 0) {
            sweep += 2 * Math.PI;
        }
        while (swing < 0 && sweep > 0) {
            sweep -= 2 * Math.PI;
        }
        double cx = Float.intBitsToFloat((int) current) - rx * Math.cos(from);
        double cy = MathUtil.unpackY(current) - ry * Math.sin(from);
        int pieces = Math.max(1, (int) Math.ceil(Math.abs(sweep) / (Math.PI / 2) - 1e-9));
        double step = sweep / pieces;
        double k = 4.0D / 3.0D * Math.tan(step / 4.0D);
        double a = from;
        long startPoint = current;
        for (int i = 0; i < pieces; i++) {
            double b = a + step;
            long control1 = MathUtil.packPoint((float) (cx + rx * (Math.cos(a) - k * Math.sin(a))),
                    (float) (cy + ry * (Math.sin(a) + k * Math.cos(a))));
            long control2 = MathUtil.packPoint((float) (cx + rx * (Math.cos(b) + k * Math.sin(b))),
                    (float) (cy + ry * (Math.sin(b) - k * Math.cos(b))));
            long endPoint = MathUtil.packPoint((float) (cx + rx * Math.cos(b)), (float) (cy + ry * Math.sin(b)));
            MathUtil.addItem(path.segments, new CubicCurve(startPoint, control1, control2, endPoint));
            startPoint = endPoint;
            a = b;
        }
        context.defaultValue = startPoint;
    }

    /**
     * The parameter of the ellipse point that is seen at the given angle from the centre.
     */
    private static double ellipseParameter(double angle, double rx, double ry) {
        double turns = Math.floor(angle / (2 * Math.PI));
        double parameter = Math.atan2(rx * Math.sin(angle), ry * Math.cos(angle));
        if (parameter < 0) {
            parameter += 2 * Math.PI;
        }
        return parameter + turns * 2 * Math.PI;
    }

    @Override
    public final void writeTo(XmlWriter writer) {
        writer.writeStartElement("a:arcTo");
        writer.writeAttributeString("wR", this.widthValue.toString());
        writer.writeAttributeString("hR", this.heightValue.toString());
        writer.writeAttributeString("stAng", this.startAngle.value);
        writer.writeAttributeString("swAng", this.swingAngle.value);
        writer.writeEndElement(false);
    }

    @Override
    public final Drawable copy() {
        GeometryGuides copy;
        try {
            copy = (GeometryGuides) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.widthValue = this.widthValue.copy();
        copy.heightValue = this.heightValue.copy();
        copy.startAngle = new NumberValue2(this.startAngle.value);
        copy.swingAngle = new NumberValue2(this.swingAngle.value);
        return copy;
    }
}
