/*
 * Parses a field instruction into a program name, positional formats, and switches that may carry
 * an argument. A SwitchReader supplies tokens; parseArgs holds a recognised switch as pending
 * until the next token shows whether that token is its argument. It puts formats in formatList,
 * switches in argList, and both in parse order in allItems. Name lookups use argList and
 * positional lookups use formatList. resolveRanges later moves item ranges onto common nodes
 * through Resolver, and replaceItem keeps the lists in step.
 */
package app.document;

import app.render.NumberFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public final class SwitchParser implements BookmarkAware, SwitchSource
{
	
	/**
	 * Number of allowed formats for the field's format id.
	 */
	public int maxCount;
	
	/**
	 * List of actual formats assigned to the parser.
	 */
	public ArrayList<LazyText> formatList = new ArrayList<LazyText>();
	
	/**
	 * List of actual switches assigned to the parser.
	 */
	public ArrayList<ArgEntry> argList = new ArrayList<ArgEntry>();
	
	/**
	 * Joined list of switches and formats in the order they were parsed.
	 */
	public ArrayList<Object> allItems = new ArrayList<Object>();
	
	/**
	 * First token read by the reader.
	 */
	public String programName;
	
	/**
	 * Field state.
	 */
	public FieldState context;
	
	/**
	 * Flag which is {@code true} unless the format id is 34.
	 */
	public boolean flagBool;
	
	/**
	 * Copied from the reader only in reset, so it stays false for a parser built from a plain
	 * string.
	 */
	public boolean trailingFlag;
	
	/**
	 * Last error message.
	 */
	public String errorMessage;
	
	/**
	 * Sink asked for the type of a switch.
	 */
	public BookmarkAware parentSink;
	
	
	/**
	 * Uses the last matching switch. When the switch is absent, has no argument, or its text is
	 * null, the result is "" if acceptNumFmts is set and null otherwise; the argument text itself
	 * is always read with formatText(true).
	 */
	public final String getSwitchValue(String content, boolean acceptNumFmts)
	{
		ArgEntry arg = this.findSwitch(content);
		LazyText format = arg != null ? arg.format : null;
		String value = format != null ? format.formatText(true) : null;
		return value != null ? value : acceptNumFmts ? "" : null;
	}
	
	@Override
	public final boolean hasSwitch(String v)
	{
		return findSwitch(v) != null;
	}
	
	@Override
	public final String textOf(int index)
	{
		return textAt(index, true, false);
	}
	
	/**
	 * Scans the whole list without stopping, so with duplicate switches the last match wins;
	 * returns null when none matches.
	 */
	public final ArgEntry findSwitch(String key)
	{
		ArgEntry result = null;
		Iterator<ArgEntry> i = this.argList.iterator();
		
		while (i.hasNext())
		{
			ArgEntry entry = i.next();
			
			if ((app.render.StringUtil.sameText(entry.field, key)))
				result = entry;
		}
		
		return result;
	}
	
	/**
	 * Precondition: the switch must be present, or IllegalStateException is thrown; its argument
	 * text, possibly null, is handed to NumberFormatter.parse.
	 */
	public final app.render.NullableInt formatValue(String key)
	{
		if (!(this.findSwitch(key) != null ? true : false))
			throw new IllegalStateException();
		return app.render.NumberFormatter.parse(this.getSwitchValue(key, false));
	}
	
	/**
	 * An index outside formatList gives "" when acceptSw is set and null otherwise; acceptNumFmts
	 * is passed on to formatText.
	 */
	public final String textAt(int index, boolean acceptNumFmts, boolean acceptSw)
	{
		LazyText format = itemAt(index);
		return format == null ? (acceptSw ? "" : null) : format.formatText(acceptNumFmts);
	}
	
	@Override
	public final int switchType(String key)
	{
		// Returns 2 for format switches; other keys go to parentSink in lower case, and with no
		// sink the result is 0, which parseArgs treats as an unknown switch.
		return FileOpener.isFormatSwitch(key) ? 2 : this.parentSink != null ? this.parentSink.switchType(key.toLowerCase()) : 0;
	}
	
	public final LazyText itemAt(int i)
	{
		// A negative or too-large index gives null rather than throwing.
		return this.inRange(i) ? this.formatList.get(i) : null;
	}
	
	public final boolean inRange(int i)
	{
		return i >= 0 && i < this.formatList.size();
	}
	
	public final Event formatOf(LazyText format)
	{
		//the format's own range, or an empty range on the field's body when there is no format
		if (format != null)
			return format.ref;
		// Reads this.context, so with the string constructor, which leaves context unset, a null
		// format throws NullPointerException.
		Text2 body = new Text2(this.context.state.document.rootNode(), "");
		return new Event(body, true, body, false);
	}
	
	public final void addSwitch(Event pos, String field, LazyText format)
	{
		// One entry is appended to both lists, so allItems keeps the parse order of switches and
		// formats together.
		ArgEntry s = new ArgEntry(pos, field, format);
		app.render.MathUtil.add(this.argList, s);
		app.render.MathUtil.add(this.allItems, s);
	}
	
	public final void parseArgs(SwitchReader parser)
	{
		//initialize the parser
		parser.next(false, this.flagBool);
		// The token read by the first next call becomes the program name and is not added to any
		// list.
		this.programName = parser.token();
		
		String field = null;
		Event pos = null;
		
		// The first argument becomes true once formatList holds maxCount formats and no switch is
		// pending; the loop ends when next returns false.
		while (parser.next(this.formatList.size() == this.maxCount && field == null, false))
		{
			if (parser.isSwitch)
			{
				//if the previous token is a switch then add it to the list
				if (field != null)
				{
					// A pending format switch followed directly by another switch has no argument,
					// so an error is recorded, but the switch is still kept with a null format.
					if (FileOpener.isFormatSwitch(field))
						errorMessage = ("Error! Switch argument not specified.");
					addSwitch(pos, field, null);
					field = null;
					pos = null;
				}
				
				//remember the current token if it is a known switch
				if (switchType(parser.token()) != 0)
				{
					// Only switches with a non-zero type are kept pending; unknown switches are
					// dropped because field stays null.
					field = (parser.token());
					TokenSpan span = parser.span();
					pos = new Event(span.start, span.end, null);
					
					// Only argList is checked, which already holds any switch flushed above. If a
					// picture switch is already present, the 'too many' error is set; otherwise a
					// format switch already present sets the 'must be first' error, and with
					// neither, no error is set. A later error message overwrites an earlier one.
					if (FileOpener.isPictureSwitch(field))
					{
						boolean y = false;
						Iterator<ArgEntry> os = this.argList.iterator();
						while (os.hasNext())
						{
							ArgEntry entry = (os.next());
							
							if ((FileOpener.isPictureSwitch(entry.field)))
							{
								y = true;
								break;
							}
						}
						
						if (!y)
						{
							Iterator<ArgEntry> is = this.argList.iterator();
							boolean hasFormatSwitch = false;
							while (is.hasNext())
							{
								ArgEntry si = is.next();
								
								if (FileOpener.isFormatSwitch(si.field))
								{
									hasFormatSwitch = true;
									break;
								}
							}
							
							if (!hasFormatSwitch)
								continue;
							errorMessage = "Error! Picture switch must be first formatting switch.";
						}
						else
							errorMessage = "Error! Too many picture switches defined.";
					}
					
				}
			}
			else
			{
				//the previous token won't be a switch if it is null
				boolean isFormat = field == null || switchType(field) != 2;
				// ref spans the whole token, while fallback spans its inner start and end.
				String text = parser.token();
				RtfText source = parser.span().source();
				TokenSpan span = parser.span();
				Event ref = new Event(span.start, span.end, null);
				TokenSpan inner = parser.span();
				Event fallback = new Event(inner.innerStart, inner.innerEnd, null);
				LazyText lazyText = new LazyText(this.context, text, source, ref, fallback);
				
				// Only a pending switch of type 2 takes this token as its argument; a pending
				// switch of any other type is closed with no argument, and the token becomes the
				// next positional format.
				if (isFormat)
				{
					//if the previous token is a switch then finalize and add it to the switch list
					if (field != null)
					{
						addSwitch(pos, field, null);
						field = null;
						pos = null;
					}
					
					//add the format in the lists
					app.render.MathUtil.add(this.formatList, lazyText);
					app.render.MathUtil.add(this.allItems, lazyText);
				}
				
				//the token is the argument of the previous switch
				else
				{
					addSwitch(pos, field, lazyText);
					field = null;
					pos = null;
				}
				
				//while the field is updating, hand the pending slot nodes (SlotNode.SENTINEL) to the current lazy text
				FieldState state = this.context;
				if (state != null && state.isUpdating())
				{
					SlotNode table = this.context.dependencyTree;
					// Here continue moves on to the next token, since there are no slot nodes to
					// hand over.
					if (!table.hasChildren())
						continue;
					SlotNodeList.ChildIterator cursor = new SlotNodeList.ChildIterator(table);
					
					while (cursor.hasNext())
					{
						SlotNode node = ((SlotNode)cursor.next());
						
						// Each node still holding the sentinel is bound to the token just read, so
						// nodes are claimed by the first token parsed after they appear.
						if ((node.owner) == SlotNode.SENTINEL)
							node.owner = lazyText;
					}
				}
				
			}
		}
		
		//if the last token is a switch then add it to the switch list
		if (field != null)
			addSwitch(pos, field, null);
	}
	
	//Rebases the ranges of all switches and formats
	public final void resolveRanges()
	{
		// Reads owner.context, so this needs a parser built from a FieldState.
		Resolver range = new Resolver(this);
		
		//reload the texts while the field is updating
		if (range.owner.context.isUpdating())
		{
			Iterator<LazyText> it = range.owner.formatList.iterator();
			
			while (it.hasNext())
			{
				LazyText format = (it.next());
				format.loadText();
			}
			
			Iterator<ArgEntry> os = range.owner.argList.iterator();
			
			while (os.hasNext())
			{
				ArgEntry arg = (os.next());
				if (arg.hasFormat())
					arg.format.loadText();
			}
			
		}
		
		// Works from the last item back. The item at i is re-read before each step because
		// applyRange may replace it with a rebased copy, and a stale reference would lose that
		// change. For a switch with an argument, the argument range is applied first, with
		// exclusive set so the switch's own position can be rebased too.
		for (int i = range.owner.allItems.size() - 1; i >= 0; i--)
		{
			Object item = range.owner.allItems.get(i);
			ArgEntry arg = item instanceof ArgEntry ? (ArgEntry)item : null;
			if (arg != null && arg.hasFormat())
				range.applyRange(arg.format.ref, i, true);
			
			item = range.owner.allItems.get(i);
			arg = item instanceof ArgEntry ? (ArgEntry)item : null;
			if (arg != null)
				range.applyRange(arg.position, i, false);
			
			item = range.owner.allItems.get(i);
			LazyText format = item instanceof LazyText ? (LazyText)item : null;
			if (format != null)
				range.applyRange(format.ref, i, false);
		}
	}
	
	/**
	 * The lists are cleared first so that parsing again does not append to old results.
	 */
	public final void reset()
	{
		//clear all lists
		this.formatList.clear();
		this.argList.clear();
		this.allItems.clear();
		
		//parse the field again and take over the reader's results
		SwitchReader parser = new SwitchReader(new FieldCharSource(this.context, true), (this.context.dependencyTree), this);
		// The reader is disposed in finally, so it is released even if parsing throws, and then
		// the counters are left unchanged.
		try
		{
			parseArgs(parser);
			this.errorLevel = parser.errorLevel;
			this.warningCount = parser.warningCount;
			this.charCount = parser.charCount;
			this.trailingFlag = parser.trailingFlag;
		}
		finally
		{
			parser.dispose();
		}
	}
	
	public SwitchParser(FieldState context)
	{
		// context, parentSink, maxCount and flagBool must all be set before reset, since parseArgs
		// reads each of them.
		this.context = (context);
		this.parentSink = context instanceof BookmarkAware ? (BookmarkAware)context : null;
		this.maxCount = FileOpener.formatLimit(context.getFormatId());
		this.flagBool = (context.getFormatId() != 34);
		reset();
	}
	
	/**
	 * Leaves context null, so reset, resolveRanges and formatOf(null) cannot be used on this
	 * parser; warningCount and charCount stay 0, and errorLevel is set to 1024 rather than read
	 * from the reader.
	 */
	public SwitchParser(String input, BookmarkAware sink)
	{
		this.parentSink = (sink);
		this.maxCount = FileOpener.formatLimit(FileOpener.formatIdOf(input));
		this.flagBool = (FileOpener.formatIdOf(input) != 34);
		SwitchReader parser = new SwitchReader(new StringCharSource(input), null, this);
		try
		{
			parseArgs(parser);
		}
		finally
		{
			parser.dispose();
		}
		this.errorLevel = 1024;
	}
	
	public static void replaceItem(SwitchParser parser, int index, ArgEntry item)
	{
		// index refers to allItems, and the entry there must be an ArgEntry that is also in
		// argList; otherwise the cast fails or indexOf returns -1 and set throws
		// IndexOutOfBoundsException.
		int argIndex = parser.argList.indexOf((ArgEntry)parser.allItems.get(index));
		parser.argList.set(argIndex, item);
		parser.allItems.set(index, item);
	}
	
	//Moves the ranges of the items before a given one onto a common node
	public static final class Resolver
	{
		public SwitchParser owner;
		
		/**
		 * left is true when both starts share an anchor; right compares pos1's end anchor with
		 * pos2's start anchor.
		 */
		public static SideFlags compareSides(Event pos1, Event pos2)
		{
			return new SideFlags((pos1.start.anchor == pos2.start.anchor), (pos1.end.anchor == pos2.start.anchor));
		}
		
		public static Event rebase(Event pos, SideFlags flags, TextNode node)
		{
			// Each flagged side is replaced by a NodeText on node at the same offset; unflagged
			// sides are kept as they are.
			return new Event((flags.left ? (new NodeText(node, pos.start.offset)) : pos.start), (flags.right ? (new NodeText(node, pos.end.offset)) : pos.end), null);
		}
		
		/**
		 * All comparisons against pos are recorded for the items before index before anything is
		 * replaced, so later replacements cannot change the outcome. An index of 0 compares
		 * nothing.
		 */
		public final void applyRange(Event pos, int index, boolean exclusive)
		{
			RangeState[] states = new RangeState[index];
			SideFlags flags = SideFlags.NONE;
			if (exclusive)
				flags = compareSides(((ArgEntry)owner.allItems.get(index)).position, pos);
			for (int i = 0; i < index; i++)
			{
				states[i] = (new RangeState());
				
				Object item = owner.allItems.get(i);
				ArgEntry prev = item instanceof ArgEntry ? (ArgEntry)item : null;
				if (prev != null)
				{
					states[i].startFlags = (compareSides(prev.position, pos));
					if (prev.hasFormat())
						states[i].rightFlags = (compareSides(prev.format.ref, pos));
				}
				item = owner.allItems.get(i);
				LazyText format = item instanceof LazyText ? (LazyText)item : null;
				if (format != null)
					states[i].leftFlags = (compareSides(format.ref, pos));
			}
			Text2 body = pos.commonNode();
			// With no common node, nothing is rebased and the recorded flags are discarded.
			if (body == null)
				return;
			
			if (flags.hasAny())
			{
				ArgEntry prev = (ArgEntry)owner.allItems.get(index);
				Event rebased = rebase(prev.position, flags, body);
				SwitchParser.replaceItem(owner, index, new ArgEntry(rebased, prev.field, prev.format));
			}
			
			for (int i = 0; i < index; i++)
			{
				RangeState st = states[i];
				
				// Rebuilds the argument's LazyText with the rebased range, keeping its other
				// fields, and replaces the whole ArgEntry.
				if ((st.rightFlags.hasAny()))
				{
					ArgEntry prev = (ArgEntry)owner.allItems.get(i);
					Event rebased = rebase(prev.format.ref, st.rightFlags, body);
					LazyText old = prev.format;
					LazyText format = new LazyText(old.context, old.text, old.source, rebased, old.fallback);
					SwitchParser.replaceItem(owner, i, new ArgEntry(prev.position, prev.field, format));
				}
				
				if ((st.startFlags.hasAny()))
				{
					// Re-reads the entry because the step above may have replaced it, so the
					// rebased argument is carried into this new entry.
					ArgEntry prev = (ArgEntry)owner.allItems.get(i);
					Event rebased = rebase(prev.position, st.startFlags, body);
					SwitchParser.replaceItem(owner, i, new ArgEntry(rebased, prev.field, prev.format));
				}
				
				if ((st.leftFlags.hasAny()))
				{
					LazyText prev = (LazyText)owner.allItems.get(i);
					Event rebased = rebase(prev.ref, st.leftFlags, body);
					SwitchParser parser = owner;
					LazyText format = new LazyText(prev.context, prev.text, prev.source, rebased, prev.fallback);
					
					// Done by hand instead of with replaceItem, because replaceItem only updates
					// argList.
					int formatIndex = parser.formatList.indexOf((LazyText)parser.allItems.get(i));
					parser.formatList.set(formatIndex, format);
					parser.allItems.set(i, format);
				}
			}
		}
		
		public Resolver(SwitchParser owner)
		{
			this.owner = (owner);
		}
		
		public static final class SideFlags
		{
			/**
			 * Shared default value meaning no side matched; the fields are public and mutable.
			 */
			public static SideFlags NONE = new SideFlags(false, false);
			
			public boolean left;
			public boolean right;
			
			public SideFlags(boolean left, boolean right)
			{
				this.left = (left);
				this.right = (right);
			}
			
			public final boolean hasAny()
			{
				return this.left || this.right;
			}
		}
		
		public static final class RangeState
		{
			public SideFlags leftFlags;
			
			public SideFlags rightFlags;
			
			public SideFlags startFlags;
			
			public RangeState()
			{
				// Each kind of flag starts at NONE, so an item of another kind causes no rebasing
				// for that kind.
				SideFlags none = SideFlags.NONE;
				this.leftFlags = none;
				this.rightFlags = none;
				this.startFlags = none;
			}
		}
	}
	
	/**
	 * warningCount, errorLevel and charCount are copied from the reader in reset.
	 */
	public int warningCount;
	
	public int errorLevel;
	
	public int charCount;
	
}
