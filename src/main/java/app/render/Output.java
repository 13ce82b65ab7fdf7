package app.render;

public class Output {
}
