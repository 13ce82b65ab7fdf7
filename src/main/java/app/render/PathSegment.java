package app.render;

public class PathSegment {
}
