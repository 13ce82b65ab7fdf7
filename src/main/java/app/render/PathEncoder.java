package app.render;

public class PathEncoder {
}
