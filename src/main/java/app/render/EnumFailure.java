/*
 * Failure that carries a message and an enum value, passing null as FailureBase's third argument.
 */
package app.render;

public final class EnumFailure extends FailureBase implements CallbackTarget {
    public EnumFailure(final String s, final Enum value) {
        super(s, value, null);
    }
}
