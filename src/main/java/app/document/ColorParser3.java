/*
 * Parses color elements from an XmlReader2 into FormulaPart color objects. parseColorList walks
 * the children of the current element, hands each of the six color tags to parseColorChoice, and
 * keeps the last non-null result. parseColorChoice builds one color object per tag from its
 * attributes. It then calls parseTransforms on a temporary instance that wraps the reader and
 * context, to collect the element's child modifiers, most of which read a percentage "val" through
 * readScale. All three switch on positions in the shared colorNames key, so reordering that array
 * changes every case.
 */
package app.document;

import app.render.Key;
import java.util.ArrayList;

public final class ColorParser3 extends TagMapper
{
    /**
     * Positions are significant. Indexes 0 to 5 are the color tags accepted by parseColorList and
     * parseColorChoice, and 6 to 33 are the transform tags accepted by parseTransforms. Inserting
     * a name shifts the case numbers of every later name.
     */
    public static final Key colorNames = new Key(
        new String[] { "hslClr", "prstClr", "schemeClr", "scrgbClr", "srgbClr", "sysClr",
               "alpha", "alphaMod", "alphaOff", "blue", "blueMod", "blueOff", "comp", "gamma",
               "gray", "green", "greenMod", "greenOff", "hue", "hueMod", "hueOff",
               "inv", "invGamma", "lum", "lumMod", "lumOff", "red", "redMod", "redOff",
               "sat", "satMod", "satOff", "shade", "tint"
        }
    );


    /**
     * Set only by the constructor; parseTransforms and readScale read the current element and its
     * attributes through it.
     */
    public XmlReader2 reader;
    public NestingState context;



    /**
     * Expects the reader to be on the parent element. Returns the last color child that parsed, or
     * null when none did. Any child whose name is not one of the first six colorNames entries,
     * including transform names, is reported and skipped.
     */
    public static FormulaPart parseColorList(XmlReader2 reader, NestingState context)
    {
    FormulaPart colorValue = null;

    // The parent name is captured before the loop, because getName reports the child once reading
    // starts, and readChild needs the parent name to detect the end of the group.
    String colorGroupKey = reader.getName();
    while (reader.readChild(colorGroupKey))
        {
        int colorNameKey = colorNames.indexOf(reader.getName());

        switch (colorNameKey)
            {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            default:
                // Skipping moves the reader past the whole unexpected subtree, so the next
                // readChild starts at the following sibling.
                reportUnexpectedTag(reader);
                reader.skip();
                continue;
            }

        FormulaPart newValue = parseColorChoice(reader, context);
        // A later color replaces an earlier one. A null result leaves the previous value in place.
        if (newValue != null)
            colorValue = newValue;
        }

    return colorValue;
    }



    /**
     * Expects the reader to be on a color element. The shim gives the instance methods
     * parseTransforms and readScale access to this reader and context. Unknown names are reported,
     * skipped and yield null.
     */
    public static FormulaPart parseColorChoice(XmlReader2 reader, NestingState context)
    {
    ColorParser3 shim = new ColorParser3(reader, context);
    int colorNameKey = colorNames.indexOf(shim.reader.getName());

    FormulaPart component = null;

    switch (colorNameKey)
        {
        case 0:
        {
           HslColor hslColorElement = new HslColor();

            // The hue defaults to 0 when absent. Luminance and saturation go through
            // NumberParser.parsePercentage, with "" passed when the attribute is missing.
            hslColorElement.hue = new Angle(shim.reader.getIntAttribute("hue", 0));
            hslColorElement.luminance = NumberParser.parsePercentage(shim.reader.getAttribute("lum", ""), shim.context);
            hslColorElement.saturation = NumberParser.parsePercentage(shim.reader.getAttribute("sat", ""), shim.context);
            // Attributes are read before this call, which advances the reader through the
            // element's children.
            hslColorElement.transforms = shim.parseTransforms();

            component = hslColorElement;
            }
            break;
        case 1:
           PresetColor presetColorElement = new PresetColor();

            presetColorElement.presetName = shim.reader.getAttribute("val", "");

            presetColorElement.transforms = shim.parseTransforms();

            component = presetColorElement;
            break;

        case 2:
            {
            String themeColorName = shim.reader.getAttribute("val", "");
            // The val "phClr" yields a PlaceholderColor with no theme index. Any other name
            // becomes a SchemeColor whose index comes from ThemeColors.themeIndexFromName.
            if ("phClr".equals(themeColorName))
                {
                component = new PlaceholderColor();

                // component is typed FormulaPart here, so the transforms are set through the base
                // field.
                component.transforms = shim.parseTransforms();
                }
            else
                {
               SchemeColor schemeColorElement = new SchemeColor();
                schemeColorElement.themeIndex = ThemeColors.themeIndexFromName(themeColorName);

                schemeColorElement.transforms = shim.parseTransforms();

                component = schemeColorElement;
                }

            break;
            }
        case 3:
            {
           ScRgbColor rgbColorElement = new ScRgbColor();

            rgbColorElement.red = NumberParser.parsePercentage(shim.reader.getAttribute("r", ""), shim.context);
            rgbColorElement.green = NumberParser.parsePercentage(shim.reader.getAttribute("g", ""), shim.context);
            rgbColorElement.blue = NumberParser.parsePercentage(shim.reader.getAttribute("b", ""), shim.context);

            rgbColorElement.transforms = shim.parseTransforms();

            component = rgbColorElement;
            }
            break;

        case 4:
           SrgbColor rgbSpecificElement = new SrgbColor();
            rgbSpecificElement.value = shim.reader.getAttribute("val", "");
            // This attribute defaults to null rather than "", so an absent attribute leaves
            // legacyIndex null.
            rgbSpecificElement.legacyIndex = shim.reader.getAttribute("legacySpreadsheetColorIndex", null);

            rgbSpecificElement.transforms = shim.parseTransforms();

            component = rgbSpecificElement;
            break;

        case 5:
           SystemColor sysClr = new SystemColor();

            sysClr.value = shim.reader.getAttribute("val", "");
            sysClr.lastColor = shim.reader.getAttribute("lastClr", "");

            sysClr.transforms = shim.parseTransforms();

            component = sysClr;
            break;

        // component stays null, which parseColorList treats as "keep the previous color".
        default:
            reportUnexpectedTag(shim.reader);
            shim.reader.skip();
            break;
        }

    return component;
    }


    public ColorParser3(XmlReader2 r, NestingState sb)
    {
    reader = r;
    context = sb;
    }



    /**
     * Reads the current element's "val" as a percentage into tfo.scale and returns the same
     * object. The calls in parseTransforms ignore the return value.
     */
    public ScaledElement readScale(ScaledElement tfo)
    {
    tfo.scale = NumberParser.parsePercentage(reader.getAttribute("val", ""), context);
    return tfo;
    }



/**
 * Reads the children of the current color element in document order and returns one list entry per
 * recognized modifier. Unknown children, including color tags, are reported and skipped without
 * adding anything.
 */
public ArrayList<FieldBuilder> parseTransforms()
{
ArrayList result = new ArrayList();

// The element name is captured before reading children, for the same reason as in parseColorList.
String transformsKey = reader.getName();
while (reader.readChild(transformsKey))
    {
    Filter transform = null;
    ScaledElement tfo = null;

    int transformNameKey = colorNames.indexOf(reader.getName());

    switch (transformNameKey)
        {
        // Each scale-type case creates its object, keeps it as both transform and tfo, and fills
        // its scale from "val" before the shared add after the switch.
        case 6:
            tfo = new AlphaTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 7:
            tfo = new AlphaModTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 8:
            tfo = new AlphaOffTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 9:
            tfo = new BlueTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 10:
            tfo = new BlueModTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 11:
            tfo = new BlueFilter();
            transform = tfo;

            readScale(tfo);
            break;

        // The comp, gamma and gray entries read no attributes; their objects are added as
        // constructed.
        case 12:
            {
            transform = new CompSpreadFilter();
            }
            break;
        case 13:
            {
            transform = new GammaTransform();
            }
            break;
        case 14:
            {
            transform = new GrayscaleFilter();
            }
            break;
        case 15:
            tfo = new GreenTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 16:
            tfo = new GreenModTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 17:
            tfo = new GreenOffTransform();
            transform = tfo;

            readScale(tfo);
            break;

        // hue stores its "val" as a double Angle (default 0.0), not as a percentage scale. It is
        // added here, and continue bypasses the shared add so the entry is not added twice.
        case 18:
        {
           HueTransform hue = new HueTransform();
            hue.value = new Angle(this.reader.getDoubleAttribute("val", 0.0D));
            result.add(hue);
            }
            continue;

        case 19:
            tfo = new HueModTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 20:
        {
           // hueOff follows the same pattern as hue: an Angle from "val", an immediate add, then
           // continue.
           HueOffsetEffect hueOff = new HueOffsetEffect();
            hueOff.hueOffset = new Angle(this.reader.getDoubleAttribute("val", 0.0D));
            result.add(hueOff);
            }
            continue;

        // inv and invGamma read no attributes either.
        case 21:
            transform = new VmlFontFormatter();
            break;

        case 22:
            transform = new InverseGammaTransform();
            break;

        case 23:
            tfo = new LumTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 24:
            tfo = new LumModColorTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 25:
            tfo = new LumOffTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 26:
            tfo = new RedEffect();
            transform = tfo;

            readScale(tfo);
            break;

        case 27:
            tfo = new RedModifier();
            transform = tfo;

            readScale(tfo);
            break;

        case 28:
            tfo = new RedOffTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 29:
            tfo = new SatTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 30:
            tfo = new SaturationEffect();
            transform = tfo;

            readScale(tfo);
            break;

        case 31:
            tfo = new SatOffTransform();
            transform = tfo;

            readScale(tfo);
            break;

        case 32:
            tfo = new ShadeFilter();
            transform = tfo;

            readScale(tfo);
            break;

        case 33:
            tfo = new TintTransform();
            transform = tfo;

            readScale(tfo);
            break;

        default:
            // Index values 0 to 5 land here too, so a nested color tag is reported and skipped
            // rather than parsed.
            reportUnexpectedTag(this.reader);
            this.reader.skip();
            continue;
        }

    result.add(transform);
    result.size();
    }

return result;
}

}
