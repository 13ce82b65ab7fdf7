package app.document;

/**
 * The cloned line of range markers that ChainLayout lays out ahead of a chain's containers: the
 * render target is told of it by enter and leave around that line's TextRunLayout.
 */
public final class ChainWrapper extends LayoutNode2 {

    public ChainWrapper(Container4 line) {
        super(line);
    }
}
