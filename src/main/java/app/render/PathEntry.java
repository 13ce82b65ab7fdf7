package app.render;

public class PathEntry {
}
