package app.document;

import app.render.StringUtil;
import app.render.StringUtils;

/**
 * Matches an attribute whose value ends with the expected text ("$=").
 */
public final class EndsWithSelector extends AttributeSelector
{
    public EndsWithSelector(NamespaceRef namespace, String attributeName, String expectedValue)
    {
        super(namespace, attributeName, "$=", expectedValue);
    }

    @Override // app.document.AttributeSelector
    public final boolean matches(LocaleTree element, int index)
    {
        // A required flag without the exact flag never matches.
        if(this.flags.isRequired() && !this.flags.isExact())
        {
            return false;
        }
        else if(this.expected.length() == 0)
        {
            return false;
        }
        else
        {
            String value = element.getValue(this.name);
            // A missing value, or one shorter than the expected text, fails.
            if(value != null && value.length() >= this.expected.length())
            {
                // Takes the last expected.length() characters. For "photo.png" and ".png" that is
                // indices 5 to 9.
                String tail = value.substring(value.length() - this.expected.length(), value.length() - this.expected.length() + this.expected.length());
                // Attribute names reported by Selector.isCaseInsensitiveAttribute are compared without case.
                if(Selector.isCaseInsensitiveAttribute(this.name))
                {
                    return StringUtil.equalsIgnoreCase(tail, this.expected);
                }

                return StringUtils.matchesExact(tail, this.expected);
            }

            return false;
        }
    }
}
