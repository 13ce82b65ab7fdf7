package app.render;

public class TransformMatrix {
}
