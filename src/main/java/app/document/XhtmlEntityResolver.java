/*
 * Supplies a bundled DTD for the standard XHTML 1.0, XHTML 1.1 and XHTML Basic 1.1 system
 * identifiers by returning a local resource stream. Every other identifier gets null.
 */
package app.document;

import java.io.InputStream;

import javax.xml.transform.stream.StreamSource;

import app.render.LocaleFactory;
import app.render.StringUtil;
import app.render.XmlConfig;

/**
 * Provides resolving for standard XHTML external entities.
 */
public final class XhtmlEntityResolver implements XmlConfig {
    public boolean disabled;

    @Override
    public final Object resolveEntity(String publicId, String systemId, String baseUri) {
        // When disabled is set, no identifier is resolved and null is returned.
        if (this.disabled)
            return null;

        // Only these five exact system ids are served; any other string, such as a public
        // identifier, falls to null.
        if (!"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd".equals(systemId) && !"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd".equals(systemId) && !"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd".equals(systemId) && !"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd".equals(systemId) && !"http://www.w3.org/TR/xhtml-basic/xhtml-basic11.dtd".equals(systemId))
        {
            StringUtil.startsWith(systemId, "-/W3C/DTD XHTML");
            return null;
        }
        else
        {
            InputStream stream = LocaleFactory.getResourceStream("Aspose.Words.Resources.XhtmlEntities.dtd", Document2.class);
            // The requested system id is kept on the source, and the public id is set as well, so
            // the parser sees the identifiers it asked for.
            StreamSource source = new StreamSource(stream, systemId);
            source.setPublicId(publicId);
            return source;
        }
    }
}
