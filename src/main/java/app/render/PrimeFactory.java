package app.render;

public class PrimeFactory {
}
