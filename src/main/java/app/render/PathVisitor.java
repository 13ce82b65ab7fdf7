package app.render;

public class PathVisitor {
}
