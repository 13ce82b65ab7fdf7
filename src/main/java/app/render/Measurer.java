package app.render;

public class Measurer {
}
