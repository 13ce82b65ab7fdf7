package app.render;

public class StateCache {
}
