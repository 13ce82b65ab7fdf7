package app.document;

public class Visit {
}
