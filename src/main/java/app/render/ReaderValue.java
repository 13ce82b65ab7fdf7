package app.render;

/** A value an EMF+ record refers to: an inline colour or an object from the object table. */
public interface ReaderValue {
}
