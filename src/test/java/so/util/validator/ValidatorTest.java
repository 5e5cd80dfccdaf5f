/*
 * Looks up validators by action name from the service, checks them on good and bad inputs, and
 * registers one so it can be looked up in JNDI under validators/.
 */
package so.util.validator;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

import so.util.validator.spi.ValidatorSpi;

class ValidatorTest {
	@Test
	void findsValidatorsByActionAndRegistersInJndi() throws Exception {
		ValidatorService service = ValidatorService.getInstance();
		assertTrue(service.findValidator("email").validate("john.doe@example.com"));
		// 7 × 5000 + 1 = 35001 characters with no @ must be refused within 2 s; the timeout fails
		// a validator that takes long on them.
		String noAt = "johndoe".repeat(5000) + "!";
		assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(2), () -> service.findValidator("email").validate(noAt)));
		assertTrue(service.findValidator("IPv4").validate("192.0.2.10"));
		// A leading zero in an octet is refused.
		assertFalse(service.findValidator("IPv4").validate("192.0.2.01"));
		ValidatorSpi restricted = service.findValidator("IPv4Restricted");
		assertTrue(restricted.validate("192.0.2.10"));
		assertFalse(restricted.validate("0.0.0.0"));
		// A blank action name finds no validator.
		assertNull(service.findValidator(" "));
		ValidatorRegistry.register("IPv4Restricted", restricted);
		assertSame(restricted, new InitialContext().lookup("validators/IPv4Restricted"));
	}
}
