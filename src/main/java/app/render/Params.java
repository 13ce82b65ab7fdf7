package app.render;

public class Params {
}
