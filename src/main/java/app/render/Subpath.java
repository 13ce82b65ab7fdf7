package app.render;

public class Subpath {
}
