import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ibm.it.rome.common.mail.EmailAddress;
import com.ibm.it.rome.common.mail.MailSenderExternalImpl;
import com.ibm.it.rome.common.mail.Sender;
import com.ibm.license.mgmt.common.CmnException;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sender.engine through MailSenderExternalImpl to an SMTP server on port 25. */
public class MailSenderTest {
	private static GreenMail smtp;

	@BeforeClass
	public static void startServer() {
		// The tests give MailSenderExternalImpl only a host, so this server has to listen on the
		// port that sender connects to: 25 on the loopback address.
		smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
	}

	@AfterClass
	public static void stopServer() {
		smtp.stop();
	}

	@Before
	public void purge() throws Exception {
		// getReceivedMessages counts everything the class-wide server has stored, so mail left by
		// an earlier test would break the exact counts below.
		smtp.purgeEmailFromAllMailboxes();
	}

	/**
	 * Builds a recipient with null as the second constructor argument; only the first test's
	 * sender gets a second value.
	 */
	private static EmailAddress a(String address) {
		return new EmailAddress(address, null);
	}

	/**
	 * Despite the name, collects the subject of each stored message, in the order the server
	 * returns them.
	 */
	private static List recipients() throws Exception {
		List result = new ArrayList();
		MimeMessage[] got = smtp.getReceivedMessages();
		for (int i = 0; i < got.length; i++)
			result.add(got[i].getSubject());
		return result;
	}

	@Test
	public void sendsToSeveralRecipientsAndDropsAddressWithoutAt() throws Exception {
		Sender sender = new Sender(new MailSenderExternalImpl("127.0.0.1"));
		sender.engine(new EmailAddress("server@example.org", "Licence server"),
				new EmailAddress[] {a("ann@example.org"), a("no-at-sign")},
				new EmailAddress[] {a("bob@example.org")}, new EmailAddress[] {a("cid@example.org")},
				"Usage report \u00e8", "Text of the report");
		// GreenMail stores one message per delivered recipient, so three means ann, bob and cid
		// each got it while no-at-sign was dropped; waitForIncomingEmail returns false if fewer
		// than three arrive within 5000 ms.
		assertTrue(smtp.waitForIncomingEmail(5000, 3));
		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(3, got.length);
		assertEquals("Usage report \u00e8", got[0].getSubject());
		// Only ann is in the To header, so the address without an at sign is left out of it, while
		// bob and cid come from the other two arrays.
		Address[] to = got[0].getRecipients(Message.RecipientType.TO);
		assertEquals(1, to.length);
		assertEquals("ann@example.org", to[0].toString());
		// Transport can add line breaks after the body, so only its start is compared.
		assertTrue(String.valueOf(got[0].getContent()).startsWith("Text of the report"));
	}

	@Test
	public void partialSendIsRetriedToTheUnsentValidAddressesOnlyAndFilterIsCleared() throws Exception {
		Sender sender = new Sender(new MailSenderExternalImpl("127.0.0.1"));
		// The server refuses the recipient it cannot parse, so nothing is sent on the first try; the
		// retry goes to the two valid addresses only.
		sender.engine(a("server@example.org"),
				new EmailAddress[] {a("ann@example.org"), a("\"bad>x\"@example.org"), a("bob@example.org")},
				null, null, "retry", "text");
		assertTrue(smtp.waitForIncomingEmail(5000, 2));
		assertEquals(2, smtp.getReceivedMessages().length);
		smtp.purgeEmailFromAllMailboxes();
		// A later mail reaches its own recipients, not the old unsent list.
		sender.engine(a("server@example.org"), new EmailAddress[] {a("dan@example.org")}, null, null, "next", "text");
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		// getAllRecipients lists only dan, so the unsent list kept from the retry was emptied
		// before this call.
		assertEquals("dan@example.org", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
	}

	@Test
	public void failuresBecomeCmnExceptionAndEachSenderKeepsItsHost() throws Exception {
		try {
			// With its only recipient dropped, engine is expected to throw CmnException with this
			// code rather than return.
			new Sender(new MailSenderExternalImpl("127.0.0.1")).engine(a("server@example.org"),
					new EmailAddress[] {a("nobody")}, null, null, "s", "t");
			fail();
		} catch (CmnException e) {
			assertEquals("CODIF5070E", e.getErrorCode());
		}
		// Nothing listens on 127.0.0.2:25.
		try {
			new Sender(new MailSenderExternalImpl("127.0.0.2")).engine(a("server@example.org"),
					new EmailAddress[] {a("ann@example.org")}, null, null, "s", "t");
			fail();
		} catch (CmnException e) {
			assertEquals("CODIF5070E", e.getErrorCode());
		}
		new Sender(new MailSenderExternalImpl("127.0.0.1")).engine(a("server@example.org"),
				new EmailAddress[] {a("ann@example.org")}, null, null, "s", "t");
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
	}
}
