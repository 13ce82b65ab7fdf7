package app.render;

public class StreamReader {
}
