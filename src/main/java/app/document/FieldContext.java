package app.document;

import java.util.ArrayList;

/**
 * What a field's entry content is copied with (TableOfAuthoritiesField, TableOfContentsField): the
 * combiners that merge the copied nodes into place, applied in order.
 */
public final class FieldContext {
    public final ArrayList<Combiner> nodes = new ArrayList<>();
}
