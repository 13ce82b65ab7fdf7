/*
 * Bundles a counter starting at zero, a new stats Builder and a scale.
 */
package app.document;

import app.render.Builder;

public final class Metrics
{
	public long count;
	public Builder stats;
	public float scale;

	public Metrics()
	{
		count = 0;
		stats = new Builder();
	}
}
