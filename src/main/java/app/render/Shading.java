package app.render;

public class Shading {
}
