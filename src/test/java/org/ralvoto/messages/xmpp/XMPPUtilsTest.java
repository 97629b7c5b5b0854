package org.ralvoto.messages.xmpp;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.AccountServer;
import org.robolectric.RobolectricTestRunner;

/**
 * The token and number calls that binding my number rests on, over HTTPS to the account stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class XMPPUtilsTest {
	private static final String ID = "ann@mail.example";

	@Before
	public void account() throws Exception {
		AccountServer.start();
		AccountServer.accounts.put(ID, "hash");
	}

	@Test
	public void tokenBindsTheNumberThatTheNextTokenReports() {
		AuthResult token = XMPPUtils.fetchToken("client1", ID, "hash", "channel");
		assertEquals(ResultType.TYPE_OK, token.getType());
		AuthResult bound = XMPPUtils.bindPhoneNumber("client1", ID, token.getDetail(), "+4915112345");
		assertEquals(ResultType.TYPE_OK, bound.getType());
		assertEquals("+4915112345", bound.getPhoneNumbers().get("client1"));
		assertEquals("+4915112345", XMPPUtils.fetchToken("client1", ID, "hash", "channel").getPhoneNumbers().get("client1"));
	}

	@Test
	public void wrongPasswordAndStaleTokenAreTold() {
		AuthResult refused = XMPPUtils.fetchToken("client1", ID, "other", "channel");
		assertEquals(ResultType.TYPE_ERROR, refused.getType());
		assertEquals(ResultType.TYPE_TOKEN_EXPIRED, XMPPUtils.bindPhoneNumber("client1", ID, "stale", "+4915112345").getType());
	}
}
