/*
 * Interface for items that accept a Visitor3 and report a FontDescriptor through getBounds.
 */
package app.render;

public interface Paintable {
    void accept(Visitor3 visitor);

    FontDescriptor getBounds();
}
