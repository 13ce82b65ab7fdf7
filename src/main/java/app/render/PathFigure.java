package app.render;

public class PathFigure {
}
