/*
 * Checks LineSocketAction against the echo server. A long GBK line ending in "\r\n" comes back
 * whole without its ending. clear discards echoed lines that have not been read yet. With no
 * connection, checkConnection and write both report false.
 */
package com.solravio.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import echo.EchoServer;

import java.io.IOException;

import org.junit.Test;

public class LineSocketActionTest
{
	@Test
	public void longLineComesBackInItsCharset() throws IOException
	{
		try (EchoServer server = new EchoServer(0))
		{
			LineSocketAction client = new LineSocketAction();
			assertTrue(client.connect("127.0.0.1", server.getPort()));
			String sLine = "行".repeat(600); // 1200 bytes in GBK: two chunks
			assertTrue(client.write(sLine + "\r\n", "GBK"));
			// readLine strips the "\r\n", so the reply equals the line without its ending.
			assertEquals(sLine, client.readLine("GBK"));
			client.close();
		}
	}

	@Test
	public void clearDropsUnreadInput() throws IOException
	{
		try (EchoServer server = new EchoServer(0))
		{
			LineSocketAction client = new LineSocketAction();
			client.setTimeOut(10000, 5000);
			client.connect("127.0.0.1", server.getPort());
			client.write("a\nb\n", "utf-8");
			assertEquals("a", client.readLine("utf-8"));
			// Throws away the echoed "b\n" that is still waiting, so the next readLine sees "c"
			// and not "b".
			client.clear();
			client.write("c\n", "utf-8");
			assertEquals("c", client.readLine("utf-8"));
			client.close();
		}
	}

	@Test
	public void withNoServerNothingIsSent()
	{
		LineSocketAction client = new LineSocketAction();
		assertFalse(client.checkConnection());
		assertFalse(client.write(new byte[] { 1 }));
	}
}
