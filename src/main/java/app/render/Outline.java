package app.render;

public class Outline {
}
