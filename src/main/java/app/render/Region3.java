package app.render;

public class Region3 {
}
