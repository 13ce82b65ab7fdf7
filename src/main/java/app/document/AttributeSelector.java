package app.document;

/**
 * An attribute selector ("[ns|name op value]"): subclasses test the named attribute's value with
 * their operator. It counts as a class in specificity.
 */
public abstract class AttributeSelector extends AbstractTemplate {
    public static LayoutPosition specificity = new LayoutPosition(0, 1, 0);
    public NamespaceRef namespace;
    public String attributeName;
    public String operator;
    public String expectedValue;

    public AttributeSelector(NamespaceRef namespace, String attributeName, String operator, String expectedValue) {
        this.namespace = namespace;
        this.attributeName = attributeName;
        this.operator = operator;
        this.expectedValue = expectedValue;
    }

    @Override
    public final LayoutPosition getSpecificity() {
        return specificity;
    }

    @Override
    public final String getSelectorName() {
        return attributeName;
    }

    /** "[name]" for a test of presence, else "[name op "value"]" with the name qualified. */
    @Override
    public final String toCssText() {
        StringBuilder builder = new StringBuilder("[");
        builder.append(namespace.qualify(XmlUtil.escapeRtfString(attributeName), NamespaceRef.DEFAULT.uri));
        if (expectedValue != null) {
            builder.append(operator).append('"');
            for (int i = 0; i < expectedValue.length(); i++) {
                char c = expectedValue.charAt(i);
                if (c == '"' || c == '\\') {
                    builder.append('\\');
                }
                builder.append(c);
            }
            builder.append('"');
        }
        return builder.append(']').toString();
    }
}
