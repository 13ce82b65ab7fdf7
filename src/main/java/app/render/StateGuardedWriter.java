/*
 * Brackets the base writer's output between beginGroup and endGroup calls on the visitor.
 */
package app.render;

public final class StateGuardedWriter extends BaseWriter {
    @Override
    public final void writeTo(final GroupVisitor visitor) {
        visitor.beginGroup();
        super.writeTo(visitor);
        visitor.endGroup();
    }
}
