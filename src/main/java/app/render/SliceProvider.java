package app.render;

import java.util.ArrayList;

/** Something that breaks into slices; a single run gives itself. */
public interface SliceProvider {
    ArrayList<Slice> asSingletonList();

    Object self();
}
