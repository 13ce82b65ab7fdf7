package app.document;

import app.document.util.ItemQueue;

/**
 * The queue starts empty and the reader is stored exactly as passed.
 */
public final class ResultCollector
{

	public ItemQueue<ListHandler2> pending = new ItemQueue<ListHandler2>();

	public Document2 reader;

	public ResultCollector(Document2 reader)
	{
		this.reader = reader;
	}

}
