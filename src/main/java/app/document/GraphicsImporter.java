package app.document;

import app.render.StringUtils;

/**
 * Reads a VML v:shadow element into the shape's shadow properties, as the VML shape writer
 * (PositionProperties) writes them: on 574, obscured 575, type 512, color 513, color2 514,
 * opacity 516, offset 517/518 and offset2 519/520 (EMUs), origin 528/529, and the matrix
 * "sxx,sxy,syx,syy,px,py": the four scales 521-524 as 16.16 fixed values, the perspectives
 * 525/526 in units of 1/2^24.
 */
public final class GraphicsImporter extends ShapeImporterBase {
    private GraphicsImporter() {
    }

    public static void importProperties(RenderContext shape, XmlReader2 reader) {
        while (reader.nextAttribute()) {
            String value = reader.getValue();
            switch (reader.getLocalName()) {
                case "on":
                    setBoolean(shape, 574, value);
                    break;
                case "obscured":
                    setBoolean(shape, 575, value);
                    break;
                case "type":
                    setCode(shape, 512, AttributeValues.SHADOW_TYPE, value);
                    break;
                case "color":
                    setColor(shape, 513, value);
                    break;
                case "color2":
                    setColor(shape, 514, value);
                    break;
                case "opacity":
                    setFraction(shape, 516, value);
                    break;
                case "offset":
                    setLengthPair(shape, 517, 518, value);
                    break;
                case "offset2":
                    setLengthPair(shape, 519, 520, value);
                    break;
                case "origin":
                    setPropertyPair(shape, 528, 529, value);
                    break;
                case "matrix":
                    importMatrix(shape, value);
                    break;
                default:
                    reader.warn(65536, 4, StringUtils.format("Attribute '{0}' of a VML shadow is not imported.", reader.getLocalName()));
                    break;
            }
        }
    }

    /** The matrix parts in order; a part left empty keeps its property as it was. */
    private static void importMatrix(RenderContext shape, String value) {
        String[] parts = StringUtils.split(value, ',');
        for (int i = 0; i < parts.length && i < 6; i++) {
            if (i < 4) {
                setFraction(shape, 521 + i, parts[i]);
                continue;
            }
            LengthValue number = new LengthValue(parts[i]);
            if (number.isValid() && number.isUnitless()) {
                shape.propertyTable.setProperty(521 + i, (int) Math.round(number.getValue() * 16777216.0));
            }
        }
    }
}
