package app.render;

public class Painter {
}
