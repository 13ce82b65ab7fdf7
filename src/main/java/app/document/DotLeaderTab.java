/*
 * Leader symbol token whose fill character is a period.
 */
package app.document;

public final class DotLeaderTab extends SymbolToken{
    public DotLeaderTab(){
        super(TokenTypes.LEADER,'.',2);
    }
}
