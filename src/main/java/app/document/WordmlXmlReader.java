/*
 * XmlReader2 for WordprocessingML 2003 input: it keeps a fixed table from namespace prefix to URI
 * to check each element's namespace, and reads enumerated values through the border style table.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.InputSource;
import app.render.MathUtil;
import app.render.StringUtils;
import java.util.HashMap;

public final class WordmlXmlReader extends XmlReader2 {
	/**
	 * Prefix to URI; a prefix absent here never passes hasExpectedNamespace.
	 */
	public static HashMap<String, String> NAMESPACE_URIS;

    static {
        NAMESPACE_URIS = new HashMap<>();
        MathUtil.put(NAMESPACE_URIS, "aml", "http://schemas.microsoft.com/aml/2001/core");
        MathUtil.put(NAMESPACE_URIS, "wx", "http://schemas.microsoft.com/office/word/2003/auxHint");
        MathUtil.put(NAMESPACE_URIS, "dt", "uuid:C2F41010-65B3-11d1-A29F-00AA00C14882");
        MathUtil.put(NAMESPACE_URIS, "sl", "http://schemas.microsoft.com/schemaLibrary/2003/core");
        MathUtil.put(NAMESPACE_URIS, "w", "http://schemas.microsoft.com/office/word/2003/wordml");
        MathUtil.put(NAMESPACE_URIS, "wsp", "http://schemas.microsoft.com/office/word/2003/wordml/sp2");
        MathUtil.put(NAMESPACE_URIS, "o", "urn:schemas-microsoft-com:office:office");
        MathUtil.put(NAMESPACE_URIS, "v", "urn:schemas-microsoft-com:vml");
        MathUtil.put(NAMESPACE_URIS, "w10", "urn:schemas-microsoft-com:office:word");
    }

	@Override
	public final int getEnumValue() {
		String value = this.getValue();
		// A value missing from the table comes back as the 0 passed in.
		return DocumentConstants.borderStyles.lookup(value, 0);
	}

	public WordmlXmlReader(InputSource is, BlockSource parent) {
		super(is, parent, 13);
	}

	// True when the element's namespace is the one bound to its prefix in WordprocessingML 2003.
	@Override
	public final boolean hasExpectedNamespace() {
		String actualUri = GraphicsUtils.getValue(NAMESPACE_URIS, this.getPrefix());
		// An unlisted prefix gives null, so the check fails even when the element has a URI.
		return actualUri != null && StringUtils.areEqual(actualUri, this.getNamespaceUri());
	}
}
