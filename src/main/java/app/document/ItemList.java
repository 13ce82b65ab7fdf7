/*
 * Collects values from a series of accept calls into one Subpath, which the constructor attaches
 * to rect 2's path; where each value goes depends on how many calls came before.
 */
package app.document;

import app.render.MathUtil;
import app.render.Subpath;
import app.document.UnderscoreWildcard;

public final class ItemList extends GraphicsBase
{
	public int index;
	public Subpath entries;

	public ItemList()
	{
		entries = new Subpath();
		MathUtil.add( getRect( 2 ).path.subpaths, entries );
	}

	@Override
	public final void accept( int st, UnderscoreWildcard lifecycle, int position )
	{
		switch( st )
		{
			case 0:
			{
				// Under st 0, calls 0 and 1 append, and calls 6 and 7 insert at positions index -
				// 6, that is 0 and 1.
				if( index == 0 || index == 1 )
				{
					MathUtil.add( entries.elements, lifecycle.getValue() );
				}
				else if( index == 6 || index == 7 )
				{
					entries.elements.add( index - 6, lifecycle.getValue() );
				}
			} break;
			case 1:
			{
				MathUtil.add( entries.elements, lifecycle.getValue() );
			} break;
		}
		// Counts every call, including those that add nothing.
		this.index++;
	}
}
