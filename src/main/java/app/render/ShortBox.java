/*
 * A mutable holder for one short, so a callee can pass a value back.
 */
package app.render;

public final class ShortBox {

    public short value;
}
