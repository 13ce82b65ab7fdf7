/*
 * Symbol token that hands SymbolToken the SYMBOL type, ')' and 4.
 */
package app.document;

public final class BracketSymbol extends SymbolToken
{

  public BracketSymbol()
  {
    super(TokenTypes.SYMBOL, ')', 4);
  }

}
