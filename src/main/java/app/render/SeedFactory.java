package app.render;

public class SeedFactory {
}
