package app.render;

public class RandomSources {
}
