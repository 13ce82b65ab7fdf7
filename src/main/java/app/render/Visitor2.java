package app.render;

public class Visitor2 {
}
