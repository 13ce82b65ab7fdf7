package app.render;

public class PictHeader {
}
