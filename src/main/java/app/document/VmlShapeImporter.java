package app.document;

import app.render.Key;
import app.render.StringUtils;

/**
 * Maps VML fill attributes onto numbered entries of a shape's property table.
 */
public final class VmlShapeImporter extends ShapeImporterBase {

    /**
     * Positions are the case numbers in readShapeAttributes. The last two entries are compared
     * against a child's "type" value, not against attribute names.
     */
    public static final Key tagMap = new Key(
            "id", 
            "src", 
            "title", 
            "opacity", 
            "color", 
            "color2", 
            "opacity2", 
            "aspect", 
            "origin", 
            "position", 
            "size", 
            "recolor", 
            "rotate", 
            "angle", 
            "colors", 
            "focusposition", 
            "focussize", 
            "method", 
            "focus", 
            "type", 
            "detectmouseclick", 
            "href", 
            "althref", 
            "on", 
            "gradientCenter", 
            "gradientUnscaled");

    /**
     * Every attribute of the current element is read. Unsupported ones produce warnings and never
     * stop the import.
     */
    public static void readShapeAttributes(RenderContext shape, ReaderContext context) {
        XmlReader2 reader = context.getReader();
        boolean isRadialFill = false;

        while (reader.hasNextAttribute()) {
            String val = reader.getStringValue();
            switch (tagMap.indexOf(reader.getLocalName())) {
            case 0:
            case 1:
                context.getReader().shapes.put(shape, val);
                break;

            case 2:
                // An existing title entry is left in place, so the first value wins.
                if (!shape.propertyTable.hasProperty(391)) {
                    shape.propertyTable.setProperty(391, val);
                }
                break;

            case 3:
                setFraction(shape, 386, val);
                break;

            case 17: {
                // Only "linear sigma" sets flags; any other method stores 0.
                int blipFlags = "linear sigma".equals(val) ? 1073741835 : 0;
                shape.propertyTable.setProperty(412, blipFlags);
                break;
            }

            case 18:
                setPercent(shape, 396, val);
                break;

            case 15: {
                // The same value is written to two separate property pairs.
                setPropertyPair(shape, 397, 398, val);

                setPropertyPair(shape, 399, 400, val);
                break;
            }

            case 19: {
                int fillType = 0;
                // Token values without a case leave the fill type at 0.
                switch (VmlTokenTable.TOKENS.indexOf(val)) {
                case 3:
                    fillType = 6;
                    break;

                case 4:
                    fillType = 7;
                    break;

                case 5:
                    fillType = 1;
                    break;

                case 6:
                    fillType = 3;
                    break;

                case 7:
                    fillType = 2;
                    break;
                }

                shape.propertyTable.setProperty(384, fillType);

                // Both gradient kinds trigger the scan of child elements after the attributes.
                if ("gradientRadial".equals(val) || "gradient".equals(val)) {
                    isRadialFill = true;
                }
                break;
            }

            case 4:
                shape.propertyTable.setProperty(385, ColorParser2.parseColor(val));
                break;

            case 5:
                shape.propertyTable.setProperty(387, ColorParser2.parseColor(val));
                break;

            case 6:
                setFraction(shape, 388, val);
                break;

            // The list is ';'-separated, and each entry is "position color". One invalid position
            // stores null for the whole list.
            case 14:
                String[] entries = StringUtils.split(val, ';');
                StyleKey[] array = new StyleKey[entries.length];
                for (int i2 = 0; i2 < entries.length; i2++) {
                    String[] info = StringUtils.split(entries[i2], ' ');
                    LengthValue level = new LengthValue(info[0]);
                    if (!level.isValid()) {
                        array = null;
                        break;
                    }
                    StyleKey colorInfo = new StyleKey();
                    colorInfo.level = level.getValue();
                    colorInfo.color = ColorParser2.parseColor(info[1]);
                    array[i2] = colorInfo;
                }

                shape.propertyTable.setProperty(407, array);
                break;

            case 7:
                int shadowColor = 0;
                switch (VmlTokenTable.TOKENS.indexOf(val)) {
                case 0:
                    shadowColor = 8;
                    break;

                case 1:
                    shadowColor = 4;
                    break;
                }

                shape.propertyTable.setProperty(405, shadowColor);
                break;

            case 8:
                setPropertyPair(shape, 408, 409, val);
                break;

            case 9:
                setPropertyPair(shape, 410, 411, val);
                break;

            case 11:
                setBoolean(shape, 441, val);
                break;

            case 12:
                setBoolean(shape, 442, val);
                break;

            case 13:
                setFraction(shape, 395, val);
                break;

            case 20:
                setBoolean(shape, 447, val);
                break;

            // These attributes are accepted without being stored.
            case 10:
            case 16:
                break;

            case 21:
                reader.warn(1, 4, StringUtils.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                break;

            case 22:
                reader.warn(1, 4, StringUtils.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                break;

            case 23:
                Boolean hidden = reader.readOnOff();
                shape.propertyTable.setProperty(443, hidden);
                break;

            default:
                reader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                break;
            }
        }

        // A matching child "type" overwrites the fill type set from the attributes, so the child's
        // value wins.
        if (isRadialFill) {
            while (reader.readChild("fill", 0)) {
                String shadowColor = reader.getAttribute("type", "");
                switch (tagMap.indexOf(shadowColor)) {
                case 24: {
                    shape.propertyTable.setProperty(384, 5);
                    break;
                }

                case 25: {
                    shape.propertyTable.setProperty(384, 10);
                    break;
                }
                }
            }
        }
    }
}
