package app.render;

public class Segment2D {
}
