package app.render;

public class Region2 {
}
