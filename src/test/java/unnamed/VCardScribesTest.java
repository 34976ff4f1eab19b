/*
 * Plain JUnit tests of vCard property scribes used with the ez-vcard library. The read helper
 * wraps a body in a version 3.0 card, registers the FormattedNameType and RevisionType scribes and
 * reads one card. Other tests cover the revision scribe's text round trip and its handling of
 * empty or bad input, and a factory that finds or creates ImageType values from string arrays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.io.CannotParseException;
import ezvcard.io.text.VCardReader;
import ezvcard.parameter.ImageType;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class VCardScribesTest {

    /**
     * Each body line must end in CRLF, because the body is joined directly between the header and
     * the END line. The scribes are registered before readNext so that they handle FN and REV.
     */
    private static VCard read(String body) throws Exception {
        VCardReader reader = new VCardReader("BEGIN:VCARD\r\nVERSION:3.0\r\n" + body + "END:VCARD\r\n");
        reader.registerScribe(new FormattedNameType());
        reader.registerScribe(new RevisionType());
        return reader.readNext();
    }

    @Test
    public void readsNameAndRevisionThroughEzVcard() throws Exception {
        VCard card = read("FN:Ada Lovelace\r\nREV:20140301T221110Z\r\n");
        assertEquals("Ada Lovelace", card.getFormattedName().getValue());
        // The timestamp ends in Z, so reading it in a UTC calendar gives year 2014 and hour 22
        // whatever the default time zone is.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(card.getRevision().getValue());
        assertEquals(2014, c.get(Calendar.YEAR));
        assertEquals(22, c.get(Calendar.HOUR_OF_DAY));
        RevisionType scribe = new RevisionType();
        // Writing for version 4.0 gives back the basic form that was read, and parsing that text
        // again gives the same instant.
        assertEquals("20140301T221110Z", scribe.writeText(card.getRevision(), VCardVersion.V4_0));
        assertEquals(c.getTime(), scribe.parseRevision(scribe.writeText(card.getRevision(), VCardVersion.V4_0)).getValue());
    }

    @Test
    public void emptyRevisionHasNoDateAndBadOneCannotBeParsed() {
        RevisionType scribe = new RevisionType();
        // Empty text gives a property with a null date. Text that is not a date must throw
        // CannotParseException, so reaching fail() means the test fails.
        assertNull(scribe.parseRevision("").getValue());
        try {
            scribe.parseRevision("not a date");
            fail();
        } catch (CannotParseException expected) {
        }
    }

    @Test
    public void mediaTypeFactoryFindsByAnyValueAndCreatesNewOnes() {
        StringArrayFactory<ImageType> factory = new StringArrayFactory<>(ImageType.class);
        // Nulls in the array are skipped, and the second element matches the predefined PNG
        // constant despite its upper case.
        assertSame(ImageType.PNG, factory.find(new String[]{null, "IMAGE/PNG", null}));
        // With no match, get creates a new value. A later get with only the first element returns
        // the same instance, so created values are kept and can be found by one element.
        ImageType created = factory.get(new String[]{"heic", "image/heic", "heic"});
        assertEquals("image/heic", created.getMediaType());
        assertSame(created, factory.get(new String[]{"heic", null, null}));
    }
}
