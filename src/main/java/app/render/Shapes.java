package app.render;

public class Shapes {
}
