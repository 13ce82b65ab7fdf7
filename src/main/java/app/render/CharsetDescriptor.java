package app.render;

/**
 * The names and numbers of one code page: its number, its web, body (mail) and header names,
 * its display name, the Windows code page its fonts use, and the JVM charset name when that
 * differs from the web name.
 */
public final class CharsetDescriptor {
    public final int codePage;
    public final String webName;
    public final String bodyName;
    public final String headerName;
    public final String displayName;
    public final int windowsCodePage;
    public final String javaName;
    /** The name written where a document states its charset. */
    public final String charset;

    public CharsetDescriptor(int codePage, String webName, String bodyName, String headerName, String displayName,
            int windowsCodePage) {
        this(codePage, webName, bodyName, headerName, displayName, windowsCodePage, webName);
    }

    public CharsetDescriptor(int codePage, String webName, String bodyName, String headerName, String displayName,
            int windowsCodePage, String javaName) {
        this.codePage = codePage;
        this.webName = webName;
        this.bodyName = bodyName;
        this.headerName = headerName;
        this.displayName = displayName;
        this.windowsCodePage = windowsCodePage;
        this.javaName = javaName;
        this.charset = webName;
    }
}
