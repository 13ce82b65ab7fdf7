/*
 * Supplies a token string with its description and default value.
 */
package app.document;

public interface KeywordSource {
    String getToken();

    String getDescription();

    String getDefaultValue();
}
