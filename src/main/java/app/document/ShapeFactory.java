/*
 * Builds shape geometry from a Span, which supplies a start point, an end point, a length and an
 * angle, together with ShapeParams. It can build a straight line (createShape), an arc path
 * (createArc) or a preset block or circular arrow (createArrow). Points are packed into longs: the
 * low 32 bits hold x as float bits, and y is read with MathUtil.getY. Each result bundles
 * ShapeData, an ArcGeometry2 box converted with GraphicsUtils.toAngleTicks, and a PositionMapper.
 * computeArc chooses between two candidate circles through the span's endpoints. The putAdjust
 * helpers add "val N" guides that parameterise preset shapes.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.StringUtils;
import app.util.CommonUtils;

public final class ShapeFactory
{
    public ShapeData shapes;
    public ArcGeometry2 bounds;
    public PositionMapper mapper;

    /**
     * Circle through the two endpoints of a span: a packed center, its size, a direction flag, and
     * start and end angles in normalised radians.
     */
    public static final class ArcGeometry
    {

        public long center = 0L;
        public float size;
        public boolean clockwise;
        public double startAngle;
        public double endAngle;


        /**
         * size must be at least the chord length, or the square root below gives NaN; computeArc
         * guarantees this. clockwise is only recorded here. Only cyclic decides where the center
         * lies.
         */
        public ArcGeometry(Span point_info, float ellipse_radius, boolean cyclic,
                           boolean arc_path)
        {
            size = ellipse_radius;
            clockwise = arc_path;
            float startX = Float.intBitsToFloat((int) point_info.start);
            float midX = CommonUtils.intBitsScale((int) point_info.end, startX, 2.0f);
            float startY = MathUtil.getY(point_info.start);
            long mid = CommonUtils.avgLongFloat(point_info.end, startY, 2.0f, midX);
            float chord = point_info.length;
            // Distance from the point mid to the center. Example: size 10 and chord 6 give
            // sqrt(100 - 36) / 2 = 4.
            double length = Math.sqrt(ellipse_radius * ellipse_radius - chord * chord) / 2.0;
            // The centre lies on the perpendicular of the chord, on the side chosen by cyclic.
            double polarity = ((cyclic) ? 1.0
                                        : -1.0)
                              * (Math.PI / 2.0) + point_info.angle();
            double dx = Math.cos(polarity) * length;
            double dy = Math.sin(polarity) * length;
            center = MathUtil.packPoint(Float.intBitsToFloat((int) mid) + (float) dx,
                                        MathUtil.getY(mid) + (float) dy);

            // Each endpoint's angle is measured from the center with atan2(dy, dx) and then
            // normalised, so the sweep can be taken as a difference modulo 2π.
            this.startAngle = MathUtils.normalizeRadians(Math.atan2(
                    MathUtil.getY(point_info.start) - MathUtil.getY(center),
                    Float.intBitsToFloat((int) point_info.start)
                    - Float.intBitsToFloat((int) center)));
            this.endAngle = MathUtils.normalizeRadians(Math.atan2(MathUtil.getY(point_info.end)
                                                                  - MathUtil.getY(center),
                                                                  Float.intBitsToFloat((int) point_info.end)
                                                                  - Float.intBitsToFloat((int) center)));

        }

    }

    /**
     * Holds packed start and end points plus the control points, with the varargs array stored as
     * passed.
     */
    public static final class PathData
    {
        public long start;
        public long end;
        public long[] controlPoints;

        public PathData(long start, long end, long... controlPoints)
        {
            this.start = 0;
            this.end = 0;
            this.start = start;
            this.end = end;
            this.controlPoints = controlPoints;
        }
    }

    /**
     * Builds a straight line centred in the box from computeBounds. The path runs from (0,
     * height/2) to (width, height/2), and the span's rotation is kept in bounds.rotation rather
     * than applied to the points.
     */
    public static ShapeFactory createShape(Span start, ShapeParams stroke_thickness)
    {
        PointPair assembly;
        ArcGeometry2 bounds;

        // The stroke thickness is passed as max_width, so the box height equals that thickness.
        bounds = computeBounds(start, stroke_thickness, stroke_thickness.thickness);
        ShapeData shapes = new ShapeData();
        GraphicsState2 g2 = new GraphicsState2();
        shapes.paths.add(g2);

        assembly = new PointPair(0.0, bounds.height / 2.0);
        g2.addItem(new MoveToPath(assembly));
        assembly = new PointPair(bounds.width, bounds.height / 2.0);
        g2.addItem(new LineToPath(assembly));

        double offsetX = bounds.offsetX;
        // The box center, shifted by the box offset, is divided by 36000 before it is packed into
        // the anchor point.
        float centerX = (float) (bounds.width / 2.0 + offsetX) / 36000.0f;
        double offsetY = bounds.offsetY;
        long center = MathUtil.packPoint(centerX, (float) (bounds.height / 2.0 + offsetY) / 36000.0f);
        Angle angle = new Angle(GraphicsUtils.toAngleUnits(start.angle()));
        return new ShapeFactory(shapes, bounds, new Anchor(center, angle));
    }

    /**
     * Trims the span at both ends and returns a box around the remaining segment. Example: length
     * 10, baseLength 6, startInset 1 and endInset 0.5 give adjust_forward 2, adjust 3,
     * max_half_height 2.5 and a kept length of 10 - 3 - 2.5 = 4.5. The box height is max_width,
     * and offsetY centres the box vertically on the midpoint of the two trimmed points.
     */
    public static ArcGeometry2 computeBounds(Span line,
                                             ShapeParams stroke_thickness, float max_width)
    {

        float adjust_start = stroke_thickness.baseLength;
        float adjust_top = stroke_thickness.startInset;
        float adjust_end = stroke_thickness.endInset;
        float adjust_forward = (line.length
                                - adjust_start) / 2.0f;
        float adjust = adjust_top + adjust_forward;
        float max_half_height = adjust_end + adjust_forward;
        long point = GraphicsUtils.offsetAlongTangent(line.start, line.end, adjust);
        long path = GraphicsUtils.offsetAlongTangent(line.start, line.end, line.length
                                                                           - max_half_height);
        float combined = line.length - adjust - max_half_height;
        ArcGeometry2 result = new ArcGeometry2();
        result.offsetX = GraphicsUtils.toAngleTicks(
                        CommonUtils.intBitsScale((int) path, Float.intBitsToFloat((int) point), 2.0f)
                        - combined / 2.0f);
        float pointY = MathUtil.getY(point);
        result.offsetY = GraphicsUtils.toAngleTicks(
                        (MathUtil.getY(path) + pointY) / 2.0f
                        - max_width / 2.0f);
        result.width = GraphicsUtils.toAngleTicks(combined);
        result.height = GraphicsUtils.toAngleTicks(max_width);
        result.rotation = Angle.normalize(
                        GraphicsUtils.toAngleUnits(line.angle()));
        return result;

    }

    /**
     * Chooses the direction, then the circle. With start_bias false, the arc is clockwise when
     * max_width > 0; with start_bias true, when max_width < 0. The size is the larger of the span
     * length and |max_width|, so the chord never exceeds it. Example: start_bias false and
     * max_width 5 give clockwise true, so true ^ true is false. The positive circle is then
     * returned exactly when its start-to-end sweep is under π.
     */
    public static ArcGeometry computeArc(Span info, float max_width, boolean start_bias)
    {
        boolean clockwise = (!start_bias) ? max_width > 0.0f
                                          : max_width < 0.0f;
        float size = (info.length < Math.abs(max_width)) ? Math.abs(max_width)
                                                         : info.length;

        ArcGeometry positive = new ArcGeometry(info,
                                               size,
                                               true, clockwise);

        ArcGeometry negative = new ArcGeometry(info,
                                               size,
                                               false, clockwise);

        return (!start_bias ^ clockwise
                ^ (MathUtils.normalizeRadians(
                    positive.endAngle
                    - positive.startAngle)
                  < Math.PI)) ? positive : negative;
    }

    /**
     * Builds an explicit arc path inside a square box with side arc.size, centred on arc.center.
     * The path moves to the span start, in box-local coordinates, and then adds an arc guide with
     * both radii arc.size / 2.
     */
    public static ShapeFactory createArc(Span start, ShapeParams stroke_thickness, boolean enable_arc_stroke)
    {
        PointPair point;
        ArcGeometry    arc = computeArc(start, stroke_thickness.arcSize, enable_arc_stroke);
        ArcGeometry2 bounds = new ArcGeometry2();
        bounds.offsetX = GraphicsUtils.toAngleTicks(Float.intBitsToFloat((int) arc.center) - arc.size / 2.0f);
        bounds.offsetY = GraphicsUtils.toAngleTicks(MathUtil.getY(
                                                   arc.center) - arc.size / 2.0f);
        bounds.width = GraphicsUtils.toAngleTicks(arc.size);
        bounds.height = GraphicsUtils.toAngleTicks(arc.size);
        ShapeData shapes = new ShapeData();
        GraphicsState2 g2 = new GraphicsState2();
        shapes.paths.add(g2);
        point = toPoint(start.start, bounds);
        g2.addItem(new MoveToPath(point));
        GeometryGuides gs = new GeometryGuides();
        gs.widthValue = new Dimension(GraphicsUtils.toAngleTicks(arc.size / 2.0));
        gs.heightValue = new Dimension(GraphicsUtils.toAngleTicks(arc.size / 2.0));
        gs.startAngle = new NumberValue2(GraphicsUtils.toAngleUnits(arc.startAngle));
        // A counter-clockwise arc gets a negative swing of sweep - 2π. For example, a sweep of π/2
        // becomes -3π/2.
        double sweep = MathUtils.normalizeRadians(arc.endAngle - arc.startAngle);
        gs.swingAngle = new NumberValue2(GraphicsUtils.toAngleUnits(
                                           (!arc.clockwise) ? sweep - Math.PI * 2.0
                                                            : sweep));


        g2.addItem(gs);
        long center = arc.center;
        // The anchor sits at the circle center, and its angle is the mean of the raw start and end
        // angles.
        return new ShapeFactory(shapes, bounds, new Anchor(center, new Angle(GraphicsUtils.toAngleUnits(
                                                                                          (arc.startAngle
                                                                                           + arc.endAngle) / 2.0))));
    }

    /**
     * With no arrowheads, this builds a "blockArc" preset. Otherwise it builds a circular-arrow
     * preset whose end angles are moved by the angle the arrowhead takes up. In both cases the
     * square box is grown by 0.3 × thickness beyond the arc size.
     */
    public static ShapeFactory createArrow(Span start_point, ShapeParams stroke_thickness,
                                           boolean allow_stretch, ArrowOptions orientation)
    {
        float ellipse_radius;
        float total_radius;
        double radius_delta;
        ArcGeometry a0;
        ArcGeometry2 bounds;

        a0 = computeArc(start_point, stroke_thickness.arcSize, allow_stretch);
        if(!orientation.hasBeginArrow()
           && !orientation.hasEndArrow()) {
            float thickness = stroke_thickness.thickness;
            float total_size = 0.3f * thickness + a0.size;
            bounds = new ArcGeometry2();
            float half_size = total_size / 2.0f;
            bounds.offsetX = (GraphicsUtils.toAngleTicks(Float.intBitsToFloat((int) a0.center) - half_size));
            bounds.offsetY = (GraphicsUtils.toAngleTicks(MathUtil.getY(a0.center) - half_size));
            double extent = total_size;
            bounds.width = (GraphicsUtils.toAngleTicks(extent));
            bounds.height = (GraphicsUtils.toAngleTicks(extent));
            ShapeData shapes = PresetShapes.create("blockArc");
            // The two angles are ordered by direction, so adj1 to adj2 always runs the same way
            // around.
            putAdjustDouble(shapes, "adj1", (a0.clockwise) ? a0.startAngle
                                                            : a0.endAngle);
            putAdjustDouble(shapes, "adj2", (a0.clockwise) ? a0.endAngle
                                                            : a0.startAngle);
            // Ring thickness as a fraction of the box side, scaled by 0.6.
            putAdjustFloat(shapes, "adj3", thickness / total_size * 0.6f);
            return new ShapeFactory(shapes, bounds, new PathHolder(shapes, bounds));
        }

        ellipse_radius = a0.size;
        float outer_radius = stroke_thickness.radiusOffset + ellipse_radius;
        total_radius = stroke_thickness.thickness * 0.3f + outer_radius;
        // The angle taken by the head: 2 × asin(headWidth / size). |headWidth| must not exceed
        // size, or asin returns NaN.
        radius_delta = Math.asin(stroke_thickness.headWidth / ellipse_radius) * 2.0;

        bounds = new ArcGeometry2();

        float half_radius = total_radius / 2.0f;
        bounds.offsetX = (GraphicsUtils.toAngleTicks(Float.intBitsToFloat((int) a0.center) - half_radius));
        bounds.offsetY = (GraphicsUtils.toAngleTicks(MathUtil.getY(a0.center) - half_radius));
        double extent = total_radius;
        bounds.width = (GraphicsUtils.toAngleTicks(extent));
        bounds.height = (GraphicsUtils.toAngleTicks(extent));
        boolean hasStart = orientation.hasBeginArrow();
        String type = "leftRightCircularArrow";
        double start;
        double end;
        // With both heads, the ends move outward when allow_stretch is set and inward otherwise.
        if(hasStart && orientation.hasEndArrow()) {
            double first;
            double second;
            if(a0.clockwise) {
                first = a0.startAngle;
                second = a0.endAngle;
            }
            else {
                first = a0.endAngle;
                second = a0.startAngle;
            }
            if(allow_stretch) {
                start = first - radius_delta;
                end = second + radius_delta;
            }
            else {
                start = first + radius_delta;
                end = second - radius_delta;
            }
        }
        else if(orientation.hasBeginArrow()) {
            if(a0.clockwise) {
                start = a0.endAngle;
                end = a0.startAngle
                         + radius_delta;
                type = "leftCircularArrow";
            }
            else {
                start = a0.endAngle;
                end = a0.startAngle
                         - radius_delta;
                type = "circularArrow";
            }
        }
        else if(!a0.clockwise) {
            start = a0.startAngle;
            end = a0.endAngle
                     + radius_delta;
            type = "leftCircularArrow";
        }
        else {
            start = a0.startAngle;
            end = a0.endAngle
                     - radius_delta;
            type = "circularArrow";
        }
        // Both angles are normalised before they are stored, end as adj3 and start as adj4.
        start = MathUtils.normalizeRadians(start);
        end = MathUtils.normalizeRadians(end);

        ShapeData shapes = PresetShapes.create(type);
        putAdjustFloat(shapes, "adj1", stroke_thickness.thickness / total_radius * 0.6f);
        putAdjustDouble(shapes, "adj2", radius_delta);
        putAdjustDouble(shapes, "adj3", end);
        putAdjustDouble(shapes, "adj4", start);
        float radius_offset = stroke_thickness.radiusOffset;
        putAdjustFloat(shapes, "adj5", CommonUtils.weightedRatio(stroke_thickness.thickness, 0.3f,
                                                                  radius_offset, total_radius));
        return new ShapeFactory(shapes, bounds, new PathHolder(shapes, bounds));
    }

    /**
     * Converts a packed point to coordinates relative to the box's top-left offset.
     */
    public static PointPair toPoint(long point, ArcGeometry2 bounds)
    {
        return new PointPair(GraphicsUtils.toAngleTicks(Float.intBitsToFloat((int) point))
                             - bounds.offsetX, GraphicsUtils.toAngleTicks(MathUtil.getY(point))
                                             - bounds.offsetY);

    }

    /**
     * Appends a guide whose formula is "val" followed by the formatted number, under the given
     * name.
     */
    public static void putAdjust(ShapeData shapes, String name, double val)
    {
        String formula = StringUtils.format("val {0}", NumberFormatter.format(val));
        StyleRecord style = shapes.properties.guideFactory.createGuide(formula, name, false);
        MathUtil.addItem(shapes.properties.guides, style);
    }

    public ShapeFactory(ShapeData shapes, ArcGeometry2 bounds, PositionMapper mapper)
    {
        this.shapes = shapes;
        this.bounds = bounds;
        this.mapper = mapper;
    }

    // Directions 0 and 1 run along x, 2 and 3 along y.
    public static boolean isHorizontal(int direction)
    {
        if(direction != 0 && direction != 1) {
            if(direction != 2 && direction != 3) {
                throw new IllegalStateException();
            }
            return false;
        }
        return true;
    }

    /**
     * Passes the value through NumberParser.toAdjustValue before it is stored.
     */
    public static void putAdjustFloat(ShapeData shapes, String name, double base)
    {
        ShapeFactory.putAdjust(shapes, name, NumberParser.toAdjustValue(base));
    }

    /**
     * Converts an angle in radians with GraphicsUtils.toAngleUnits before it is stored.
     */
    public static void putAdjustDouble(ShapeData shapes, String name, double value)
    {
        ShapeFactory.putAdjust(shapes, name, GraphicsUtils.toAngleUnits(value));
    }

    /**
     * Tests whether point lies past other in the given direction. Direction 0 means greater x, 1
     * smaller x, 2 greater y and 3 smaller y; any other direction throws. Example: direction 1
     * with x values 2 and 5 returns true.
     */
    public static boolean isBeyond(long point, int direction, long other)
    {
        switch(direction) {
            case 0:
                return Float.intBitsToFloat((int) point) > Float.intBitsToFloat((int) other);
            case 1:
                return Float.intBitsToFloat((int) point) < Float.intBitsToFloat((int) other);
            case 2:
                return MathUtil.getY(point) > MathUtil.getY(other);
            case 3:
                return MathUtil.getY(point) < MathUtil.getY(other);
            default:
                throw new IllegalStateException();
        }
    }
}
