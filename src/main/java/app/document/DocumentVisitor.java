package app.document;

/**
 * Visits the nodes of a document tree. Each visit method answers how the walk goes on: 0 visits
 * the children and continues, 1 skips the children, 2 stops the walk. The base class visits
 * everything; subclasses override the nodes they handle.
 */
public abstract class DocumentVisitor {
    public static final int CONTINUE = 0;
    public static final int SKIP_CHILDREN = 1;
    public static final int STOP = 2;

    public int endDocument(Document2 section) {
        return CONTINUE;
    }

    public int flattenSiblings(Pass2 table) {
        return CONTINUE;
    }

    public int getCompliance() {
        return CONTINUE;
    }

    public int matchBackward(ControlWord controlWord) {
        return CONTINUE;
    }

    public int matchForward(Segment segment) {
        return CONTINUE;
    }

    public int onBegin(ControlWord2 word) {
        return CONTINUE;
    }

    public int pushBlock(FieldNode node) {
        return CONTINUE;
    }

    public int pushInline(FieldCode node) {
        return CONTINUE;
    }

    public int restoreState(RunElement element) {
        return CONTINUE;
    }

    public int saveState(RunElement element) {
        return CONTINUE;
    }

    public int splitByFontScript(Text2 w) {
        return CONTINUE;
    }

    public int visit(ControlWord node) {
        return visitEditableRangeStart(node);
    }

    public int visit(ControlWord2 node) {
        return CONTINUE;
    }

    public int visit(IntProperty node) {
        return CONTINUE;
    }

    public int visitMoveFromRangeStart(RangeDetails range) {
        return CONTINUE;
    }

    public int visitMoveFromRangeEnd(RangeEnd range) {
        return CONTINUE;
    }

    public int visitMoveToRangeStart(RangeDetails range) {
        return CONTINUE;
    }

    public int visitMoveToRangeEnd(RangeEnd range) {
        return CONTINUE;
    }

    public int visitBookmarkEnd(ListLevelNode listLevelNode) {
        return CONTINUE;
    }

    public int visitBookmarkStart(EndNode endNode) {
        return CONTINUE;
    }

    public int visitCell(CellNode cell) {
        return CONTINUE;
    }

    public int visitCellProperties(Paragraph frame) {
        return CONTINUE;
    }

    public int visitCommentAnnotationEnd(CommentAnnotation note) {
        return CONTINUE;
    }

    public int visitCommentAnnotationStart(CommentAnnotation node) {
        return CONTINUE;
    }

    public int visitCommentEnd(CommentAnnotation commentNode) {
        return CONTINUE;
    }

    public int visitCommentRangeEnd(CommentRangeEnd commentRangeEndNode) {
        return CONTINUE;
    }

    public int visitCommentRangeStart(CommentRangeStart commentRangeStartNode) {
        return CONTINUE;
    }

    public int visitCommentStart(CommentAnnotation commentNode) {
        return CONTINUE;
    }

    public int visitControlWord(ControlWord2 word) {
        return CONTINUE;
    }

    public int visitDocument(Document2 root) {
        return CONTINUE;
    }

    public int visitDocumentEnd(Document2 document2) {
        return CONTINUE;
    }

    public int visitDocumentStart(Document2 document2) {
        return CONTINUE;
    }

    public int visitEditableRangeEnd(EditableRangeEnd node) {
        return CONTINUE;
    }

    public int visitEnd(CommentAnnotation node) {
        return CONTINUE;
    }

    public int visitEndFieldStart(FieldNode fieldNode) {
        return CONTINUE;
    }

    public int visitEndNode(EndNode endnode) {
        return CONTINUE;
    }

    public int visitFieldBegin(FieldNode field) {
        return CONTINUE;
    }

    public int visitFieldCode(FieldCode fid) {
        return CONTINUE;
    }

    public int visitFieldEnd(ControlWord2 fieldEndNode) {
        return CONTINUE;
    }

    public int visitFieldNode(FieldNode field) {
        return CONTINUE;
    }

    public int visitFieldSeparator(FieldCode fieldSeparatorNode) {
        return CONTINUE;
    }

    public int visitFieldStart(FieldNode fieldStartNode) {
        return CONTINUE;
    }

    public int visitFileReference(FileReference node) {
        return CONTINUE;
    }

    public int visitFont(FontNode fontNode) {
        return CONTINUE;
    }

    public int visitFootnoteEnd(Footnote note) {
        return CONTINUE;
    }

    public int visitFootnoteEnd(FootnoteNode footnoteNode) {
        return CONTINUE;
    }

    public int visitFootnoteStart(Footnote note) {
        return CONTINUE;
    }

    public int visitFootnoteStart(FootnoteNode footnoteNode) {
        return CONTINUE;
    }

    public int visitForAction(ParagraphState node) {
        return CONTINUE;
    }

    public int visitForResult(ParagraphState node) {
        return CONTINUE;
    }

    public int visitFormField(FormField formFieldNode) {
        return CONTINUE;
    }

    public int writeDocPart(BuildingBlock docPart) {
        return CONTINUE;
    }

    public int visitGlossaryDocumentEnd(PartContext glossaryDocument) {
        return CONTINUE;
    }

    public int visitGlossaryDocumentStart(PartContext glossaryDocument) {
        return CONTINUE;
    }

    public int visitGroupShapeEnd(Actor groupShapeNode) {
        return CONTINUE;
    }

    public int visitGroupShapeStart(Actor groupShapeNode) {
        return CONTINUE;
    }

    public int visitHeaderFooterEnd(HeaderFooter headerFooterNode) {
        return CONTINUE;
    }

    public int visitHeaderFooterStart(HeaderFooter headerFooterNode) {
        return CONTINUE;
    }

    public int visitInlineShapeA(TextNode textNode) {
        return CONTINUE;
    }

    public int visitInlineShapeB(TextNode textNode) {
        return CONTINUE;
    }

    public int visitInlineText(Text2 node) {
        return CONTINUE;
    }

    public int visitCellEnd(CellNode node) {
        return CONTINUE;
    }

    public int visitCellStart(CellNode node) {
        return CONTINUE;
    }

    public int visitListLevel(ListLevelNode node) {
        return CONTINUE;
    }

    public int visitListLevelNode(ListLevelNode entry) {
        return CONTINUE;
    }

    public int visitMarker(Text2 marker) {
        return CONTINUE;
    }

    public int visitMarkupEnd(StructuredDocumentTag markupNode) {
        return CONTINUE;
    }

    public int visitNumbering(Paragraph n) {
        return CONTINUE;
    }

    public int visitOfficeMathEnd(BlockNode mathNode) {
        return CONTINUE;
    }

    public int visitOfficeMathStart(BlockNode mathNode) {
        return CONTINUE;
    }

    public int visitParagraphStart(Paragraph p) {
        return CONTINUE;
    }

    public int visitParagraphEnd(Paragraph p) {
        return CONTINUE;
    }

    public int visitPass2End(Pass2 pass) {
        return CONTINUE;
    }

    public int visitPass2Start(Pass2 pass) {
        return CONTINUE;
    }

    public int visitPicture(Shape pictureDesc) {
        return CONTINUE;
    }

    public int visitPositionalTab(PositionalTab tab) {
        return CONTINUE;
    }

    public int visitRangeEnd(StructuredDocumentTag options) {
        return CONTINUE;
    }

    public int visitRangeEndMarker(MarkupEnd range) {
        return CONTINUE;
    }

    public int visitRangeStart(StructuredDocumentTag params) {
        return CONTINUE;
    }

    public int visitEditableRangeStart(ControlWord node) {
        return CONTINUE;
    }

    public int visitRangeStartSegment(MarkupStart p0) {
        return CONTINUE;
    }

    public int visitRow(ParagraphState row) {
        return CONTINUE;
    }

    public int visitRowNode(ParagraphState row) {
        return CONTINUE;
    }

    public int visitRun(Text2 runNode) {
        return CONTINUE;
    }

    public int visitRunElementEnd(RunElement node) {
        return CONTINUE;
    }

    public int visitRunElementStart(RunElement node) {
        return CONTINUE;
    }

    public int visitSection(ShapeBase section) {
        return CONTINUE;
    }

    public int visitSectionStart(SectionNode sectionNode) {
        return CONTINUE;
    }

    public int visitSectionEnd(SectionNode sectionNode) {
        return CONTINUE;
    }

    public int visitShapeEnd(ShapeNode shapeNode) {
        return CONTINUE;
    }

    public int visitShapeNodeEnd(ShapeNode img) {
        return CONTINUE;
    }

    public int visitShapeNodeStart(ShapeNode img) {
        return CONTINUE;
    }

    public int visitShapeStart(ShapeNode fa) {
        return CONTINUE;
    }

    public int visitSpan(Paragraph span) {
        return CONTINUE;
    }

    public int visitStart(CommentAnnotation node) {
        return CONTINUE;
    }

    public int visitStructuredTagEnd(StructuredDocumentTag blockNode) {
        return CONTINUE;
    }

    public int visitStructuredTagStart(StructuredDocumentTag blockNode) {
        return CONTINUE;
    }

    public int visitSubDocument(SubDocument subdoc) {
        return CONTINUE;
    }

    public int visitSymbol(Symbol symbol) {
        return CONTINUE;
    }

    public int visitTable(Document2 table) {
        return CONTINUE;
    }

    public int visitTable(TableBlock table) {
        return CONTINUE;
    }

    public int visitTableEnd(Pass2 pass2) {
        return CONTINUE;
    }

    public int visitTableRowEnd(ParagraphState rowNode) {
        return CONTINUE;
    }

    public int visitTableRowStart(ParagraphState rowNode) {
        return CONTINUE;
    }

    public int visitTableStart(Pass2 pass2) {
        return CONTINUE;
    }

    public int visitTextBox(TextBox box) {
        return CONTINUE;
    }

    public int visitTextEnd(TextNode node) {
        return CONTINUE;
    }

    public int visitTextNodeEnd(TextNode elem) {
        return CONTINUE;
    }

    public int visitTextNodeStart(TextNode elem) {
        return CONTINUE;
    }

    public int visitTextStart(TextNode node) {
        return CONTINUE;
    }

    public int visitXmlElementEnd(XmlElementNode node) {
        return CONTINUE;
    }

    public int visitXmlElementStart(XmlElementNode node) {
        return CONTINUE;
    }

}
