package app.render;

public class TextSnapshot {
}
