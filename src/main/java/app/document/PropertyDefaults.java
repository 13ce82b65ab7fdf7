/*
 * Builds one shared PropertyMap of default values, created at class initialization and kept in
 * instance; ids 11 and 15 to 19 are left unset.
 */
package app.document;

/** Class containing  property default values*/
public final class PropertyDefaults extends PropertyMap
{
	public static PropertyDefaults instance;

	static
	{
		instance = new PropertyDefaults();
	}

	public PropertyDefaults()
	{
		super();

		setProperty( 0, 0 );
		setProperty( 1, 0 );
		setProperty( 2, 914400 );
		setProperty( 3, true );
		setProperty( 4, 3 );
		setProperty( 5, false );
		setProperty( 6, 0 );
		setProperty( 7, false );
		setProperty( 8, 0 );
		setProperty( 9, 0 );
		setProperty( 10, false );
		// Each construction creates fresh group and block objects.
		setProperty( 12, new PropertyGroup() );
		setProperty( 13, new PropertyBlock() );
		setProperty( 14, new PropertyBlock() );
		setProperty( 20, null );
	}
}
