package app.render;

public class PrimeState {
}
