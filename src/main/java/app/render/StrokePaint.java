package app.render;

public class StrokePaint {
}
