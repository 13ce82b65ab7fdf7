package app.render;

/** A value that can be held as a byte array in memory. */
public interface MemoryRepresentable {
}
