package app.document;

import app.render.Key;

public
 final class ChartExtension extends TagMapper {
    /**
     * Element names listed under this one key.
     */
    public static final Key EXTENSION_NAMES;

    static {
        EXTENSION_NAMES = new Key("title", "desc", "catLst", "styleLbl", "scene3d", "extLst", "style", "txPr", "sp3d", "flatTx");
    }

    public DocxBodyReader owner;
    public XmlReader2 style;
    public NestingState context;

    public ChartExtension(final DocxBodyReader d, final NestingState d2) {
        owner = d;
        // The reader is captured once, so a later change to d.xmlReader is not seen here.
        style = d.xmlReader;
        context = d2;
    }
}
