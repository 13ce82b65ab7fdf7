package app.render;

public class StreamWriter {
}
