package app.render;

public class SvgWriter {
}
