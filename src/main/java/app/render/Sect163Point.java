package app.render;

public class Sect163Point {
}
