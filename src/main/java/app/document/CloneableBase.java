/*
 * Gives subclasses two ways to duplicate themselves through Object.clone. cloneObject returns a
 * plain clone that keeps the same state reference. copy also gives the clone the result of
 * state.snapshot().
 */
package app.document;

public abstract class CloneableBase extends CodeProviderBase implements Cloneable {
    public StateHolder state = new StateHolder();

    @Override
    public final Object cloneObject() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final CodeProviderBase copy() {
        try {
            CloneableBase copy = (CloneableBase) clone();
            // Without this step the clone and the original would hold one StateHolder between
            // them.
            copy.state = this.state.snapshot();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
