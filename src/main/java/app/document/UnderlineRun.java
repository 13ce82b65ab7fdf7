package app.document;

import app.render.Color2;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.PathNode;
import java.util.ArrayList;

/**
 * The underline DocumentRenderer.drawRunDecorations is drawing across a line's text runs (held in
 * StyleResolver.run). It starts at a run's left edge and is extended over each run added to it;
 * stats sums the font measures of the runs (see UnderlineStats) and maxY is the lowest baseline
 * among them, so the whole underline is drawn as one line at one height and thickness. A change of
 * colour, emboss, engrave or shadow splits it: the part so far keeps its colour and the rest
 * restarts with the new one. finish draws all parts into the context's current container.
 * Underline types are [MS-DOC] kul values (1 single, 2 words, 3 double, 4 dotted, 6 thick, 7 dash,
 * 9 dot dash, 10 dot dot dash, 11 wave, 20/23/25/26 heavy dotted/dashed/dot dash/dot dot dash,
 * 27 heavy wave, 39 long dash, 43 double wave, 55 heavy long dash).
 */
public final class UnderlineRun {
    /** The colour of the part being extended. */
    public Color2 color;
    /** The format of the run the part being extended started at. */
    public ShapeFormatting format;
    /** The last run added to the underline. */
    public MediaItem lastRun;
    /** The lowest baseline of the runs added. */
    public float maxY;
    public final UnderlineStats stats;

    /** The left and right end of the part being extended. */
    private float start;
    private float end;
    /** Parts already split off: start, end and colour each. */
    private final ArrayList<float[]> parts = new ArrayList<>();
    private final ArrayList<Color2> partColors = new ArrayList<>();

    public UnderlineRun(MediaItem run, Color2 color) {
        this.stats = new UnderlineStats(run.getBackdrop().underlineType());
        this.maxY = MathUtil.unpackY(run.getKey());
        restart(run, color);
    }

    /**
     * 2 for a words-only underline (each run's underline stands alone), 1 for an underline with a
     * colour of its own (runs join only while it is the same), 0 for one in the text's colour.
     */
    public static int kindOf(MediaItem run) {
        ShapeFormatting format = run.getBackdrop();
        if (format.underlineType() == 2) {
            return 2;
        }
        Color2 own = (Color2) format.getProperty(450);
        return own != null && !own.isEmpty() ? 1 : 0;
    }

    private static float left(MediaItem run) {
        return Float.intBitsToFloat((int) run.getKey());
    }

    /** Moves the end to the run's right edge when the run is included; otherwise the end stays. */
    public void extend(MediaItem run, boolean include) {
        if (include) {
            this.end = Math.max(this.end, left(run) + run.getWidth());
        }
    }

    /** Closes the part being extended (after the run when it is included). */
    public void split(MediaItem run, boolean include) {
        extend(run, include);
        if (this.end > this.start) {
            this.parts.add(new float[] { this.start, this.end });
            this.partColors.add(this.color);
        }
    }

    /** Opens a new part at the run's left edge in the given colour. */
    public void restart(MediaItem run, Color2 color) {
        this.color = color;
        this.format = run.getBackdrop();
        this.lastRun = run;
        this.start = left(run);
        this.end = this.start;
    }

    /** Closes the last part at the run and draws the underline into the context. */
    public void finish(MediaItem run, boolean include, RenderContext5 context) {
        split(run, include);
        if (this.stats.count <= 0) {
            return;
        }
        float count = this.stats.count;
        float thickness = this.stats.thickness / count;
        int type = this.stats.type;
        boolean revised = this.format.isRevised();
        float[] offsets;
        if (!revised && (type == 3 || type == 43)) {
            offsets = new float[] { this.stats.offsets[0] / count, this.stats.offsets[1] / count };
        } else {
            offsets = new float[] { this.stats.offset / count };
        }
        boolean wavy = !revised && (type == 11 || type == 27 || type == 43);
        for (int i = 0; i < this.parts.size(); i += 1) {
            float[] part = this.parts.get(i);
            Color2 partColor = this.partColors.get(i);
            for (float offset : offsets) {
                float y = this.maxY + offset;
                PathNode line;
                if (wavy) {
                    line = wave(context, part[0], part[1], y, thickness);
                } else {
                    line = PathNode.line(context.mapPoint(MathUtil.packPoint(part[0], y)),
                            context.mapPoint(MathUtil.packPoint(part[1], y)));
                }
                ImagePaint pen = new ImagePaint(partColor, thickness);
                pen.setDashStyle(revised ? ImagePaint.DASH_SOLID : dashStyle(type));
                line.strokeStyle = pen;
                context.current.add(line);
            }
        }
        this.parts.clear();
        this.partColors.clear();
    }

    /** A zigzag from x0 to x1 swinging the thickness above and below y, a crest every two thicknesses. */
    private static PathNode wave(RenderContext5 context, float x0, float x1, float y, float thickness) {
        float step = thickness * 2;
        int steps = Math.max(1, (int) Math.ceil((x1 - x0) / step));
        long[] points = new long[steps + 1];
        for (int i = 0; i <= steps; i += 1) {
            float x = Math.min(x1, x0 + i * step);
            float dy = (i % 2 == 0) ? -thickness : thickness;
            points[i] = context.mapPoint(MathUtil.packPoint(x, y + dy));
        }
        return PathNode.fromLongs(points, false, false);
    }

    /** ImagePaint's stock dash style (1 dash, 2 dot, 3 dash dot, 4 dash dot dot) of a kul value. */
    private static int dashStyle(int type) {
        switch (type) {
        case 4:
        case 20:
            return 2;
        case 7:
        case 23:
        case 39:
        case 55:
            return 1;
        case 9:
        case 25:
            return 3;
        case 10:
        case 26:
            return 4;
        default:
            return ImagePaint.DASH_SOLID;
        }
    }
}
