package app.document;

import app.render.Key;

/**
 * Reader state for a diagram style definition part (dgm:styleDef): the body reader, its current
 * XML reader and the colour-parsing state. TAG_NAMES gives the child names' indices that
 * DiagramRelsParser switches on.
 */
public
 final class StyleDefReader extends TagMapper {
    /**
     * Element names listed under this one key.
     */
    public static final Key TAG_NAMES;

    static {
        TAG_NAMES = new Key("title", "desc", "catLst", "styleLbl", "scene3d", "extLst", "style", "txPr", "sp3d", "flatTx");
    }

    public DocxBodyReader reader;
    public XmlReader xml;
    public NestingState context;

    public StyleDefReader(final DocxBodyReader d, final NestingState d2) {
        reader = d;
        // The reader is captured once, so a later change to d.currentReader is not seen here.
        xml = d.currentReader;
        context = d2;
    }

    /** The font collection names of a:fontRef's idx, at the indices FontReference.index keeps. */
    public static final Key FONT_COLLECTIONS = new Key("none", "major", "minor");

    /**
     * Reads the theme style references of the style element the reader is on (a:lnRef, a:fillRef,
     * a:effectRef, a:fontRef, each with its idx and an optional colour). References that are
     * absent stay null; other children are reported and skipped.
     */
    public static Cache readStyle(XmlReader xml, NestingState context) {
        String name = xml.getName();
        Cache style = new Cache();
        while (xml.readChild(name, 0)) {
            switch (xml.getName()) {
                case "lnRef": {
                    NumberedElement line = new NumberedElement();
                    line.index = xml.getIntAttribute("idx", 0);
                    line.lineStyle = ColorParser3.parseColorList(xml, context);
                    style.lineEntry = line;
                    break;
                }
                case "fillRef": {
                    IndexedColorLookup fill = new IndexedColorLookup();
                    fill.colorIndex = xml.getIntAttribute("idx", 0);
                    fill.lineStyle = ColorParser3.parseColorList(xml, context);
                    style.areaEntry = fill;
                    break;
                }
                case "effectRef": {
                    EffectRef effect = new EffectRef();
                    effect.index = xml.getIntAttribute("idx", 0);
                    effect.lineStyle = ColorParser3.parseColorList(xml, context);
                    style.effectEntry = effect;
                    break;
                }
                case "fontRef": {
                    FontReference font = new FontReference();
                    // An unknown collection name counts as none.
                    font.index = Math.max(0, FONT_COLLECTIONS.indexOf(xml.getAttribute("idx", "none")));
                    font.color = ColorParser3.parseColorList(xml, context);
                    style.fontEntry = font;
                    break;
                }
                default:
                    reportUnexpectedTag(xml);
                    xml.skip();
                    break;
            }
        }
        return style;
    }
}
