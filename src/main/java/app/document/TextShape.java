/*
 * A formula part of type 7 that carries a text string and has no legend entry. equals, hashCode
 * and copy extend the superclass's with that text.
 */
package app.document;

import app.render.Color2;
import app.render.MathUtil;

public final class TextShape extends FormulaPart
{
	public String text;

	@Override
	public final Color2 getLegendEntry(Marker4 marker) { return null; }

	@Override
	public final boolean equals(Object obj)
	{
		if (!super.equals(obj)) return false;
		TextShape gat = (TextShape) obj;
		return MathUtil.safeEquals(gat.text, text);
	}
	@Override
	public final int hashCode() { return super.hashCode() ^ (text == null ? 0 : text.hashCode()); }
	@Override
	public final int getType() { return 7; }

	@Override
	public final FormulaPart copy()
	{
		TextShape ge = new TextShape();
		ge.text = text;
		copyFields(ge);
		return ge;
	}
}
