package app.document;

/**
 * The font and layout part of a binary paragraph header as ParagraphWriter2 writes it (from
 * ParagraphProps.format): the font family, name and alternate name (records 0-2, dropped when
 * empty), the justification (16), the style kind (17, a 2-byte value), right to left (18), then the
 * tab stops and the frames. DocumentContext3.getFormat casts the request's format to it.
 * Nothing in the tree fills one yet.
 * The other sense of the name, TextRun's renderProps.getSectionInfo() (the Shading DocProperties keeps
 * under key 370, with detach() and value), is not this class.
 */
public final class FormatInfo {
    public String fontFamily;
    public String fontName;
    public String fontAltName;
    public int justify;
    public int styleKind;
    public boolean rtl;
    public ValueList tabs;
    public FrameList frames;
}
