package app.render;

public class SvgOptions {
}
