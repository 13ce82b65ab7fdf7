package app.document;

/** Mapping between semantic properties and Office attributes. */
public final class PropertyMapper {

    /** Whether `TargetRtl` is cached. */
    public boolean cached;

    /** The value of `TargetRtl` cached. */
    public boolean cachedValue;

    /** Property collection to process. */
    public DoubleSink properties;

    /** Map shared properties. */
    public static void applyToAll(ElementContext content) {
        for(ComputedStyle2 element : content) {
            if(element.styleType == 1)
                PropertyMapper.applyDefaults(element);
        }
    }

    /** Map shared properties. */
    public static void applyDefaults(DoubleSink properties) {

        // Creates the property mapper
        PropertyMapper mapper = new PropertyMapper(properties);

        mapper.mapProperty(1620, 1160, 1150);
        mapper.mapProperty(1630, 1150, 1160);
        mapper.mapProperty(1640, 1170, 1170);

        Object obj = properties.getDirectProperty(1610);
        if (obj != null)
        {
            if (mapper.isTargetRtl())
            {
                obj = AbstractPr.mapAngle(((Integer)obj).intValue());
            }
            properties.setAttribute(1020, obj);
        }
    }


    // ---------------------------------------------------------------------------
    //  Methods
    // ---------------------------------------------------------------------------

    /** Initialize a new instance of the PropertyMapper class. */
    public PropertyMapper(DoubleSink properties) {
        this.properties = properties;
    }

    /** Returns the cached `TargetRtl` value, reading it on first use. */
    public final boolean isTargetRtl() {
        if (!this.cached)
        {
            this.cachedValue = ((Boolean)this.properties.getProperty(1560)).booleanValue();

            // Set cache
            this.cached = true;
        }

        return this.cachedValue;
    }

    /** Map a property with multiple compatibility settings. */
    public final void mapProperty(int sharedPr, int mlPr, int compatPr) {
        Object obj = this.properties.getDirectProperty(sharedPr);
        if (obj == null)
            return;

        int prIndex = mlPr;
        if (this.isTargetRtl())
            prIndex = compatPr;

        this.properties.setAttribute(prIndex, obj);
    }

    /** Copies setting from an East Asian, Latin, or complex script property to its counterparts. */
    public static void applyFallback(IntCodec properties) {

        // If EastAsia font is specified, skip
        if (properties.getValue(4010) != null)
            return;

        // Get specified values
        Object latin = properties.getValue(5101);
        Object cs    = properties.getValue(5111);


        if (cs != null) {

            properties.setValue(4380, (Boolean)cs);

            if (latin == null)
            {
                // check compatibility: default to Latin font
                if (properties.isCompatibilityMode() && latin == null)
                    latin = IntCodec.getDefaultValue(4010);
            }

        }

        // Do not mirror fonts if latin is not specified
        if (latin == null)
            return;

        // Applies the font to East Asian
        properties.setValue(4010,
            (properties.isCompatibilityMode())
            ?
            IntCodec.mapFontIndex(
                ((Integer)latin).intValue())
            : latin);
    }

}
