package app.render;

public class SolidFill {
}
