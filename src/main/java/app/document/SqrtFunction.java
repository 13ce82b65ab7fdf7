/*
 * Maps a value to the square root of its magnitude, so -9 and 9 both give 3.
 */
package app.document;

public final class SqrtFunction implements DoubleMapper {
    @Override
    public final double transform(double data) {
        return Math.sqrt(Math.abs(data));
    }
}
