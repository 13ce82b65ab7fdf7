package app.render;

public class PrimeFieldFactory {
}
