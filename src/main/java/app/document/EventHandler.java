/*
 * Callback contract with one method that receives event arguments.
 */
package app.document;

public interface EventHandler
{
    void onEvent(EventArgs e);
}
