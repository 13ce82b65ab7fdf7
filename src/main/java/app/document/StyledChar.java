package app.document;

public class StyledChar {
}
