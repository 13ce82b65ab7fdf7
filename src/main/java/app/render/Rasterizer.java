package app.render;

public class Rasterizer {
}
