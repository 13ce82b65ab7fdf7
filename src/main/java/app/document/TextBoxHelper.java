/*
 * Reads a text-box element's attributes into a shape's property map. min-height becomes a stored
 * minimum height, other known attributes raise error 256, and unknown ones are reported. Shared
 * shape styling is then applied and the shape finished.
 */
package app.document;

import app.render.Key;

public final class TextBoxHelper
{

    /**
     * The order fixes the case numbers used in applyTextBox.
     */
    public static final Key textBoxKeys = new Key (
        "min-height",
        "min-width",
        "chain-next-name",
        "corner-radius",
        "max-height",
        "max-width",
        "id");

    public static void applyTextBox(OdfReadContext textBox, Container view,
        ShapeNode shape)
    {
        textBox.pendingStyle = null;

        if (textBox.clearInsets)
        {
            // Properties 129 to 132 are set to 0 only where unset, so explicit values survive.
            for (int i = 129; i <= 132; i++)
            {
                if (shape.properties.get(i) == null)
                {
                    shape.properties.set(i, 0);
                }
            }
        }

        // NaN marks an absent attribute; since NaN <= 0.0 is false, an absent attribute never
        // removes a stored minimum.
        double minHeight = Double.NaN;
        double minWidth = Double.NaN;

        XmlReader2 reader = textBox.reader;

        while (reader.nextAttribute())
        {
            switch (textBoxKeys.indexOf(reader.getName()))
            {
            case 0:
                minHeight = MeasureUnits.toPoints(reader.getValue());
                break;
            case 1:
                minWidth = MeasureUnits.toPoints(reader.getValue());
                break;
            case 4:
            case 5:
            case 2:
            case 6:
            case 3:
                textBox.reportError(256, false, "text-box");
                break;
            default:
                textBox.reportUnknown("text-box", reader.getName());
                break;
            }
        }

        PropertyMap props = shape.properties;

        if (minHeight <= 0.0)
        {
            props.removeProperty(4132);
        }
        if (minWidth <= 0.0)
        {
            props.removeProperty(4131);
        }

        // An existing 4132 value wins, and a positive min-height is written only if none remains.
        // For example, min-height 0 removes the value and writes nothing.
        if (props.getProperty(4132) == null
            && minHeight > 0.0)
        {
            props.setProperty(4132, minHeight);
            props.setProperty(190, true);
        }

        // Styling runs after the size properties are set, and finish comes last.
        ShapeStyleApplier.apply(textBox, "text-box", shape);
        textBox.finish(view, shape);
    }

}
