package app.render;

public class PathWriter {
}
