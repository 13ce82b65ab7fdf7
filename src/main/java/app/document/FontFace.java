package app.document;

/**
 * One entry of the document's font table. genericFamily and pitch hold FontTables' codes
 * (FontTables.genericFamilies, FontTables.pitches); charset 2 is the symbol charset; panose holds
 * the ten PANOSE bytes; fontData holds the embedded font's bytes, or null when none is embedded.
 */
public class FontFace {
    public String name;
    public int genericFamily;
    public int pitch;
    public byte[] panose;
    public byte[] fontData;
    private int charset;

    public FontFace(String name) {
        this.name = name;
    }

    public int getCharset() {
        return charset;
    }

    public void setCharset(int charset) {
        this.charset = charset;
    }

    public void setPanose(byte[] panose) {
        this.panose = panose;
    }
}
