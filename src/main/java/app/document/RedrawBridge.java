/*
 * Adds a new Piece at index ch of the owner's piece list for each accepted character.
 */
package app.document;

import app.render.InputSource;

public final class RedrawBridge implements CharacterHandler
{
    public BookmarkTable owner;

    @Override
    public final void accept(InputSource reader, int ch, int action)
    {
        this.owner.pieceList.add(ch, new Piece(null));
    }

    public RedrawBridge(BookmarkTable owner)
    {
        this.owner = owner;
    }
}
