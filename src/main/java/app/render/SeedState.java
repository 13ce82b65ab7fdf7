package app.render;

public class SeedState {
}
