package app.render;

public class PathData {
}
