package app.document;

import app.render.StringUtil;

/**
 * Writes shape properties into an RTF shape or picture-properties group, one
 * {\sp{\sn name}{\sv value}} group each (RTF 1.9.1, "Shape Properties").
 */
public final class ShapePropertyWriter {
    public RtfWriter writer;

    public ShapePropertyWriter(RtfWriter writer) {
        this.writer = writer;
    }

    /** One property: its name and its value as text. */
    public final void writeProperty(String name, String value) {
        RtfOutput output = this.writer.output;
        output.openGroup();
        output.writeKeyword("\\sp");
        output.writeDestination("\\sn", name, 0);
        output.writeDestination("\\sv", value, 0);
        output.closeGroup();
    }

    /** The shapeType property (75 is a picture frame). */
    public final void writeShapeType(int shapeType) {
        writeProperty("shapeType", Integer.toString(shapeType));
    }

    /**
     * The properties of a shape written as a picture: its type and description, and fPseudoInline
     * when the picture stands in the text as a character.
     */
    public final void writeShape(RenderContext shape, boolean pseudoInline) {
        writeShapeType(shape.getShapeType());
        String description = shape.getAltText();
        if (StringUtil.hasText(description)) {
            writeProperty("wzDescription", description);
        }
        if (pseudoInline) {
            writeProperty("fPseudoInline", "1");
        }
    }
}
