package app.render;

public class RasterImage {
}
