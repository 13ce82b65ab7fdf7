package app.render;

public class ViewportOption {
}
