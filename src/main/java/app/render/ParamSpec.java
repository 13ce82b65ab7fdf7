package app.render;

public class ParamSpec {
}
