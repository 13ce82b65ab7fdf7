package app.render;

public class PrimeFieldState {
}
