package unnamed;

import ezvcard.VCardVersion;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.property.SimpleProperty;
import ezvcard.property.VCardProperty;

import java.util.Date;

/**
 * Base of the scribes whose values are dates: reads them with ez-vcard's date parsing and writes
 * a date value as a vCard timestamp.
 */
public abstract class BasePropertyScribe<T extends VCardProperty> extends VCardPropertyScribe<T> {

	public BasePropertyScribe(Class<T> clazz, String propertyName) {
		super(clazz, propertyName);
	}

	/**
	 * Throws IllegalArgumentException when the value is no vCard date.
	 */
	public static Date parseDate(String value) {
		return date(value);
	}

	@Override
	protected String _writeText(T property, VCardVersion version) {
		Object value = property instanceof SimpleProperty ? ((SimpleProperty<?>) property).getValue() : null;
		if (!(value instanceof Date)) {
			return "";
		}
		return date((Date) value).time(true).utc(true).extended(version != VCardVersion.V2_1).write();
	}
}
