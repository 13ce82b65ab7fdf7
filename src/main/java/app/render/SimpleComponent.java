package app.render;

/**
 * The plain component DefaultFactory makes (new SimpleComponent(0)): it keeps the number it is
 * made with. Nothing in the tree reads it yet.
 */
public class SimpleComponent implements Component {
    public final int value;

    public SimpleComponent(int value) {
        this.value = value;
    }
}
