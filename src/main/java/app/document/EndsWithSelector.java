/*
 * Attribute selector for the $= operator: it matches when the element's attribute value ends with
 * the expected text.
 */
package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

public final class EndsWithSelector extends AttributeSelector
{
    public EndsWithSelector(NamespaceRef namespace, String attributeName, String expectedValue)
    {
        super(namespace, attributeName, "$=", expectedValue);
    }

    @Override
    public final boolean matches(LocaleTree element, int index)
    {
        // An explicit namespace that matches no namespace rules the selector out, and so does an
        // empty expected value.
        if(this.namespace.isExplicit() && !this.namespace.matchesAny())
        {
            return false;
        }
        else if(this.expectedValue.length() == 0)
        {
            return false;
        }
        else
        {
            String value = element.getValue(this.attributeName);
            // A missing attribute, or a value shorter than the expected text, does not match.
            if(value != null && value.length() >= this.expectedValue.length())
            {
                // tail holds the last expectedValue.length() characters; for value report.pdf and
                // expected .pdf the tail is .pdf, which matches exactly.
                String tail = value.substring(value.length() - this.expectedValue.length(), value.length() - this.expectedValue.length() + this.expectedValue.length());
                // Attribute names reported by Selector.isCaseInsensitiveAttribute are compared without case.
                if(Selector.isCaseInsensitiveAttribute(this.attributeName))
                {
                    return StringUtil.equalsIgnoreCase(tail, this.expectedValue);
                }

                return StringUtils.matchesExact(tail, this.expectedValue);
            }

            return false;
        }
    }
}
