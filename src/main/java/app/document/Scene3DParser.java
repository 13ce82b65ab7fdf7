package app.document;

import app.render.Point2D;

/**
 * Reads the DrawingML 3-D elements of shape properties (ECMA-376 20.1.5): a:scene3d into a
 * BorderProps (camera, light rig, backdrop, extension list) and a:sp3d into a NumberingProps
 * (extrusion, contour, bevels, material and their colours). The reader stands on the element;
 * it is left on the element's end tag.
 */
public final class Scene3DParser {

    private Scene3DParser() {
    }

    public static BorderProps readScene(DocxBodyReader bodyReader, NestingState nestingState) {
        XmlReader reader = bodyReader.currentReader;
        BorderProps scene = new BorderProps();
        String name = reader.getLocalName();
        while (reader.readChild(name)) {
            switch (reader.getLocalName()) {
                case "camera":
                    scene.camera = readCamera(reader, nestingState);
                    break;
                case "lightRig":
                    scene.lightRig = readLightRig(reader);
                    break;
                case "backdrop":
                    scene.backdrop = readBackdrop(bodyReader);
                    break;
                case "extLst":
                    scene.extensionList = DrawingImporter.readDrawings(bodyReader);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    break;
            }
        }
        return scene;
    }

    public static NumberingProps readShape3D(DocxBodyReader bodyReader, NestingState nestingState) {
        XmlReader reader = bodyReader.currentReader;
        NumberingProps shape3d = new NumberingProps();
        shape3d.z = readLong(reader, "z");
        shape3d.extrusionHeight = readLong(reader, "extrusionH");
        shape3d.contourWidth = readLong(reader, "contourW");
        // warmMatte is the material where none is given.
        shape3d.material = PresetTables.indexOf(PresetTables.MATERIALS, reader.getAttribute("prstMaterial", "warmMatte"), 7);
        String name = reader.getLocalName();
        while (reader.readChild(name)) {
            switch (reader.getLocalName()) {
                case "bevelT":
                    shape3d.bevelTop = readBevel(reader);
                    break;
                case "bevelB":
                    shape3d.bevelBottom = readBevel(reader);
                    break;
                case "extrusionClr":
                    shape3d.extrusionColor = ColorParser3.parseColorList(reader, nestingState);
                    break;
                case "contourClr":
                    shape3d.contourColor = ColorParser3.parseColorList(reader, nestingState);
                    break;
                case "extLst":
                    shape3d.extensions = DrawingImporter.readDrawings(bodyReader);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    break;
            }
        }
        return shape3d;
    }

    /** prst is required; fov and zoom (a percentage, 100% where none is given) are optional. */
    private static Geometry readCamera(XmlReader reader, NestingState nestingState) {
        Geometry camera = new Geometry();
        camera.preset = PresetTables.indexOf(PresetTables.CAMERA_PRESETS, reader.getAttribute("prst", ""), 18);
        String fov = reader.getAttribute("fov", null);
        if (fov != null) {
            camera.fieldOfView = new Angle(Double.parseDouble(fov.trim()));
        }
        camera.zoom = NumberParser.parseNumber(reader.getAttribute("zoom", ""), 1.0, nestingState);
        while (reader.readChild("camera")) {
            if ("rot".equals(reader.getLocalName())) {
                camera.rotation = readRotation(reader);
            } else {
                TagMapper.reportUnexpectedTag(reader);
                reader.skip();
            }
        }
        return camera;
    }

    private static BorderProps.LightRig readLightRig(XmlReader reader) {
        BorderProps.LightRig rig = new BorderProps.LightRig();
        rig.rigType = PresetTables.indexOf(PresetTables.RIG_TYPES, reader.getAttribute("rig", ""), 12);
        rig.direction = PresetTables.indexOf(PresetTables.LIGHT_DIRECTIONS, reader.getAttribute("dir", ""), 1);
        while (reader.readChild("lightRig")) {
            if ("rot".equals(reader.getLocalName())) {
                rig.rotation = readRotation(reader);
            } else {
                TagMapper.reportUnexpectedTag(reader);
                reader.skip();
            }
        }
        return rig;
    }

    private static BorderProps.Backdrop readBackdrop(DocxBodyReader bodyReader) {
        XmlReader reader = bodyReader.currentReader;
        BorderProps.Backdrop backdrop = new BorderProps.Backdrop();
        while (reader.readChild("backdrop")) {
            switch (reader.getLocalName()) {
                case "anchor":
                    backdrop.anchor = new Point2D(reader.readDouble("x", 0.0), reader.readDouble("y", 0.0), reader.readDouble("z", 0.0));
                    break;
                case "norm":
                    backdrop.normal = readVector(reader);
                    break;
                case "up":
                    backdrop.up = readVector(reader);
                    break;
                case "extLst":
                    backdrop.base = DrawingImporter.readDrawings(bodyReader);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    break;
            }
        }
        return backdrop;
    }

    private static Point2D readVector(XmlReader reader) {
        return new Point2D(reader.readDouble("dx", 0.0), reader.readDouble("dy", 0.0), reader.readDouble("dz", 0.0));
    }

    private static Rotation3 readRotation(XmlReader reader) {
        Rotation3 rotation = new Rotation3();
        rotation.latitude = new Angle(reader.readDouble("lat", 0.0));
        rotation.longitude = new Angle(reader.readDouble("lon", 0.0));
        rotation.revolution = new Angle(reader.readDouble("rev", 0.0));
        return rotation;
    }

    /** w and h default to 76200 EMU (6 pt), the type to circle. */
    private static Stroke readBevel(XmlReader reader) {
        Stroke bevel = new Stroke();
        bevel.width = reader.getIntAttribute("w", 76200);
        bevel.height = reader.getIntAttribute("h", 76200);
        bevel.type = PresetTables.indexOf(PresetTables.BEVEL_PRESETS, reader.getAttribute("prst", "circle"), 1);
        return bevel;
    }

    private static long readLong(XmlReader reader, String name) {
        String value = reader.getAttribute(name, null);
        return value == null ? 0L : Long.parseLong(value.trim());
    }
}
