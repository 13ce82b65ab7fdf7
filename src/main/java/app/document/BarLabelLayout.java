package app.document;

import app.render.Builder;
import app.render.MathUtil;
import app.render.Matrix2;

/**
 * One legend entry: its key (the series, point or trendline symbol; a ShapeBounds whose x and y are
 * the key's width and height, null when the entry has none) beside its text. create lays the text
 * out once; layout puts key and text in one group and sets endPos to the entry's packed size (the
 * width in the low 32 bits as float bits, the height in the high half), which the legend columns
 * and the bar label column read. context is the chart group the entry stands for (null for series
 * and trendline entries); the legend reverses runs of entries of one fixed chart by it.
 */
public final class BarLabelLayout {
    public Builder group;
    public long endPos;
    public Chart context;
    public ShapeBounds key;
    public NodeLayout text;
    /** The least height of the text row (the legend's line height). */
    public float textHeight;

    public static BarLabelLayout create(String text, LayoutOptions options, ShapeBounds key, float textHeight,
            DrawingState state, Chart context) {
        BarLabelLayout label = new BarLabelLayout();
        label.key = key;
        label.textHeight = textHeight;
        label.context = context;
        label.text = NodeLayout.layoutSimple(ReportUtils.buildFromSplit(text == null ? "" : text), options, state, false);
        return label;
    }

    /**
     * keyWidth and keyHeight are the room of the key column (the widest and tallest key of the
     * legend), so every entry's text starts at one x; the key is centred in that room. gap is the
     * space between key column and text (none without a key column), minHeight the least row
     * height. Key and text are centred on the row. Example: key room 10 x 6, gap 2, text 40 x 12
     * gives endPos (52, 12) with the key at (0, 3) and the text at (12, 0).
     */
    public final void layout(float keyWidth, float keyHeight, float gap, float minHeight, DrawingState state) {
        this.group = new Builder();
        float textWidth = this.text.size.width;
        float textRowHeight = Math.max(this.text.size.height, this.textHeight);
        float height = Math.max(Math.max(keyHeight, textRowHeight), minHeight);
        if (this.key != null && this.key.image != null) {
            Matrix2 keyMatrix = new Matrix2();
            keyMatrix.translate((keyWidth - this.key.x) / 2.0f, (height - this.key.y) / 2.0f);
            this.key.image.transform = keyMatrix;
            this.group.addChild(this.key.image);
        }
        float textX = keyWidth > 0.0f ? keyWidth + gap : 0.0f;
        Builder textNode = this.text.layoutNode;
        if (textNode != null) {
            Matrix2 textMatrix = new Matrix2();
            textMatrix.translate(textX, (height - this.text.size.height) / 2.0f);
            textNode.transform = textMatrix;
            this.group.addChild(textNode);
        }
        this.endPos = MathUtil.pack(textX + textWidth, height);
    }
}
