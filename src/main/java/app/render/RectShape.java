package app.render;

public class RectShape {
}
