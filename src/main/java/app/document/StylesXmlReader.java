package app.document;

import app.render.InputSource;
import app.render.XmlAttributeReader;

public final class StylesXmlReader extends XmlAttributeReader {
    public StylesXmlReader(InputSource inputSource) {
        // Base flags are fixed; only the input source varies between instances.
        super(inputSource, true, false);
    }
}
