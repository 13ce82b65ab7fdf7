package app.render;

public abstract class TiffDecompressor {
}
