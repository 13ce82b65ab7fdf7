package app.document;

import app.render.Key;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.StringUtils;

public final class ShapeAttributeReader extends ShapeImporterBase
{
    public static final Key ATTR_NAMES = new Key("on", "type", "color", "color2", "opacity", "origin",
            "offset", "offset2", "matrix", "obscured");

    /**
     * Reads the attributes of the current element into the property table.
     */
    public static void readAttributes(RenderContext context, XmlReader2 reader)
    {
        // Labelled so the matrix case can move straight to the next attribute.
        attributes:
        while (reader.nextAttribute())
        {
            String value = reader.getValue();
            int i = 0;
            switch (ATTR_NAMES.indexOf(reader.getLocalName()))
            {
                case 1: // '\001'
                    context.propertyTable.set(512, AttributeValues.SHADOW_TYPE.lookup(value, 0));
                    break;

                case 2: // '\002'
                    context.propertyTable.set(513, ColorParser2.parseColor(value));
                    break;

                case 3: // '\003'
                    context.propertyTable.set(514, ColorParser2.parseColor(value));
                    break;

                case 5: // '\005'
                    setPropertyPair(context, 528, 529, value);
                    break;

                case 7: // '\007'
                    readPair(context, 519, 520, value);
                    break;

                case 6: // '\006'
                    readPair(context, 517, 518, value);
                    break;

                case 8: // '\b'
                    // Takes up to six comma-separated values. The first four go to 521-524 as
                    // fixed values, and the next two go to 525-526 scaled by 2^24 and rounded:
                    // "0.5" becomes 8388608. Reading stops when the values run out, empty entries
                    // among the last two are skipped, and values past the sixth are ignored.
                    String floatValues[] = StringUtils.split(value, ',');
                    int j = floatValues.length - 1;
                    for (int k = 521; k <= 524; k++)
                    {
                        setFraction(context, k, floatValues[i]);
                        if (++i > j)
                        {
                            continue attributes;
                        }
                    }

                    for (int k = 525; k <= 526; k++)
                    {
                        String s = floatValues[i];
                        if (!"".equals(s))
                        {
                            Integer integer = MathUtils.roundToInteger(NumberFormatter.parseDoubleOrZero(s) * 1.6777216E07);
                            context.propertyTable.set(k, integer);
                        }
                        if (++i > j)
                        {
                            break;
                        }
                    }

                    break;

                case 9: // '\t'
                    // Any value except "0" counts as true.
                    setFlag(context, 575, value, !"0".equals(value));
                    break;

                case 4: // '\004'
                    setFraction(context, 516, value);
                    break;

                case 0: // '\0'
                    setFlag(context, 574, value, true);
                    break;

                default:
                    // Unknown attributes only produce a warning.
                    reader.warn(0x10000, 4, StringUtils.format(
                            "Import of element '{0}' is not supported upon VML import by Aspose.Words.",
                            reader.getLocalName()));
                    break;
            }
        }
    }

    /**
     * The second length is set only when present; value must yield at least one length.
     */
    public static void readPair(RenderContext context, int idX, int idY, String value)
    {
        LengthValue values[] = parseLengths(value);
        setLength(context, idX, values[0]);
        if (values.length > 1)
        {
            setLength(context, idY, values[1]);
        }
    }
}
