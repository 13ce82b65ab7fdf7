/*
 * Node2 subclass whose accept only defers to the base class.
 */
package app.render;

public final class PassThroughHandler
extends Node2 {
    @Override
    public final void accept(Visitor3 visitor) {
        super.accept(visitor);
    }
}
