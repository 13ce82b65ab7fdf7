package app.render;

public class SvgDelegate {
}
