/*
 * Stores the shape model values for a host node and falls back to a lazily built ModelContext for
 * outline, fill and border when none was set. Getters and setters are paired under differing
 * names: setFill(Shape) feeds getShape, setFill(AbstractShape) feeds getFill, setOutline feeds
 * getOutline, setLine feeds getStyleReference and setOpacity feeds getOpacity2.
 */
package app.document;

import app.render.Settings;

public final class RenderContext4 implements ShapeModel, Themed
{
	/**
	 * Zoom starts at 255 until setOpacity is called.
	 */
	public int zoom = 255;
	public AbstractShape header;
	public Properties section;
	public ModelContext cache;
	public Settings<RunProperties2> dataList;
	public Cache page;
	public BaseNode2 host;
	public ArcGeometry2 content;
	public NumberingProps frame;
	public ShapeData painter;
	public Shape theme;
	public AbstractShape style;
	
	@Override
	public final NumberingProps getOutline() 
	{
		// An outline set through setOutline wins. Otherwise the cached entry's outline is used, or
		// null when the cache has no entry.
		return this.frame != null ? this.frame :
			(this.cache().getEntry() == null ? null : 
			this.cache().getEntry().outline);
	}

	@Override
	public final AbstractShape getFill() 
	{
		// Uses the same fallback as getOutline, taking the entry's fill when
		// setFill(AbstractShape) gave no header.
		return this.header != null ? this.header : 
			(this.cache().getEntry() == null ? null : 
			this.cache().getEntry().fill);		
	}

	public RenderContext4(BaseNode2 host)
	{
		this.host = host;
	}
	@Override
	public final Cache getStyleReference() 
	{
		return this.page;
	}

	@Override
	public final void setStyle(ShapeData painter) 
	{
		this.painter = painter;
	}

	// Created on first use
	public final ModelContext cache() 
	{
		// The context is built once from page and the host's properties, so a page passed to
		// setLine after the first call is not seen by the cached context.
		if(this.cache == null)
			this.cache = new ModelContext( 
				this.page, this.host.getProperties());
		return this.cache;
	}

	@Override
	public final void setGeometry(ArcGeometry2 content) 
	{
		this.content = content;
	}


	@Override
	public final Shape getShape() 
	{
		return this.theme;
	}


	@Override
	public final void setLine(Cache page) 
	{
		this.page = page;
	}


	@Override
	public final Settings<RunProperties2> getLabelFormat() 
	{
		return this.dataList;
	}


	@Override
	public final void setOpacity(int zoom) 
	{
		this.zoom = zoom;
	}


	@Override
	public final void setLabelFormat(Settings<RunProperties2> dataList)
	{
		this.dataList = dataList;
	}


	@Override
	public final void setFill(Shape theme) 
	{
		this.theme = theme;
	}	
	

	@Override
	public final void setOutline(NumberingProps frame) {
		this.frame = frame;
	}

	@Override
	public final Properties getBorder() 
	{
		// Unlike getOutline and getFill, this stores the section from the lookup, so later calls
		// keep it even if the lookup changes.
		return this.section == null ? 
			(this.cache().getBorder() == null ? null : 
			(this.section = this.cache().getBorder())) : this.section;
	}

	@Override
	public final AbstractShape getSection() 
	{
		// This returns the value given to setShape(AbstractShape), while getBorder returns the one
		// given to setLabelBody(Properties).
		return this.style;
	}

	@Override
	public final void setFill(AbstractShape header) 
	{
		this.header = header;
	}

	@Override
	public final ShapeData getStyle() 
	{
		return this.painter;
	}

	@Override
	public final void setShape(AbstractShape style) 
	{
		this.style = style;
	}

	@Override
	public final ArcGeometry2 getGeometry()
	{
		return this.content;
	}

	@Override
	public final void setLabelBody(Properties section)
	{
		this.section = section;
	}

	@Override
	public final int getOpacity2() 
	{
		return this.zoom;
	}
}
