package app.document;

import app.render.StringUtils;

/**
 * Reads a VML o:extrusion element into the shape's 3-D properties, as the VML shape writer
 * (TextboxProperties) writes them: on 700, type 765 (true for "parallel", false for
 * "perspective"), render 713, plane 646, colour 647, metal 701, light face 703, the harsh lights
 * 766/767, the rotation-centre locks 763/764; fractions (16.16 fixed) for specularity 640,
 * diffusity 641, rotation angles 705/704, orientation angle 709, rotation centre 710/711,
 * facet 714, viewpoint origin 718/719, skew angle 720, brightness 722, light levels 726/730;
 * lengths (EMUs) for edge 643, fore and back depth 644/645, rotation centre z 712 and viewpoint
 * 715-717; whole numbers for shininess 642, orientation 706-708 and light positions 723-725,
 * 727-729; the skew amount 721 as a percentage. colormode follows from a colour being set.
 */
public final class ColumnImporter extends ShapeImporterBase {
    private ColumnImporter() {
    }

    public static void importProperties(RenderContext shape, XmlReader2 reader) {
        while (reader.nextAttribute()) {
            String value = reader.getValue();
            switch (reader.getLocalName()) {
                case "ext":
                case "colormode":
                    break;
                case "on":
                    setBoolean(shape, 700, value);
                    break;
                case "type":
                    if ("parallel".equalsIgnoreCase(value.trim())) {
                        shape.propertyTable.setProperty(765, Boolean.TRUE);
                    } else if ("perspective".equalsIgnoreCase(value.trim())) {
                        shape.propertyTable.setProperty(765, Boolean.FALSE);
                    }
                    break;
                case "render":
                    setCode(shape, 713, AttributeValues.EXTRUSION_RENDER, value);
                    break;
                case "viewpointorigin":
                    setPropertyPair(shape, 718, 719, value);
                    break;
                case "viewpoint":
                    setParts(shape, value, 715, 716, 717, false);
                    break;
                case "plane":
                    setCode(shape, 646, AttributeValues.EXTRUSION_PLANE, value);
                    break;
                case "skewangle":
                    setFraction(shape, 720, value);
                    break;
                case "skewamt":
                    setPercent(shape, 721, value);
                    break;
                case "foredepth":
                    setLength(shape, 644, value);
                    break;
                case "backdepth":
                    setLength(shape, 645, value);
                    break;
                case "orientation":
                    setParts(shape, value, 706, 707, 708, true);
                    break;
                case "orientationangle":
                    setFraction(shape, 709, value);
                    break;
                case "lockrotationcenter":
                    setBoolean(shape, 763, value);
                    break;
                case "autorotationcenter":
                    setBoolean(shape, 764, value);
                    break;
                case "rotationcenter": {
                    String[] parts = StringUtils.split(value, ',');
                    setFraction(shape, 710, parts[0]);
                    if (parts.length > 1) {
                        setFraction(shape, 711, parts[1]);
                    }
                    if (parts.length > 2) {
                        setLength(shape, 712, parts[2]);
                    }
                    break;
                }
                case "rotationangle": {
                    String[] parts = StringUtils.split(value, ',');
                    setFraction(shape, 705, parts[0]);
                    if (parts.length > 1) {
                        setFraction(shape, 704, parts[1]);
                    }
                    break;
                }
                case "color":
                    setColor(shape, 647, value);
                    break;
                case "shininess":
                    setInteger(shape, 642, value);
                    break;
                case "specularity":
                    setFraction(shape, 640, value);
                    break;
                case "diffusity":
                    setFraction(shape, 641, value);
                    break;
                case "metal":
                    setBoolean(shape, 701, value);
                    break;
                case "edge":
                    setLength(shape, 643, value);
                    break;
                case "facet":
                    setFraction(shape, 714, value);
                    break;
                case "lightface":
                    setBoolean(shape, 703, value);
                    break;
                case "brightness":
                    setFraction(shape, 722, value);
                    break;
                case "lightposition":
                    setParts(shape, value, 723, 724, 725, true);
                    break;
                case "lightlevel":
                    setFraction(shape, 726, value);
                    break;
                case "lightharsh":
                    setBoolean(shape, 766, value);
                    break;
                case "lightposition2":
                    setParts(shape, value, 727, 728, 729, true);
                    break;
                case "lightlevel2":
                    setFraction(shape, 730, value);
                    break;
                case "lightharsh2":
                    setBoolean(shape, 767, value);
                    break;
                default:
                    reader.warn(65536, 4, StringUtils.format("Attribute '{0}' of a VML extrusion is not imported.", reader.getLocalName()));
                    break;
            }
        }
    }

    /** "x,y,z" into three properties, as whole numbers or as lengths; a part left out keeps its property. */
    private static void setParts(RenderContext shape, String value, int idX, int idY, int idZ, boolean whole) {
        String[] parts = StringUtils.split(value, ',');
        int[] ids = {idX, idY, idZ};
        for (int i = 0; i < parts.length && i < 3; i++) {
            if (whole) {
                setInteger(shape, ids[i], parts[i]);
            } else {
                setLength(shape, ids[i], parts[i]);
            }
        }
    }
}
