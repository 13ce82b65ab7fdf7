package app.render;

public class PayloadHeader {
}
