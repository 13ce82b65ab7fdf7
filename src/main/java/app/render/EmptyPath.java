package app.render;

import java.util.ArrayList;

/** The clip area that holds nothing; regions are built up from it by joining. */
public final class EmptyPath extends ClipShape {
    public static final EmptyPath INSTANCE = new EmptyPath();

    private EmptyPath() {
        super(new ArrayList<long[]>());
    }
}
