package app.document;

/**
 * Which markup-compatibility namespaces the DOCX readers understand, for mc:Choice Requires: a
 * Choice is taken when its namespace is one of them, and its Fallback otherwise.
 * <p>
 * Understood is the 2010 wordml namespace (w14; NumberingXmlParser reads the custom number
 * format its Choice carries).
 */
public final class NamespaceSupport {

    /** The 2010 wordml namespace (prefix w14). */
    public static final String WORDML_2010 = "http://schemas.microsoft.com/office/word/2010/wordml";

    private NamespaceSupport() {
    }

    /** Whether the readers understand the namespace; null (an undeclared prefix) is not understood. */
    public static boolean isSupported(String namespaceUri) {
        return WORDML_2010.equals(namespaceUri);
    }
}
