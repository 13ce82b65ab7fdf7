package app.render;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens ink content (InkML, W3C Ink Markup Language) as an {@link InkReader}: the traces with the
 * brushes they reference. Read from the document: brushes (color, width, height, transparency
 * and tip brush properties), the trace format's channel order (X and Y by default), the X
 * channel's units and resolution (to bring brush sizes given in lengths to trace units), trace
 * groups and contexts that name a brush, and each trace's points with explicit, first-difference
 * (') and second-difference (") values.
 */
public final class InkReaders {

    /** One value of a trace: an optional difference prefix, then a number or T, F, * or ?. */
    private static final Pattern VALUE = Pattern.compile(
            "([!'\"]?)\\s*([-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?|[TF*?])");

    private InkReaders() {
    }

    /** Reads the ink document from the stream's position to its end. */
    public static InkReader open(InputSource stream) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = stream.read(buffer, 0, buffer.length)) > 0) {
            bytes.write(buffer, 0, count);
        }
        return read(XmlStreamReader.fromBytes(bytes.toByteArray(), true));
    }

    /** A brush as declared: sizes in centimetres when the brush gave units, else in trace units. */
    private static final class BrushSpec {
        final InkReader.Brush brush = new InkReader.Brush();
        boolean sizeInCm;
    }

    private static InkReader read(XmlStreamReader xml) {
        InkReader ink = new InkReader();
        HashMap<String, BrushSpec> brushes = new HashMap<>();
        HashMap<String, String> contextBrushes = new HashMap<>();
        ArrayList<String> channels = new ArrayList<>();
        ArrayList<String> groupBrushes = new ArrayList<>();
        boolean newFormat = false;
        double cmPerUnit = Double.NaN;
        BrushSpec brush = null;
        String traceBrush = null;
        StringBuilder traceText = null;
        String currentBrush = null;

        int event;
        while ((event = xml.next()) != 8) {
            if (event == 1) {
                String name = xml.getLocalName();
                switch (name) {
                    case "brush":
                        brush = new BrushSpec();
                        String id = xml.getAttributeValue(null, "id");
                        if (id != null) {
                            brushes.put(id, brush);
                        }
                        break;
                    case "brushProperty":
                        if (brush != null) {
                            readBrushProperty(xml, brush);
                        }
                        break;
                    case "traceFormat":
                        newFormat = true;
                        break;
                    case "channel":
                        if (newFormat) {
                            channels.clear();
                            newFormat = false;
                        }
                        String channel = xml.getAttributeValue(null, "name");
                        channels.add(channel == null ? "" : channel);
                        if ("X".equals(channel) && Double.isNaN(cmPerUnit)) {
                            cmPerUnit = toCm(1.0, xml.getAttributeValue(null, "units"));
                        }
                        break;
                    case "channelProperty":
                        if ("X".equals(xml.getAttributeValue(null, "channel"))
                                && "resolution".equals(xml.getAttributeValue(null, "name"))) {
                            double value = parse(xml.getAttributeValue(null, "value"));
                            String units = xml.getAttributeValue(null, "units");
                            // A resolution of 1000 per cm makes one trace unit 0.001 cm.
                            if (units != null && units.startsWith("1/") && value > 0) {
                                cmPerUnit = toCm(1.0 / value, units.substring(2));
                            }
                        }
                        break;
                    case "context":
                        String contextId = xml.getAttributeValue(null, "id");
                        String contextBrush = xml.getAttributeValue(null, "brushRef");
                        if (contextId != null && contextBrush != null) {
                            contextBrushes.put(contextId, contextBrush);
                        }
                        if (contextBrush != null) {
                            currentBrush = contextBrush;
                        }
                        break;
                    case "traceGroup":
                        String groupBrush = xml.getAttributeValue(null, "brushRef");
                        groupBrushes.add(groupBrush);
                        break;
                    case "trace":
                        traceBrush = xml.getAttributeValue(null, "brushRef");
                        if (traceBrush == null) {
                            String contextRef = xml.getAttributeValue(null, "contextRef");
                            if (contextRef != null) {
                                traceBrush = contextBrushes.get(stripRef(contextRef));
                            }
                        }
                        for (int i = groupBrushes.size() - 1; traceBrush == null && i >= 0; i--) {
                            traceBrush = groupBrushes.get(i);
                        }
                        if (traceBrush == null) {
                            traceBrush = currentBrush;
                        }
                        traceText = new StringBuilder();
                        break;
                    default:
                        break;
                }
            } else if (event == 4 || event == 12) {
                if (traceText != null) {
                    traceText.append(xml.getText());
                }
            } else if (event == 2) {
                String name = xml.getLocalName();
                if ("brush".equals(name)) {
                    brush = null;
                } else if ("traceGroup".equals(name) && !groupBrushes.isEmpty()) {
                    groupBrushes.remove(groupBrushes.size() - 1);
                } else if ("trace".equals(name) && traceText != null) {
                    BrushSpec spec = traceBrush == null ? null : brushes.get(stripRef(traceBrush));
                    InkReader.Brush drawn = spec == null ? new InkReader.Brush() : spec.brush.copy();
                    if (spec != null && spec.sizeInCm && !Double.isNaN(cmPerUnit) && cmPerUnit > 0) {
                        drawn.width = (float) (drawn.width / cmPerUnit);
                        drawn.height = (float) (drawn.height / cmPerUnit);
                    }
                    long[] points = parseTrace(traceText.toString(), channels);
                    ink.traces.add(new InkReader.Trace(points, drawn));
                    traceText = null;
                }
            }
        }
        return ink;
    }

    private static void readBrushProperty(XmlStreamReader xml, BrushSpec spec) {
        String name = xml.getAttributeValue(null, "name");
        String value = xml.getAttributeValue(null, "value");
        if (name == null || value == null) {
            return;
        }
        String units = xml.getAttributeValue(null, "units");
        InkReader.Brush brush = spec.brush;
        switch (name) {
            case "width":
            case "height":
                double size = parse(value);
                if (Double.isNaN(size)) {
                    return;
                }
                double cm = toCm(size, units);
                if (!Double.isNaN(cm)) {
                    spec.sizeInCm = true;
                    size = cm;
                }
                if ("width".equals(name)) {
                    brush.width = (float) size;
                } else {
                    brush.height = (float) size;
                }
                break;
            case "color":
                String hex = value.trim();
                if (hex.startsWith("#") && hex.length() == 7) {
                    try {
                        int rgb = Integer.parseInt(hex.substring(1), 16);
                        brush.color = new Color2(brush.color.alpha(), (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
                    } catch (NumberFormatException e) {
                        // An unreadable colour keeps the brush's colour.
                    }
                }
                break;
            case "transparency":
                double transparency = parse(value);
                if (!Double.isNaN(transparency)) {
                    // 0 is opaque, 255 fully transparent.
                    brush.color = new Color2(255 - (int) Math.round(transparency), brush.color);
                }
                break;
            case "tip":
                brush.rectangleTip = "rectangle".equalsIgnoreCase(value.trim());
                break;
            default:
                break;
        }
    }

    /**
     * The points of a trace: points are separated by commas, a point's values follow the
     * channel order. A value prefixed with ' is a difference from the previous value, one
     * prefixed with " a difference from the previous difference; the mode holds for the channel
     * until another prefix (! for explicit) comes. * and ? repeat the previous value.
     */
    static long[] parseTrace(String text, ArrayList<String> channels) {
        int xIndex = channels.isEmpty() ? 0 : channels.indexOf("X");
        int yIndex = channels.isEmpty() ? 1 : channels.indexOf("Y");
        int width = Math.max(channels.size(), 2);
        double[] values = new double[width];
        double[] velocity = new double[width];
        int[] mode = new int[width];
        ArrayList<Long> points = new ArrayList<>();
        for (String point : text.split(",")) {
            Matcher matcher = VALUE.matcher(point);
            int channel = 0;
            boolean any = false;
            while (matcher.find() && channel < width) {
                String prefix = matcher.group(1);
                String token = matcher.group(2);
                if ("!".equals(prefix)) {
                    mode[channel] = 0;
                } else if ("'".equals(prefix)) {
                    mode[channel] = 1;
                } else if ("\"".equals(prefix)) {
                    mode[channel] = 2;
                }
                double number;
                if ("T".equals(token)) {
                    number = 1;
                } else if ("F".equals(token)) {
                    number = 0;
                } else if ("*".equals(token) || "?".equals(token)) {
                    number = Double.NaN;
                } else {
                    number = Double.parseDouble(token);
                }
                if (!Double.isNaN(number)) {
                    switch (mode[channel]) {
                        case 1:
                            velocity[channel] = number;
                            values[channel] += number;
                            break;
                        case 2:
                            velocity[channel] += number;
                            values[channel] += velocity[channel];
                            break;
                        default:
                            velocity[channel] = number - values[channel];
                            values[channel] = number;
                            break;
                    }
                }
                channel++;
                any = true;
            }
            if (any && xIndex >= 0 && yIndex >= 0) {
                points.add(Geometry.pack((float) values[xIndex], (float) values[yIndex]));
            }
        }
        long[] result = new long[points.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = points.get(i);
        }
        return result;
    }

    /** The length in centimetres, or NaN for units that are not a length (or none). */
    private static double toCm(double value, String units) {
        if (units == null) {
            return Double.NaN;
        }
        switch (units.trim()) {
            case "cm":
                return value;
            case "mm":
                return value / 10.0;
            case "m":
                return value * 100.0;
            case "in":
                return value * 2.54;
            case "pt":
                return value * 2.54 / 72.0;
            case "pc":
                return value * 2.54 / 6.0;
            case "himetric":
                return value / 1000.0;
            default:
                return Double.NaN;
        }
    }

    private static double parse(String text) {
        if (text == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String stripRef(String ref) {
        return ref.startsWith("#") ? ref.substring(1) : ref;
    }
}
