package so.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IntlObjTest {
	@Test
	void missingKeyShowsTheKeyWithItsArguments() {
		assertEquals("Language", new IntlObj("NoSuchBundle", "Language").toString());
		IntlObj desc = new IntlObj("NoSuchBundle", "Language");
		assertEquals("New Language", IntlFormat.createIntlMessageObject("NoSuchBundle", "New {0}", new Object[] { desc }).toString());
		assertEquals("Language Document",
				IntlFormat.createIntlMessageFormat("NoSuchBundle", "{0} Document").intlFormat(new Object[] { "Language" }).toString());
		// An Object[] passed as a plain Object is the argument list.
		Object value = new Object[] { "Code" };
		assertEquals("ascending by Code", IntlMessageFormat.createMessage("NoSuchBundle", "ascending by {0}", value));
	}
}
