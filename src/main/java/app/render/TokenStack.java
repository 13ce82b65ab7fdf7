package app.render;

public class TokenStack {
}
