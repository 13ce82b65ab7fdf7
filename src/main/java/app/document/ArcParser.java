/*
 * Reads one arc or circle element into a new ShapeNode and appends it as the last child of comp.
 * Inherited props are copied first. Attributes go into cp1 through the shared readers, and each
 * geometry attribute those readers don't take is passed to reportError. The style is then applied
 * to cp, child elements are read until the element ends, and cp1 is merged into cp. readingShape
 * stays true from the start of the read until the shape has been inserted.
 */
package app.document;

import app.render.Key;

public final class ArcParser {

    /**
     * Positions in this key are the switch cases below: 0 is "r" and 1 to 7 are the other geometry
     * attributes.
     */
    public static final Key ARC_ATTRIBUTES = new Key("r", "end-angle", "kind", "start-angle", "cx", "cy", "rx", "ry");

    public static void parseArc(OdfReadContext context, Container comp, DocProperties props, String str)
    {
        int i = 0;

        context.readingShape = true;

        String elementName = context.reader.getName();

        ShapeNode shape = new ShapeNode(context.document);

        if (props != null)
            props.copyTo(shape.properties, null);
        ShapeProperties cp = new ShapeProperties();

        ShapeProperties cp1 = new ShapeProperties();

        // Set before any attribute is read, so readAttributes and later attributes can overwrite
        // it.
        cp1.setProperty(4155, Integer.valueOf(3));
        context.pendingStyle = null;

        StylesXmlReader attributes = (StylesXmlReader) context.reader;
        context.readAttributes(attributes, cp1, str);

        int j;
        while (attributes.nextAttribute())
        {
            // Shared attributes are consumed here, so they never reach the geometry switch or the
            // unknown-attribute report.
            if (context.readSharedAttribute(context, cp1, str))
                continue;

            j = ARC_ATTRIBUTES.indexOf(attributes.getName());

            switch (j) {
                case 0:
                    // "r" is reported only for circles; on any other element it is skipped without
                    // a report.
                    if ("circle".equals(str)) {
                        i = 1;
                        break;
                    }
                    continue;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    i = 256;
                    break;
                default:
                    context.reportUnknown(str, attributes.getName());
                    continue;
            }

            // Only reached after a break, so it is called once for each geometry attribute
            // recognised above.
            context.reportError(i, false, str);
        }

        // The style goes into cp before the children are read; cp1 is merged on top of it only
        // after them.
        ShapeStyleReader.applyStyle(context, cp);
        Object children;
        // Children are read until the element named elementName ends. Only known elements that nothing
        // consumed get flagged.
        for (children = context.reader; ((XmlReader2)children).readChild(elementName, 0); )
        {
            if ((OdfReadContext.readChild(context, shape)) || (context.readProperties(cp1)) || (!OdfReadContext.isKnownElement(((XmlReader2)children).getName())))
                continue;
            context.reportError(1, true, elementName);
        }

        shape.style = cp;
        // shape.style already refers to cp, so this merge changes the style the shape holds.
        cp1.applyTo(cp, null);

        comp.insertAfter(shape, comp.lastChild, true);

        context.readingShape = false;
    }
}
