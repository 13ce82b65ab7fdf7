package app.render;

public class StringInputSource {
}
