package app.document;

/**
 * Results in providing of shape section settings.
 */
public interface SectionProvider
{
	/**
	 * Gets current section settings.
	 * @return Section settings.
	 */
	AbstractShape getSection();
}
