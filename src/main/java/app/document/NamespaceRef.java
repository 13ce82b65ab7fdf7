package app.document;

import app.render.StringUtils;

public final class NamespaceRef
{
    /**
     * EMPTY has a null URI and qualifies names as "*|name". DEFAULT has an empty URI and qualifies
     * names as "|name".
     */
    public static NamespaceRef EMPTY = new NamespaceRef(null, null);
    public static NamespaceRef DEFAULT = new NamespaceRef(null, "");

    public String prefix;
    public String uri;

    /**
     * Initializes a new instance of the {@link NamespaceRef} class.
     *
     * @param prefix The namespace prefix.
     * @param uri    The namespace URI.
     */
    public NamespaceRef(String prefix, String uri)
    {
        this.prefix = prefix;
        this.uri = uri;
    }

    /**
     * Only an empty, non-null URI counts as default.
     */
    public final boolean isDefault()
    {
        return uri != null && uri.length() == 0;
    }

    /** A namespace written before the name ("*|", "svg|"); the plain or "|" form is none. */
    public final boolean isExplicit()
    {
        return !isDefault();
    }

    /** "*|": any namespace, or none. */
    public final boolean matchesAny()
    {
        return uri == null;
    }

    public final boolean hasUri()
    {
        return (uri != null);
    }


    /**
     * Returns the bare local name when the URIs compare equal. Otherwise it is prefixed, e.g.
     * prefix "svg" gives "svg|rect".
     */
    public final String qualify(String localName, String otherUri)
    {
        if (StringUtils.areEqual(uri, otherUri))
        {
            return localName;
        }

        StringBuilder builder;
        if (uri == null)
        {
            builder = new StringBuilder("*|");
        }
        else if (uri.length() == 0)
        {
            builder = new StringBuilder("|");
        }
        else
        {
            builder = new StringBuilder();
            builder.append(prefix);
            builder.append("|");
        }

        return builder.append(localName).toString();
    }
}
