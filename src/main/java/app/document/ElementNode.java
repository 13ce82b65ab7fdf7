/*
 * A FieldState node that hands both its name-to-code lookup and its part creation to
 * KeywordMapper.
 */
package app.document;

public class ElementNode extends FieldState implements BookmarkAware {

    @Override
    @Deprecated
    public int lookupCode(final String name) { return KeywordMapper.directionCode(name); }

    @Override
    public final LoadResult createPart() {
        return KeywordMapper.createIterator(this);
    }
}
