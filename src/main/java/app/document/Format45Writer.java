package app.document;

import app.render.Builder;
import app.render.CanvasNode;
import app.render.DocumentInfo;
import app.render.Drawing;
import app.render.HtmlDocumentWriter;
import app.render.HtmlOptions;
import app.render.HtmlPageWriter;
import app.render.HtmlRenderer;
import app.render.ImageElement;
import app.render.MathUtil;
import app.render.NamedEvent;
import app.render.PathNode;
import app.render.RenderOptions;
import app.render.Renderable;
import app.render.RenderedPage;
import app.render.TextRun;
import app.render.TimedEvent;
import app.render.Visitor4;
import app.render.XmlWriter;

/**
 * Saves a document in save format 45, fixed-page HTML (OoxmlSaveVisitor.formatName names 45
 * "HtmlFixed"): HtmlDocumentWriter writes the document around the pages, and each rendered page is
 * drawn by an HtmlRenderer (its page div from drawPath, then its boxes, runs, images and form
 * fields) when the document writer renders its part.
 */
public final class Format45Writer extends PageRenderer2 {

    /** Set by fillInfo; emit and finish use it, so fillInfo must run first. */
    public HtmlDocumentWriter writer;

    @Override
    public final void fillInfo(ExportRequest request, DocumentInfo info) {
        HtmlOptions options = new HtmlOptions();
        options.titleText = info.title != null ? info.title : "";
        options.generator = info.generator != null ? info.generator : "";
        options.renderSettings = new RenderOptions(request.document.getPainter().canvas);
        options.warnings = new BlockSourceAdapter(request.document.warningCallback);
        // The save has one stream, so fonts, styles and images go into the page itself rather than
        // into files beside it (the project's own choice).
        options.dataUrls = true;
        options.inlineCss = true;
        HtmlPageWriter page = new HtmlPageWriter(new XmlWriter(request.stream, false), options);
        page.context.inline = true;
        page.config.inlineFonts = true;
        page.config.generator = options.generator;
        this.writer = new HtmlDocumentWriter(page);
        this.writer.writeStart();
    }

    @Override
    public final void emit(RenderedPage page) {
        this.writer.children.add(new PagePart((HtmlRenderer) this.writer.createChild(), page));
    }

    @Override
    public final MediaType finish() {
        this.writer.writeEnd();
        return new MediaType("text/html");
    }

    /** One page of the document: rendering it draws the page through its HtmlRenderer. */
    private static final class PagePart implements Renderable {
        private final HtmlRenderer renderer;
        private final RenderedPage page;

        PagePart(HtmlRenderer renderer, RenderedPage page) {
            this.renderer = renderer;
            this.page = page;
        }

        @Override
        public void render() {
            // The page size: width in the low and height in the high 32 bits, as float bits.
            renderer.drawPath(new Drawing(Float.intBitsToFloat((int) page.pageNumber), MathUtil.getHeight(page.pageNumber)));
            page.accept(new Visitor4() {
                @Override
                public void visitLayer(Builder layer) {
                    renderer.startBox(layer);
                }

                @Override
                public void visitGroupEnd(Builder group) {
                    renderer.endBox(group);
                }

                @Override
                public void visitPath(PathNode path) {
                    renderer.drawRun(path);
                }

                @Override
                public void visitText(TextRun run) {
                    renderer.drawText(run);
                }

                @Override
                public void visitNode(CanvasNode node) {
                    if (node instanceof ImageElement) {
                        renderer.drawImage((ImageElement) node);
                    }
                }

                @Override
                public void visit(NamedEvent anchor) {
                    renderer.drawAnchor(anchor);
                }

                @Override
                public void visitTimedEvent(TimedEvent checkbox) {
                    renderer.drawCheckbox(checkbox);
                }
            });
            renderer.render();
        }

        @Override
        public void dispose() {
            renderer.dispose();
        }
    }
}
