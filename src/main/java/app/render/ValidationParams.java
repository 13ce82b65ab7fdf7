package app.render;

public class ValidationParams {
}
