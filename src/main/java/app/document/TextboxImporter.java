package app.document;

import app.render.StringUtils;

/**
 * Reads a VML o:diagram element into the shape's diagram properties, as the VML shape writer
 * (AnchorProperties) writes them: dgmstyle 1281, dgmscalex 1285, dgmscaley 1286, dgmfontsize
 * 1287 and dgmbasetextscale 1289 as whole numbers, constrainbounds 1288 as its list of numbers,
 * and the flags autolayout 1341, reverse 1342 and autoformat 1343.
 */
public final class TextboxImporter extends ShapeImporterBase {
    private TextboxImporter() {
    }

    public static void importProperties(RenderContext shape, XmlReader2 reader) {
        while (reader.nextAttribute()) {
            String value = reader.getValue();
            switch (reader.getLocalName()) {
                case "ext":
                    break;
                case "dgmstyle":
                    setInteger(shape, 1281, value);
                    break;
                case "dgmscalex":
                    setInteger(shape, 1285, value);
                    break;
                case "dgmscaley":
                    setInteger(shape, 1286, value);
                    break;
                case "dgmfontsize":
                    setInteger(shape, 1287, value);
                    break;
                case "constrainbounds":
                    setNumbers(shape, 1288, value);
                    break;
                case "dgmbasetextscale":
                    setInteger(shape, 1289, value);
                    break;
                case "autolayout":
                    setBoolean(shape, 1341, value);
                    break;
                case "reverse":
                    setBoolean(shape, 1342, value);
                    break;
                case "autoformat":
                    setBoolean(shape, 1343, value);
                    break;
                default:
                    reader.warn(65536, 4, StringUtils.format("Attribute '{0}' of a VML diagram is not imported.", reader.getLocalName()));
                    break;
            }
        }
    }

    /** A comma-separated list of whole numbers; a list with a part that is not one is not stored. */
    private static void setNumbers(RenderContext shape, int id, String value) {
        String[] parts = StringUtils.split(value, ',');
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            LengthValue number = new LengthValue(parts[i]);
            if (!number.isValid() || !number.isUnitless() || number.getValue() != Math.rint(number.getValue())) {
                return;
            }
            numbers[i] = (int) number.getValue();
        }
        shape.propertyTable.setProperty(id, numbers);
    }
}
