package app.render;

public class Writer {
}
