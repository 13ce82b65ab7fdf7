/*
 * Pairs a document with a stack of pending list handlers that starts empty.
 */
package app.document;

import app.render.ArrayStack;

public final class ResultCollector
{

	public ArrayStack<ListHandler2> pending = new ArrayStack<ListHandler2>();

	public Document2 reader;

	public ResultCollector(Document2 reader)
	{
		this.reader = reader;
	}

}
