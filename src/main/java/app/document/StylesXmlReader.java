/*
 * An XmlReader2 over the styles stream, built with the fixed flags true and false.
 */
package app.document;

import app.render.InputSource;

public final class StylesXmlReader extends XmlReader2 {
    public StylesXmlReader(InputSource inputSource) {
        super(inputSource, true, false);
    }
}
