package app.document;

import java.util.ArrayList;

/**
 * A one-body text document that ParagraphLayoutNode.layout builds to check whether a SmartArt node's
 * text fits its shape: its body holds sections, a section holds the text frames (paragraph frames)
 * added to it, and its layout gives each frame the FrameBox the frame is fitted into. The render
 * options carry the measure the fit uses.
 */
public class TextDocument {

    public final RenderOptions renderOptions = new RenderOptions();

    private final Body body = new Body();
    private Layout layout;

    public final Body getBody() {
        return this.body;
    }

    /**
     * The layout of the document's frames. With rebuild, the boxes are made again from the frames as
     * they stand now (so a frame added since is found); otherwise the last layout is kept once made.
     */
    public final Layout getLayout(boolean rebuild) {
        if (rebuild || this.layout == null) {
            Layout built = new Layout();
            for (Section section : this.body.sections) {
                for (TextFrame frame : section.paragraphs) {
                    built.boxes.add(new FrameBox(this, frame));
                }
            }
            this.layout = built;
        }
        return this.layout;
    }

    /** Makes the text documents of one drawing's settings (Settings2.application). */
    public static final class Application {
        public TextDocument createDocument() {
            TextDocument document = new TextDocument();
            document.body.sections.add(new Section());
            return document;
        }
    }

    /** The document body: its sections in order. */
    public static final class Body {
        public final ArrayList<Section> sections = new ArrayList<>();

        /** The first section, made when the body has none. */
        public Section getFirstSection() {
            if (this.sections.isEmpty()) {
                this.sections.add(new Section());
            }
            return this.sections.get(0);
        }
    }

    /** One section: the text frames laid out in it, in order. */
    public static final class Section {
        private final ArrayList<TextFrame> paragraphs = new ArrayList<>();

        public ArrayList<TextFrame> getParagraphs() {
            return this.paragraphs;
        }
    }

    /** The boxes of the document's frames, one per frame. */
    public static final class Layout {
        public final ArrayList<FrameBox> boxes = new ArrayList<>();

        /** The box laid out for the frame, or null when the frame is not in the document. */
        public FrameBox findBox(TextFrame frame) {
            for (FrameBox box : this.boxes) {
                if (box.frame == frame) {
                    return box;
                }
            }
            return null;
        }
    }

    /**
     * How text is measured and framed. No font metrics reach this engine, so a character is taken as
     * widthFactor times the font size wide and a line as lineHeightFactor times its largest font size
     * high; both factors and the default size are the project's own choice. The margins are the
     * DrawingML body insets' defaults (ECMA-376 Part 1, 21.1.2.1.1 bodyPr: lIns/rIns 91440 EMU = 7.2 pt,
     * tIns/bIns 45720 EMU = 3.6 pt).
     */
    public static final class RenderOptions {
        /** Font size in points for a run that sets none (the project's own choice). */
        public double defaultFontSize = 18.0;
        /** Average character width as a share of the font size (the project's own choice). */
        public double widthFactor = 0.5;
        /** Line height as a multiple of the font size (the project's own choice). */
        public double lineHeightFactor = 1.2;
        public float marginLeft = 7.2f;
        public float marginRight = 7.2f;
        public float marginTop = 3.6f;
        public float marginBottom = 3.6f;

        /** The width in points of text set at the size in points. */
        public double measure(String text, double fontSize) {
            return (text == null) ? 0.0 : text.length() * fontSize * this.widthFactor;
        }

        /** The font size in points of a run: its size property (17, hundredths of a point) or the default. */
        public double fontSizeOf(DrawingPart run) {
            Object size = run.getDrawingObject().getType(17);
            return (size instanceof SizeValue) ? ((SizeValue) size).toPoints() : this.defaultFontSize;
        }
    }
}
