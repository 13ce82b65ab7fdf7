package app.render;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Base of the metafile record renderers. It holds what a playback works on: the play context (the
 * page being built, the current device-context state, where warnings go), the stack of saved
 * states (SaveDC/RestoreDC) with the object table, and the diagnostics; subclasses give the
 * drawing operations the record readers call.
 */
public abstract class RecordRenderer {
    public final RenderContext context;
    public final StateStack state;
    public final Report diagnostics;
    /** The flag the reader passes on creation; kept as given. */
    public final boolean flag;

    public RecordRenderer(Document2 document, boolean flag, SessionState session) {
        this.flag = flag;
        Context environment = session == null ? null : session.key;
        WarningSink sink = environment != null && environment.warnings != null ? environment.warnings : Defaults.NO_OP;
        this.diagnostics = new Report(sink);
        GraphicsState2 objects = new GraphicsState2();
        this.context = new RenderContext(new Page(Document2.deviceSize), new DrawState(objects), sink);
        this.state = new StateStack(this.context, objects);
    }

    /** Drops the saved states and the page built so far. */
    public void dispose() {
        this.state.saved.clear();
        this.context.document = null;
    }

    public abstract void fillRect(Bounds bounds);

    public abstract void fillRectSolid(Bounds bounds);

    public abstract void drawRect(Bounds bounds);

    public abstract void drawPolygon(long[] points);

    public abstract void fillPaths(long[] points);

    public abstract void polyBezierTo(long[] points);

    public abstract void drawPolyline(long[] points);

    public abstract void fillRegion(Bounds bounds, long start, long end);

    public abstract void strokeRegion(Bounds bounds, long start, long end);

    public abstract void drawRoundedRect(Bounds bounds, long corner);

    public abstract void drawMultiPaths(long[][] paths);

    public abstract void drawImageBytes(Bounds clipBounds, Bounds imageBounds, byte[] data);

    public abstract void strokeMultiPaths(long[][] paths);

    public abstract void addOperation(Builder group);

    public abstract void queueIds(long[] points);

    public abstract void clipToRect(Bounds bounds);

    public abstract void emitGroup(int mode);

    public abstract void drawPoint(long point, Color2 color);

    public abstract void drawString(long position, String text, boolean glyphIndexed, LongList spacing, int escapement, float scaleX, float scaleY, PaintFactory clip);

    public abstract void drawGlyphIndices(long position, int[] codes, LongList spacing, int escapement, float scaleX, float scaleY, PaintFactory clip);

    public abstract void drawRegionBitmap(Bounds bounds, long start, long end);

    public abstract void strokeLine(long point);

    public abstract void drawRegion(Bounds bounds, long start, long end);

    public abstract void drawGlyphRun(PixelState pixels, ImagePaint pen, FillStyle brush);

    public abstract void strokeAndFillPath();

    public abstract void flushPaint();

    public abstract void finishStroke();

    public abstract void drawImage(Bounds clipBounds, Bounds imageBounds, Matrix2 matrix, byte[] data);

    public abstract void drawScaledImage(Bounds source, Bounds destination, byte[] data, int rasterOp);

    /**
     * What a playback draws into and with: the page, the current device-context state, the
     * resolution fixed map modes scale by, the fonts text is drawn with, and the warnings of
     * records that could not be played (failed is set when one was skipped).
     */
    public static final class RenderContext {
        public Page document;
        public DrawState state;
        public final Settings settings = new Settings();
        public final Resources resources = new Resources();
        /** The device the page is drawn for: its frame, the page size in pixels. */
        public final Device device;
        /**
         * The raster copy of what is drawn, made when a raster operation first needs to read
         * the page; every surface made is listed so later drawing reaches it too.
         */
        public OffscreenSurface offscreen;
        public final ArrayList<OffscreenSurface> offscreens = new ArrayList<>();
        public final Logger logger;
        public boolean failed;

        public RenderContext(Page document, DrawState state, WarningSink warnings) {
            this.document = document;
            this.state = state;
            this.logger = new Logger(warnings);
            this.device = new Device(document.size);
        }

        /**
         * Adds a node given in page space: it is placed by the page transform of the current
         * mapping (window/viewport and map mode).
         */
        public void add(Object node) {
            Builder group = new Builder();
            group.transform = this.state.mapping.pageTransform(this.settings.resolution);
            group.add(node);
            this.document.root.add(group);
            for (OffscreenSurface surface : this.offscreens) {
                surface.canvas.root.add(group);
            }
        }

        /** Adds a node given in logical (world) coordinates: the world transform applies first. */
        public void emit(Object node) {
            Builder group = new Builder();
            group.transform = this.state.mapping.worldTransform.copy();
            group.add(node);
            this.add(group);
        }
    }

    /** The page a playback builds: its size (packed, width in the low word) and its drawing tree. */
    public static final class Page {
        public final long size;
        public final Builder root = new Builder();

        public Page(long size) {
            this.size = size;
        }

        /** Empties the page and, unless the colour is fully transparent, fills it with the colour. */
        public void clear(Color2 background) {
            this.root.clear();
            if (background.alpha() != 0) {
                PathNode fill = PathNode.fromRect(Bounds.of(this.size));
                fill.fillStyle = new TokenReader(background);
                this.root.add(fill);
            }
        }
    }

    /** The device a page is drawn for: its frame (size packed as two ints, width in the low word). */
    public static final class Device {
        public final long frame;

        public Device(long frame) {
            this.frame = frame;
        }
    }

    /** The fonts of a playback: fontFallback gives a font for characters the selected one lacks. */
    public static final class Resources {
        public final LoadedFonts fontFallback = LoadedFonts.platform();
    }

    /** Playback settings: device resolution in dots per inch. */
    public static final class Settings {
        public float resolution = 96.0f;
    }

    /** Writes record warnings with {n} placeholders to the session's warning sink. */
    public static final class Logger {
        private final WarningSink sink;

        public Logger(WarningSink sink) {
            this.sink = sink;
        }

        public void log(int severity, int category, String format, Object... args) {
            this.sink.report(severity, category, format, args);
        }
    }

    /** Warnings about partly played records; hasWarnings tells the caller some were raised. */
    public static final class Report {
        public final WarningSink log;
        public boolean hasWarnings;

        public Report(WarningSink log) {
            this.log = log;
        }
    }

    /**
     * The device-context states: draw is the current one, save pushes a copy and restore brings
     * the last saved one back (an unmatched restore keeps the current state). The object table
     * (graphics) is not part of a saved state.
     */
    public static final class StateStack {
        private final RenderContext context;
        public final GraphicsState2 graphics;
        public DrawState draw;
        final ArrayDeque<DrawState> saved = new ArrayDeque<DrawState>();

        public StateStack(RenderContext context, GraphicsState2 graphics) {
            this.context = context;
            this.graphics = graphics;
            this.draw = context.state;
        }

        public void save() {
            this.saved.push(this.draw.copy());
        }

        public void restore() {
            if (this.saved.isEmpty()) {
                return;
            }
            this.draw = this.saved.pop();
            this.draw.path.mapping = this.draw.mapping;
            this.context.state = this.draw;
        }
    }
}
