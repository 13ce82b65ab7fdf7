package app.render;

public class SourceReader {
}
