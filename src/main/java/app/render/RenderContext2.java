package app.render;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A document being written (kind 7 SVG, 8 HTML): its XML output, the files it stores beside
 * itself, the ids it hands out, the glyphs drawn and the symbols placed, and a log of problems.
 */
public abstract class RenderContext2 extends RenderContext {
    public final XmlWriter xml;
    public final Object options;
    public final int kind;
    public String documentName = "";
    public final Log logger = new Log();
    public final IdGenerator idGenerator = new IdGenerator();
    public final Config config = new Config();
    public final TagWriter writer;
    public Object pageBox;
    /** What the document is written for: the caller's log and whether resources go inline. */
    public final Environment context = new Environment();
    public final LinkedHashMap<String, byte[]> storedFiles = new LinkedHashMap<>();
    public final LinkedHashMap<String, Element2> glyphs = new LinkedHashMap<>();
    public final ArrayList<Object> symbols = new ArrayList<>();
    public final ArrayList<Element2> fonts = new ArrayList<>();
    /** The fonts text was drawn with, in first-use order, each with the characters drawn. */
    public final LinkedHashMap<Element2, FontEntry> usedFonts = new LinkedHashMap<>();

    protected RenderContext2(XmlWriter xml, Object options, int kind) {
        this.xml = xml;
        this.options = options;
        this.kind = kind;
        this.writer = new TagWriter(xml);
    }

    /** Writes the document's definitions (styles, fonts, resources). */
    public abstract void writeDocument();

    /** Notes that a glyph run is drawn with the font, so the font can be written with the document. */
    public void drawGlyph(String glyphId, Element2 glyph, boolean notStroked) {
        glyphs.put(glyphId, glyph);
        if (!fonts.contains(glyph)) {
            fonts.add(glyph);
        }
    }

    public String fontIdOf(int index) {
        return idGenerator.nextId(index);
    }

    /** The id of a font, numbered in the order fonts are first used. */
    public String fontId(Element2 font) {
        int index = fonts.indexOf(font);
        if (index < 0) {
            fonts.add(font);
            index = fonts.size() - 1;
        }
        return "font" + index;
    }

    /** Records text drawn with a font, so the font is written out with those characters. */
    public void addText(String text, Element2 font, boolean vertical) {
        FontEntry entry = usedFonts.get(font);
        if (entry == null) {
            entry = new FontEntry(font);
            usedFonts.put(font, entry);
        }
        entry.addText(text);
        entry.vertical |= vertical;
    }

    /** The fonts used so far, in first-use order. */
    public Iterable<FontEntry> fontEntries() {
        return usedFonts.values();
    }

    /** The name a font is written under. */
    public String getFontName(Element2 font) {
        return fontId(font);
    }

    /** The renderer elements of this document render with. */
    public Renderer createRenderer() {
        return new RendererImpl(config.target, pageBox);
    }

    /** The URL a font's data is written to: stored beside the document. */
    public String getFontUrl(byte[] key, FontRef fontRef) {
        return storeFile(fileStem(1) + ".ttf", key, true);
    }

    /** Stores an image beside the document and returns the name it is referred to by. */
    public String addImage(byte[] data, ImageTransform key) {
        return storeFile(fileStem(2) + ".png", data, true);
    }

    /** The drawing state this document starts pages with; a document without its own has none to give. */
    public GraphicsState createGraphicsState() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " keeps no graphics state");
    }

    /** The id of a placed symbol; the same source and viewport give the same id. */
    public final String symbolId(Object source, Object viewportOption) {
        java.util.List<Object> key = java.util.Arrays.asList(source, viewportOption);
        int index = symbols.indexOf(key);
        if (index < 0) {
            symbols.add(key);
            index = symbols.size() - 1;
        }
        return "symbol" + index;
    }

    /** The stem of the files this document stores: its name and a kind number. */
    public final String fileStem(int kind) {
        String base = documentName == null || documentName.isEmpty() ? "document" : documentName;
        return base + "_" + kind;
    }

    /**
     * Stores data as a file beside the document and returns its relative URL; with unique set a
     * name already taken gets a number added.
     */
    public final String storeFile(String name, byte[] data, boolean unique) {
        String stored = name;
        if (unique) {
            int dot = name.lastIndexOf('.');
            String stem = dot < 0 ? name : name.substring(0, dot);
            String ext = dot < 0 ? "" : name.substring(dot);
            for (int n = 1; storedFiles.containsKey(stored); n++) {
                stored = stem + "_" + n + ext;
            }
        }
        storedFiles.put(stored, data);
        return stored;
    }

    /** Hands out ids: a kind letter and a running number per kind. */
    public static final class IdGenerator {
        private final int[] counters = new int[16];
        private static final String[] PREFIXES = {"f", "g", "p", "s", "i", "c", "m", "l", "u", "v", "w", "x", "y", "z", "a", "b"};

        public String nextId(int kind) {
            int k = Math.floorMod(kind, counters.length);
            return PREFIXES[k] + (++counters[k]);
        }
    }

    /** The surroundings of a document: the caller's log and whether images and fonts go inline. */
    public static final class Environment {
        public final Log logger = new Log();
        public boolean inline;
    }

    /**
     * Settings the page writers read: the output target, line breaks, generator name, inline
     * fonts, and whether pages are drawn with a border.
     */
    public static final class Config {
        public Object target;
        public boolean newline = true;
        public String generator = "";
        public boolean inlineFonts;
        public boolean bordered;
    }

    /** Problems met while writing: severity, where and what. */
    public static final class Log {
        public final ArrayList<String> entries = new ArrayList<>();

        public void log(int severity, String where, String message) {
            entries.add(severity + " " + (where == null ? "" : where + ": ") + message);
        }

        public void log(int severity, int category, String format, Object... args) {
            entries.add(severity + " " + category + " " + StringUtils.format(format, args));
        }
    }

    /** Writes HTML tags through the document's XML writer. */
    public static final class TagWriter {
        public final XmlWriter xml;
        public final Buffer buffer;

        TagWriter(XmlWriter xml) {
            this.xml = xml;
            this.buffer = () -> {
                if (xml != null && xml.writer != null) {
                    xml.writer.flush();
                }
            };
        }

        public void openTag(String name) {
            xml.startElement(name);
        }

        public void closeTag(boolean full) {
            xml.endElement(full);
        }

        /** Writes text as it is (raw) or escaped. */
        public void write(String text, boolean escape) {
            if (escape) {
                xml.writeText(text);
            } else {
                xml.writeRaw(text, false);
            }
        }
    }

    /** The writer's output buffer. */
    public interface Buffer {
        void flush();
    }
}
