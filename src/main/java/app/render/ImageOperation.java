/*
 * Declares begin and end hooks that receive a Visitable, plus a reset hook.
 */
package app.render;

public interface ImageOperation {
    void begin(Visitable visitable);

    void reset();

    void end(Visitable visitable);
}
