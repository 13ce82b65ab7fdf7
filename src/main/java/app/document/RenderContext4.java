package app.document;

import app.render.Settings;

public final class RenderContext4 implements RenderSource, Themed
{
	/**
	 * Zoom starts at 255 until setZoom is called.
	 */
	public int zoom = 255;
	public BorderProps header;
	public Properties section;
	public StyleLookup cache;
	public Settings<RunProperties2> dataList;
	public Cache page;
	public BaseNode2 host;
	public ArcGeometry2 content;
	public NumberingProps frame;
	public ShapeData painter;
	public Shape theme;
	public AbstractShape style;
	
	@Override
	public final NumberingProps getFrame() 
	{
		// A frame set here takes priority; otherwise the cache entry's frame is used, or null when
		// there is no entry.
		return this.frame != null ? this.frame :
			(this.cache().getEntry() == null ? null : 
			this.cache().getEntry().frame);
	}

	@Override
	public final BorderProps getHeader() 
	{
		return this.header != null ? this.header : 
			(this.cache().getEntry() == null ? null : 
			this.cache().getEntry().header);		
	}

	public RenderContext4(BaseNode2 host)
	{
		this.host = host;
	}
	@Override
	public final Cache getPage() 
	{
		return this.page;
	}

	@Override
	public final void setPainter(ShapeData painter) 
	{
		this.painter = painter;
	}

	// Created on first use
	public final StyleLookup cache() 
	{
		// The lookup takes the page and host properties set at first use; a later setPage does not
		// rebuild it, and host must be non-null by then.
		if(this.cache == null)
			this.cache = new StyleLookup( 
				this.page, this.host.getProperties());
		return this.cache;
	}

	@Override
	public final void setContent(ArcGeometry2 content) 
	{
		this.content = content;
	}


	@Override
	public final Shape getTheme() 
	{
		return this.theme;
	}


	@Override
	public final void setPage(Cache page) 
	{
		this.page = page;
	}


	@Override
	public final Settings<RunProperties2> getDataList() 
	{
		return this.dataList;
	}


	@Override
	public final void setZoom(int zoom) 
	{
		this.zoom = zoom;
	}


	@Override
	public final void setDataList(Settings<RunProperties2> dataList)
	{
		this.dataList = dataList;
	}


	@Override
	public final void setTheme(Shape theme) 
	{
		this.theme = theme;
	}	
	

	@Override
	public final void setFrame(NumberingProps frame) {
		this.frame = frame;
	}

	@Override
	public final Properties getStyle() 
	{
		// Unlike getFrame and getHeader, this stores the section from the lookup, so later calls
		// keep it even if the lookup changes.
		return this.section == null ? 
			(this.cache().getSection() == null ? null : 
			(this.section = this.cache().getSection())) : this.section;
	}

	@Override
	public final AbstractShape getSection() 
	{
		// This returns the value given to setStyle(AbstractShape), while getStyle returns the one
		// given to setStyle(Properties).
		return this.style;
	}

	@Override
	public final void setHeader(BorderProps header) 
	{
		this.header = header;
	}

	@Override
	public final ShapeData getPainter() 
	{
		return this.painter;
	}

	@Override
	public final void setStyle(AbstractShape style) 
	{
		this.style = style;
	}

	@Override
	public final ArcGeometry2 getContent()
	{
		return this.content;
	}

	@Override
	public final void setStyle(Properties section)
	{
		this.section = section;
	}

	@Override
	public final int getZoom() 
	{
		return this.zoom;
	}
}
