/*
 * A DoubleMapper that returns every input unchanged.
 */
package app.document;

public final class IdentityFunction implements DoubleMapper {
    @Override
    public final double transform(final double value) {
        return value;
    }
}
