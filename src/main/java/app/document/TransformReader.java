/*
 * Reads transform XML elements into geometry objects. A static parse entry checks the current
 * element name and reads flip and rotation attributes. It then loops over child elements,
 * dispatching on each child's position in ATTR_NAMES. The group variant accepts xfrm or txXfrm and
 * handles only extent and offset children. parseXfrm also handles child extent and child offset,
 * writing them into the frame's size and offset fields. Any other child is reported and skipped.
 */
package app.document;

import app.render.Key;

// DrawML based transform

public final class TransformReader extends TagMapper
{
    /**
     * The switch cases depend on this order: 0 ext, 1 off, 2 chExt, 3 chOff.
     */
    public static final Key ATTR_NAMES = new Key("ext", "off", "chExt", "chOff");

    public NestingState context;

    public XmlReader2 reader;

    public TransformReader(XmlReader2 reader, NestingState context)
    {
        this.reader = reader;
        this.context = context;
    }

    public static ArcGeometry2 parseXfrmGroup(XmlReader2 reader, NestingState context)
    {
        if (!"xfrm".equals(reader.getLocalName()) && !"txXfrm".equals(reader.getLocalName()))
            return null;

        TransformReader parser = new TransformReader(reader, context);

        ArcGeometry2 transform = new ArcGeometry2();
        // The element name is captured before the loop so readChild stops at the matching end tag.
        String endTag = parser.reader.getLocalName();

        // Flip and rotation come from attributes, read before the child loop while the reader is
        // still on the element that carries them.
        parser.readFlipRotation(transform);

        while (parser.reader.readChild(endTag))
        {
            switch (TransformReader.ATTR_NAMES.indexOf(parser.reader.getLocalName()))
            {
                case 0:
                    parser.readExtent(transform);
                    break;

                case 1:
                    parser.readOffset(transform);
                    break;

                default:
                    // The unknown child is skipped so the loop continues with its next sibling.
                    reportUnexpectedTag(parser.reader);
                    parser.reader.skip();
                    break;
            }
        }

        return transform;
    }

    public static Frame2 parseXfrm(XmlReader2 reader, NestingState context)
    {
        if (!"xfrm".equals(reader.getLocalName()))
            return null;

        TransformReader parser = new TransformReader(reader, context);

        Frame2 transform = new Frame2();

        parser.readFlipRotation(transform);

        while (parser.reader.readNextChildAtDepth("xfrm", 0))
        {
            switch (TransformReader.ATTR_NAMES.indexOf(parser.reader.getLocalName()))
            {
                case 0:
                    parser.readExtent(transform);
                    break;

                case 1:
                    parser.readOffset(transform);
                    break;

                case 2:
                    // Child extent is read as raw doubles, not through readCoordinate with the
                    // context as ext is.
                    transform.width = parser.reader.readDouble("cx", 0.0d);
                    transform.height = parser.reader.readDouble("cy", 0.0d);
                    break;

                case 3:
                    transform.offsetX = parser.reader.readCoordinate("x", parser.context);
                    transform.offsetY = parser.reader.readCoordinate("y", parser.context);
                    break;

                default:
                    reportUnexpectedTag(parser.reader);
                    parser.reader.skip();
                    break;
            }
        }

        return transform;
    }

    public final void readFlipRotation(ArcGeometry2 transform)
    {
        boolean flipX = reader.readOnOff("flipH", false);
        boolean flipY = reader.readOnOff("flipV", false);

        // Flip codes: horizontal only gives 1, vertical only gives 2, both give 3; later checks
        // override earlier ones.
        if (flipX)
            transform.flip = 1;
        if (flipY)
            transform.flip = 2;
        if (flipX && flipY)
            transform.flip = 3;

        // A missing rot attribute defaults to 0 before normalizing.
        transform.rotation = Angle.normalize(reader.readDouble("rot", 0.0d));
    }

    public final void readOffset(ArcGeometry2 transform)
    {
        transform.offsetX = reader.readCoordinate("x", context);
        transform.offsetY = reader.readCoordinate("y", context);
    }

    public final void readExtent(ArcGeometry2 transform)
    {
        transform.width = reader.readCoordinate("cx", context);
        transform.height = reader.readCoordinate("cy", context);
    }
}
