package app.render;

public class StateHolder {
}
