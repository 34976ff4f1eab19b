package unnamed;

import ezvcard.VCardVersion;
import ezvcard.io.json.JCardValue;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.property.SimpleProperty;
import ezvcard.property.VCardProperty;

import java.util.Date;

/**
 * Base of the scribes whose values are dates: reads them with ez-vcard's date parsing and writes
 * a date value as a vCard timestamp: in the basic form in text, in the extended form in jCard.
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
		return write(property, false);
	}

	@Override
	protected JCardValue _writeJson(T property) {
		return JCardValue.single(write(property, true));
	}

	private static String write(VCardProperty property, boolean extended) {
		Object value = property instanceof SimpleProperty ? ((SimpleProperty<?>) property).getValue() : null;
		if (!(value instanceof Date)) {
			return "";
		}
		return date((Date) value).time(true).utc(true).extended(extended).write();
	}
}
