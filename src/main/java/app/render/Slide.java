package app.render;

public class Slide {
}
