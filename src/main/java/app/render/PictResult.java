package app.render;

public class PictResult {
}
