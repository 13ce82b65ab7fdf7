package app.document;

import app.render.KeyedLookup;

/**
 Stores values by integer index.
 */
public interface IndexedStore
{
	Object lookup(int n);

	void store(int n, Object value);

	Object fetch(int n);

	KeyedLookup<Integer, Integer> getIndexMap();
}
