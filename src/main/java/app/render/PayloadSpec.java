package app.render;

public class PayloadSpec {
}
