package app.document;

import app.render.ByteReader;

/**
 * A connector rule (OfficeArtFConnectorRule, MS-ODRAW, record 0xF012) in a drawing's solver
 * container: the rule's number, the shapes at the start (left) and end (top) of the connector,
 * the connector shape itself (shapeId) and the connection sites taken on the start (right) and
 * end (bottom) shapes.
 */
public final class ShapeBoundsRecord extends DataBlock {
    public int ruleId;
    public int left;
    public int top;
    public int shapeId;
    public int right;
    public int bottom;

    public ShapeBoundsRecord() {
        super(61458, 1);
    }

    /** The rule numbered ruleId for the connector shapeId, from its link rule. */
    public ShapeBoundsRecord(int ruleId, int shapeId, LinkRule rule) {
        this();
        this.ruleId = ruleId;
        this.shapeId = shapeId;
        this.left = rule.startShapeId;
        this.top = rule.endShapeId;
        this.right = rule.startSite;
        this.bottom = rule.endSite;
    }

    @Override
    public final void visit(ByteReader reader) {
        ruleId = reader.readInt();
        left = reader.readInt();
        top = reader.readInt();
        shapeId = reader.readInt();
        right = reader.readInt();
        bottom = reader.readInt();
    }

    @Override
    public final void writeData(RecordWriter writer) {
        writer.output.writeInt(ruleId);
        writer.output.writeInt(left);
        writer.output.writeInt(top);
        writer.output.writeInt(shapeId);
        writer.output.writeInt(right);
        writer.output.writeInt(bottom);
    }
}
