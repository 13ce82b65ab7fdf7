package app.document;

/**
 * Writes a shape's lock properties as an {@code <o:lock>} element when any are set.
 */
public final class ShapeProperties2 {

    public Config writer;

    public int propertyCount;

    public String aspectRatio;

    public String vertices;

    public String text;

    public String shapeType;

    /// <summary>
    /// Creates a new instance of <see cref="ShapeProperties2"/> class.
    /// </summary>
    public ShapeProperties2(Config output) {
        writer = output;
    }

    /// <summary>
    /// Adds a property if necessary.
    /// </summary>
    public final void setProperty(int id, Object value) {
        // Flags 125, 124 and 828 are kept only when true; a false value returns before the count,
        // so it never causes the element to be written. Case 120 is kept for any value.
        switch (id) {
            case 125:
                if (!(boolean) value) {
                    return;
                }
                text = ValueConverter.formatFlag(value, false);
                break;
            case 124:
                if (!(boolean) value) {
                    return;
                }
                vertices = ValueConverter.formatFlag(value, false);
                break;
            case 828:
                if (!(boolean) value) {
                    return;
                }
                shapeType = ValueConverter.formatFlag(value, false);
                break;
            case 120:
                aspectRatio = ValueConverter.formatValue(value);
                break;
            default:
                return;
        }

        // Only accepted properties are counted; write() emits nothing while this stays zero.
        propertyCount++;
    }

    /// <summary>
    /// Writes accumulated properties.
    /// </summary>
    public final void write() {
        // No element is written until at least one property has been accepted.
        if (propertyCount <= 0) {
            return;
        }

        writer.startElement("o:lock");
        writer.writeAttribute("v:ext", "edit");
        writer.writeAttribute("aspectratio", aspectRatio);
        writer.writeAttribute("verticies", vertices);
        writer.writeAttribute("text", text);
        writer.writeAttribute("shapetype", shapeType);
        writer.endElement(false);
    }
}
