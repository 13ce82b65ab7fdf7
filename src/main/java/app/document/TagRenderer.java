/*
 * Renders a document walk as plain text using three stacks: layers buffer paragraphs, style frames
 * buffer fields, and cell writers buffer tables, whose cells are separated by '|'. A paragraph
 * start pushes a layer. At the paragraph end, the layer's text goes to the enclosing table writer,
 * to the open footnote group, or straight to the output followed by a newline. Field text collects
 * in frames and moves to the enclosing frame or current layer when the field ends. Footnote text
 * is kept in numbered groups and written at document end, matching the numbers placed where each
 * footnote starts.
 */
package app.document;

import app.render.InputSource;
import app.render.MathUtil;
import app.render.ObjectStack;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.Stack;

public final class TagRenderer extends PlainTextExporter
{
    /**
     * Holds the previous top layer whenever pushLayer changes the stack; visitRun for a RunElement
     * clears it.
     */
    public Layer2 lastLayer;
    public ImageRenderer imageRenderer;
    public ListState listState;
    public boolean active;
    /**
     * The innermost table's writer is on top; a nested table's writer shares its outer writer's
     * output.
     */
    public ObjectStack<TableCellWriter> cellWriters;
    public ObjectStack<StyleFrame> styleFrames;
    public ObjectStack<Layer2> layers;
    
    public TagRenderer() {
        this.cellWriters = new ObjectStack<TableCellWriter>();
        this.styleFrames = new ObjectStack<StyleFrame>();
        this.layers = new ObjectStack<Layer2>();
    }
    
    @Override
    public final int visitTableEnd(final Pass2 tablePartNode) {
        // Popping first makes peekSpan return the enclosing table's writer.
        this.cellWriters.pop();
        if (this.hasCellWriters()) {
            final TableCellWriter peekSpan = this.peekSpan();
            final StringBuilder m = peekSpan.output.text;
            final String trail = peekSpan.getTrail();
            if (trail != null) {
                m.append(trail);
            }
            // Closes the rest of the outer row; for example, endCell index 2 appends three bars.
            final int n = peekSpan.endCell.getIndex() + 1;
            MathUtil.appendRepeated(peekSpan.output.text, '|', n);
            peekSpan.flush();
        }
        return 0;
    }
    
    @Override
    public final int visitTableStart(final Pass2 tablePartNode) {
        if (this.hasCellWriters()) {
            final TableCellWriter peekSpan = this.peekSpan();
            peekSpan.flush();
            // Pads the outer row from the current cell to the row's end; for example, four cells
            // with the start at index 1 give three bars.
            MathUtil.appendRepeated(peekSpan.output.text, '|', peekSpan.currentRange().getChildNodes().getCount() - peekSpan.currentStart().getIndex());
            final StringBuilder m = peekSpan.output.text;
            final String trail = peekSpan.getTrail();
            if (trail != null) {
                m.append(trail);
            }
            if (peekSpan.currentStart().getParentCell() == peekSpan.currentRange()) {
                peekSpan.writeBorders(peekSpan.currentRange());
                final StringBuilder m2 = peekSpan.output.text;
                final String trail2 = peekSpan.getTrail();
                if (trail2 != null) {
                    m2.append(trail2);
                }
            }
            final StringBuilder m3 = peekSpan.output.text;
            final String trail3 = peekSpan.getTrail();
            if (trail3 != null) {
                m3.append(trail3);
            }
            // Saved so that visitTableEnd knows how many bars to add when this nested table ends.
            peekSpan.endCell = peekSpan.currentStart();
            final TableCellWriter tableCellWriter = new TableCellWriter(tablePartNode, peekSpan.output);
            this.cellWriters.push(tableCellWriter);
        }
        else {
            // A top-level table writes into this exporter's own output.
            final TableCellWriter tableCellWriter2 = new TableCellWriter(tablePartNode, this);
            this.cellWriters.push(tableCellWriter2);
            final TableCellWriter peekSpan2 = this.peekSpan();
            if (!peekSpan2.context.isHidden()) {
                final StringBuilder m4 = peekSpan2.output.text;
                final String trail4 = peekSpan2.getTrail();
                if (trail4 != null) {
                    m4.append(trail4);
                }
            }
        }
        return 0;
    }
    
    @Override
    public final void collectText(final SectionNode contentNode) {
        // Writes a newline between sections, never before the first.
        if (contentNode.hasPrevious()) {
            final StringBuilder a = this.content;
            final String t = ((DefaultStyle)this.options).newLine;
            if (t != null) {
                a.append(t);
            }
        }
        super.collectText(contentNode);
    }
    
    @Override
    public final int visitParagraphEnd(final Paragraph section) {
        final Stack styleStack = this.styleFrames;
        int i = styleStack.size();
        // Close any fields still open at the end of the paragraph.
        while (i > 0) {
            --i;
            final StyleFrame styleFrame = (StyleFrame)styleStack.elementAt(i);
            final Layer2 peekLayer = this.peekLayer();
            styleFrame.endField(null);
            final String a = styleFrame.getText();
            styleFrame.buffer.getBuilder().setLength(0);
            peekLayer.appendText(a, false);
        }
        this.peekLayer().addRun(null);
        // A table cell takes the layer first, then an open footnote group; only otherwise is the
        // layer written out with a trailing newline.
        if (this.hasCellWriters()) {
            final TableCellWriter tableCellWriter = this.peekSpan();
            final Layer2 peekLayer2 = this.peekLayer();
            MathUtil.addItem(tableCellWriter.layers, peekLayer2);
        }
        else if (this.getListState().current != null) {
            final ListState listState = this.getListState();
            final Layer2 peekLayer3 = this.peekLayer();
            MathUtil.addItem(listState.currentGroup, peekLayer3);
        }
        else {
            this.peekLayer().writeOut();
            final StringBuilder a2 = this.text;
            final String t2 = ((DefaultStyle)this.options).newLine;
            if (t2 != null) {
                a2.append(t2);
            }
        }
        // Null pops the layer pushed by visitParagraphStart, recording it as lastLayer.
        this.pushLayer(null);
        return 0;
    }
    
    @Override
    public final int visitDocumentEnd(final Document2 document2) {
        final ListState listState = this.getListState();
        // Example: two groups give a newline, "1: " and the first group's layers, then a newline,
        // "2: " and the second group's layers; layers within a group are separated by newlines,
        // with none after the last.
        for (int i = 0; i < listState.groups.size(); ++i) {
            final StringBuilder a = this.text;
            final String t = ((DefaultStyle)this.options).newLine;
            if (t != null) {
                a.append(t);
            }
            final StringBuilder a2 = this.text;
            final String b = StringUtils.format("{0}: ", new Object[] { ListState.formatNumber(i + 1) });
            if (b != null) {
                a2.append(b);
            }
            final ArrayList<Layer2> list = listState.groups.get(i);
            for (int j = 0; j < list.size(); ++j) {
                list.get(j).writeOut();
                if (j < list.size() - 1) {
                    final StringBuilder a3 = this.text;
                    final String t2 = ((DefaultStyle)this.options).newLine;
                    if (t2 != null) {
                        a3.append(t2);
                    }
                }
            }
        }
        return 0;
    }
    
    @Override
    public final int visitFieldEnd(final ControlWord2 controlWord2) {
        final StyleFrame peekStyle = this.peekStyle();
        // The frame is finished before it is popped; a nested field's text goes to the enclosing
        // frame's buffer, and the outermost field's text goes to the current layer.
        peekStyle.endField(controlWord2);
        final String a = peekStyle.getText();
        this.styleFrames.pop();
        if (this.hasStyleFrames()) {
            final StringBuilder step = this.peekStyle().buffer.getBuilder();
            if (a != null) {
                step.append(a);
            }
        }
        else {
            this.emitText(a, false);
        }
        return 0;
    }
    
    public final ListState getListState() {
        if (this.listState == null) {
            this.listState = new ListState();
        }
        return this.listState;
    }
    
    public final boolean hasCellWriters() {
        return this.cellWriters.size() > 0;
    }
    
    @Override
    public final int visitFieldSeparator(final FieldCode fieldCode) {
        final StyleFrame peekStyle = this.peekStyle();
        peekStyle.active = true;
        peekStyle.endField(fieldCode);
        final ConverterContext step = peekStyle.buffer;
        // Resetting the buffer drops what was collected before the separator, so only text after
        // it stays in the frame.
        step.position = 0;
        step.parts.clear();
        return 0;
    }
    
    @Override
    public final int visitFieldStart(final FieldNode fieldNode) {
        // Field type 88 gets a HyperlinkNode frame; any other type gets a plain StyleFrame.
        final StyleFrame styleFrame = (fieldNode.fieldType != 88) ? new StyleFrame(fieldNode) : new HyperlinkNode(fieldNode);
        this.styleFrames.push(styleFrame);
        return 0;
    }
    
    @Override
    public final int visitRun(final RunElement runElement) {
        this.lastLayer = null;
        return 0;
    }
    
    @Override
    public final int visitTableRowEnd(final ParagraphState paragraphState) {
        final TableCellWriter peekSpan = this.peekSpan();
        peekSpan.output.text.append('|');
        final StringBuilder m = peekSpan.output.text;
        final String trail = peekSpan.getTrail();
        if (trail != null) {
            m.append(trail);
        }
        if (paragraphState == peekSpan.currentRange()) {
            peekSpan.writeBorders(paragraphState);
            final StringBuilder m2 = peekSpan.output.text;
            final String trail2 = peekSpan.getTrail();
            if (trail2 != null) {
                m2.append(trail2);
            }
        }
        return 0;
    }
    
    public final void pushLayer(final Layer2 layer2) {
        // The top layer is recorded before every change; null pops one layer and does nothing on
        // an empty stack, while a non-null layer is pushed.
        final Layer2 current = this.peekLayer();
        if (current != null) {
            this.lastLayer = current;
        }
        if (layer2 == null) {
            if (this.layers.size() > 0) {
                this.layers.pop();
                return;
            }
        }
        else {
            this.layers.push(layer2);
        }
    }
    
    @Override
    public final int visitFootnoteEnd(final Footnote footnote) {
        // With no current footnote, later paragraphs go back to the main text in
        // visitParagraphEnd.
        this.getListState().current = null;
        return 0;
    }
    
    public final Layer2 peekLayer() {
        Layer2 layer2 = null;
        // Returns null on an empty stack, so callers that use the result need an open paragraph
        // layer.
        if (this.layers.size() > 0) {
            layer2 = this.layers.peek();
        }
        return layer2;
    }
    
    @Override
    public final int visitGroupShapeStart(final Actor actor) {
        if (this.getImageLoader().renderActor(actor)) {
            this.emitText(this.getImageLoader().getText(), true);
        }
        return 0;
    }
    
    public final TableCellWriter peekSpan() {
        TableCellWriter tableCellWriter = null;
        if (this.hasCellWriters()) {
            tableCellWriter = this.cellWriters.peek();
        }
        return tableCellWriter;
    }
    
    @Override
    public final int visitParagraphStart(final Paragraph section) {
        this.pushLayer(new Layer2(section, this));
        return 0;
    }
    
    @Override
    public final int visitFootnoteStart(final Footnote footnote) {
        final ListState listState = this.getListState();
        // Each footnote gets its own group, which visitParagraphEnd fills while current is set.
        final ArrayList<Layer2> list = listState.currentGroup = new ArrayList<Layer2>(1);
        MathUtil.addItem(listState.groups, list);
        listState.current = footnote;
        final Layer2 layer2 = this.peekLayer();
        // The footnote is registered with the surrounding paragraph only when that layer is
        // neither completed nor empty.
        if (!layer2.completed && !layer2.isEmpty()) {
            layer2.notes.register(footnote);
        }
        // The marker is the group count after adding, so the third footnote gets 3, matching the
        // "3: " label that visitDocumentEnd writes for index 2.
        this.peekLayer().appendText(ListState.formatNumber(this.getListState().groups.size()), false);
        return 0;
    }
    
    @Override
    public final int visitRun(final Text2 text) {
        // Runs inside a field go to the innermost frame; otherwise they go to the current
        // paragraph layer.
        if (this.hasStyleFrames()) {
            this.peekStyle().appendChunk(text);
        }
        else {
            this.peekLayer().addRun(text);
        }
        return 0;
    }
    
    @Override
    public final int visitShapeStart(final ShapeNode shapeNode) {
        // An enabled horizontal rule is written as five dashes instead of an image.
        if (shapeNode.getFormat().getHorizontalRule() != null && shapeNode.getFormat().getHorizontalRule().isEnabled()) {
            this.peekLayer();
            this.peekLayer().appendText("-----", true);
        }
        else {
            final ImageRenderer imageLoader = this.getImageLoader();
            boolean a;
            // A shape that RunBatcher cannot render produces no text.
            if (!RunBatcher.canRender(shapeNode)) {
                a = false;
            }
            else if (shapeNode.getDocument().imageSource == null) {
                // Without a document image source, availability is checked first. Unlinked text
                // details count as available, and linked ones only when their source opens with a
                // non-zero length; missing details, a non-Document2 owner or any exception count
                // as unavailable.
                boolean a2;
                if (shapeNode.getTextDetails() != null) {
                    if (!shapeNode.getTextDetails().isLinked()) {
                        a2 = true;
                    }
                    else {
                        final BaseNode2 owner = shapeNode.getDocument();
                        final Document2 document2 = (owner instanceof Document2) ? (Document2)owner : null;
                        if (document2 != null) {
                            try {
                                final InputSource g0 = ImageDecoder.open(shapeNode.getTextDetails().getSourceFullName(), document2);
                                try {
                                    a2 = (g0.getLength() != 0L);
                                }
                                finally {
                                    // Closing in finally releases the stream even if getLength
                                    // throws.
                                    g0.close();
                                }
                            }
                            catch (Exception ex) {
                                a2 = false;
                            }
                        }
                        else {
                            a2 = false;
                        }
                    }
                }
                else {
                    a2 = false;
                }
                // An unavailable image is reported through the document's warning callback, with
                // its path stored on the loader, and is still treated as rendered, so the loader's
                // text is emitted.
                if (!a2) {
                    imageLoader.imagePath = (shapeNode.getTextDetails() != null) ? shapeNode.getTextDetails().getSourceFullName() : null;
                    imageLoader.shape = shapeNode;
                    XmlUtil.emitDiagnostic(shapeNode.getDocument().warningCallback, 255, 8, StringUtils.format("The image is not available: {0}.", new Object[] { imageLoader.imagePath }));
                    a = true;
                }
                else {
                    a = imageLoader.renderShape(shapeNode);
                }
            }
            else {
                a = imageLoader.renderShape(shapeNode);
            }
            if (a) {
                this.emitText(this.getImageLoader().getText(), true);
            }
        }
        return 0;
    }
    
    public final boolean hasStyleFrames() {
        return this.styleFrames.size() > 0;
    }
    
    public final void emitText(final String s, final boolean b) {
        this.peekLayer();
        this.peekLayer().appendText(s, b);
    }
    
    public final ImageRenderer getImageLoader() {
        // Created on first use with this exporter's source and options.
        if (this.imageRenderer == null) {
            this.imageRenderer = new ImageRenderer(this.source, (DefaultStyle)this.options);
        }
        return this.imageRenderer;
    }
    
    public final StyleFrame peekStyle() {
        StyleFrame styleFrame = null;
        if (this.hasStyleFrames()) {
            styleFrame = this.styleFrames.peek();
        }
        return styleFrame;
    }
    
    @Override
    public final int visitCellStart(final CellNode cellNode) {
        final TableCellWriter peekSpan = this.peekSpan();
        // The writer keeps the cell it is in.
        peekSpan.startCell = cellNode;
        // Each cell starts with '|', and visitTableRowEnd adds the closing one.
        peekSpan.output.text.append('|');
        return 0;
    }
    
    @Override
    public final int visitCellEnd(final CellNode cellNode) {
        // Flushes the cell's collected output before the next cell starts.
        this.peekSpan().flush();
        return 0;
    }
}
