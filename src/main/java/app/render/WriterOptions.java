package app.render;

public class WriterOptions {
}
