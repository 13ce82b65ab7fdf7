/*
 * Selector for the "=" attribute form: an element matches when its named attribute is present and
 * equal to the expected value. The comparison ignores case only for attribute names that
 * Selector.isCaseInsensitiveAttribute accepts.
 */
package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

/**
 * Matches elements whose attribute value equals the expected value.
 */
public final class AttributeValueMatcher extends AttributeSelector {


    public AttributeValueMatcher(NamespaceRef namespaceRef, String str, String str2) {
        super(namespaceRef, str, "=", str2);
    }

    @Override
    public final boolean matches(LocaleTree localeTree, int i) {
        // When the namespace is explicit and is not the any-namespace form, no element matches.
        if (namespace.isExplicit() && !namespace.matchesAny()) {
            return false;
        }
        String value = localeTree.getValue(attributeName);
        if (value == null) {
            return false;
        }
        return Selector.isCaseInsensitiveAttribute(attributeName) ? StringUtil.equalsIgnoreCase(expectedValue, value) : StringUtils.areEqual(expectedValue, value);
    }
}
