package app.render;

public class WriterSettings {
}
