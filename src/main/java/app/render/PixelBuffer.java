package app.render;

public class PixelBuffer {
}
