/*
 * Declares the abstract callbacks a document renderer supplies: page and document lifecycle hooks
 * (beginPage, endPage, endDocument, isOpen); drawing calls for shapes, image data, fills, paths,
 * pictures, text boxes and notes; a translate step; and integer measurements of paragraphs,
 * footnotes, comments, columns and blocks. No call order or shared state is defined here;
 * subclasses and their callers decide both.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;

public abstract class ShapeRenderer2 {
    public abstract int getStartOffset(Paragraph picture);

    public abstract int getParagraphSpacing(IntProperty intProperty);

    /**
     * The constructor does nothing and no fields exist, so subclasses own all state.
     */
    public ShapeRenderer2() {
    }

    public abstract void beginPage();

    public abstract void drawImageData(RenderContext renderContext, byte[] data, Bounds bounds, boolean flag);

    public abstract void drawShape(RenderContext renderContext, boolean flag, String name, int index, Bounds bounds, Builder builder);

    public abstract void endDocument();

    public abstract void endPage();

    public abstract void renderFill(PathGeometry geometry);

    public abstract void renderNote(OleContainer oleContainer);

    public abstract void renderPath(ContentNode contentNode);

    public abstract void renderPicture(PictureNode pictureNode);

    public abstract void renderTextBox(ShapeNode shapeNode);

    public abstract void translate(double x, double y);

    public abstract int getColumnCount(ColumnsProperty columnsProperty);

    public abstract int getRunLength(ParagraphBase paragraph);

    public abstract int getTextWidth(BlockNode block);

    public abstract void applyStyle(ShapeFormatting formatting);

    public abstract int getEndOffset(Paragraph picture);

    public abstract int measureHeight(CommentAnnotation annotation);

    public abstract int measureWidth(CommentAnnotation annotation);

    public abstract boolean isOpen();

    public abstract int getCharCount(Footnote footnote);

    public abstract int getLineCount(Footnote footnote);
}
