/*
 * Implements the :only-of-type test, taking its specificity from VersionedNode. A match fails as
 * soon as another node with an equal display name and tag is found.
 */
package app.document;

import app.render.StringUtils;

public final class OnlyOfTypeSelector extends VersionedNode
{
    public static final String
            MEDIA_SELECTOR_NAME = "only-of-type";

    public static final String
            MEDIA_NAME = ":only-of-type";

    @Override
    public final String getSelectorName()
    {
        return MEDIA_SELECTOR_NAME;
    }
    
    @Override
    public final String toCssText()
    {
        return MEDIA_NAME;
    }

    @Override
    public final boolean matches(LocaleTree e, int rev)
    {
        // An element whose getNextChild() is null never matches, before any comparison runs.
        if (e.getNextChild() == null)
        {
            return false;
        }
        // any other element with the same name and tag in either
        // direction fails the match
        LocaleTree p = e.getNextSibling();
        while (p != null)
        {
            if (StringUtils.areEqual(p.getDisplayName(),
                    e.getDisplayName()) && StringUtils.areEqual(p.getTag(), e.getTag()))
            {
                return false;
            }
            p = p.getNextSibling();
        }
        // The second walk climbs getParent() links, so an ancestor with the same display name and
        // tag also makes the match fail.
        p = e.getParent();
        while (p != null)
        {
            if (StringUtils.areEqual(p.getDisplayName(),
                    e.getDisplayName()) && StringUtils.areEqual(p.getTag(), e.getTag()))
            {
                return false;
            }
            p = p.getParent();
        }
        return true;
    }
}
