package app.render;

/**
 * How a page's content writer writes: newline adds line breaks, embed puts resources in the
 * page, compact drops optional white space, mode picks how images are written; resources are
 * looked up in the resource map.
 */
public class WriterOptions {
    public final Object resourceMap;
    public boolean newline;
    public boolean embed;
    public boolean compact;
    public int mode;

    public WriterOptions(Object resourceMap) {
        this.resourceMap = resourceMap;
    }
}
