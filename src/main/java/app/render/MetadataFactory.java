/*
 * Produces metadata trees on demand for a metadata store. An existing tree is copied. Otherwise a
 * new tree is filled from the stored source, using options built from a decoded string.
 */
package app.render;

public final class MetadataFactory implements MetadataStore.Factory<MetadataTree> {
    public final MetadataSource source;

    public MetadataFactory(MetadataSource source) {
        this.source = source;
    }

    @Override
    public final MetadataTree create(MetadataTree existing) {
        // A non-null tree must be a MetadataTreeImpl, or the cast throws ClassCastException.
        if (existing != null) {
            return new MetadataTreeImpl((MetadataTreeImpl) existing);
        }
        MetadataSource metadataSource = this.source;
        MetadataTreeImpl tree = new MetadataTreeImpl();
        MathUtil.populate(metadataSource, tree, new MetadataStore.Options(StringDecoder.decode("afbd6e228b9d8cbbcef5ca2d03e6dba10ac0bc7dcbe4680e1e42d2e975459b65")));
        return tree;
    }
}
