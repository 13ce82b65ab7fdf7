package app.document;

import app.render.Result;

/**
 * Fills a template's placeholders: for each match of the placeholder pattern in the template
 * text, expand gives the text that replaces it (PlaceholderResolver, the ADDRESSBLOCK format).
 */
public interface TemplateHandler {
    String expand(Result match);
}
