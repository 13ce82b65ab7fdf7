package app.render;

public class Quad {
}
