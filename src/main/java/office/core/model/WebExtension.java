package office.core.model;

public class WebExtension {
}
