package app.document;

/** Reads values of the math run properties (m:rPr) that are more than a plain attribute. */
public final class MathPropertyReader {

    private MathPropertyReader() {
    }

    /**
     * Reads a math break (m:brk, ECMA-376 22.1.2.15), which the reader is on, and says whether it
     * breaks the line: the element itself is the break, so it breaks unless it carries an off
     * value (m:val "0", "false" or "off", as an on/off element). Its alignment attribute (m:alnAt)
     * is passed over, as nothing in the run properties keeps it.
     */
    public static boolean readBreak(XmlReader2 reader) {
        boolean lineBreak = reader.readOnOff();
        reader.skip();
        return lineBreak;
    }
}
