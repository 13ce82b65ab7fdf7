package app.render;

public class PathReader {
}
