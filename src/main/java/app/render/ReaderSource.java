package app.render;

public class ReaderSource {
}
