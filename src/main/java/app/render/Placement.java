package app.render;

public class Placement {
}
