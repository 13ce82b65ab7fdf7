package app.render;

public class PixData {
}
