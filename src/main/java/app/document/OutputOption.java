/*
 * A Symbol built from the character 'o' and the flag true.
 */
package app.document;

public final class OutputOption extends Symbol
{
    public OutputOption() {
        super('o', true);
    }
}
