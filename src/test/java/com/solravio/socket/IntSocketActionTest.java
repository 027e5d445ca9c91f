/*
 * Checks IntSocketAction's length-prefixed string exchange. Strings round-trip through the echo
 * server in the default charset and in GBK. A raw peer's 4-byte big-endian header is followed by
 * that many bytes. A body shorter than its header, or a header of 0, is refused with null. When
 * nothing listens on the port, the call gives null and the client stays unconnected.
 */
package com.solravio.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import echo.EchoServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class IntSocketActionTest
{
	/**
	 * Mixes Chinese, ASCII and an accented letter, so a wrong charset on either side would change
	 * the text that comes back.
	 */
	private static final String TEXT = "报文 message é";

	@Test
	public void sendAndRecvComesBackInEachCharset() throws IOException
	{
		try (EchoServer server = new EchoServer(0))
		{
			IntSocketAction client = new IntSocketAction();
			client.setServer("127.0.0.1", server.getPort());
			assertEquals(TEXT, client.sendAndRecv(TEXT, 5, 0));

			client.setCharset("GBK");
			assertEquals(TEXT, client.sendAndRecv(TEXT, 5, 0));
			// A header of 0 comes back from the echo and is refused.
			assertNull(client.sendAndRecv("", 5, 0));
			client.close();
		}
	}

	// What a peer sends, then closes: a big-endian header and the bytes it counts, or fewer.
	private static String recvFrom(byte[] pPeer) throws IOException
	{
		try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			// The peer writes pPeer and then closes, so a body shorter than its header meets end
			// of stream instead of blocking.
			new Thread(() -> {
				try (Socket s = peer.accept())
				{
					s.getOutputStream().write(pPeer);
				}
				catch (IOException e)
				{
				}
			}).start();
			IntSocketAction client = new IntSocketAction();
			client.connect("127.0.0.1", peer.getLocalPort());
			String s = client.recvString();
			client.close();
			return s;
		}
	}

	@Test
	public void recvStringReadsTheHeaderAndRefusesShortMessages() throws IOException
	{
		assertEquals("ok", recvFrom(new byte[] { 0, 0, 0, 2, 'o', 'k' }));
		// The header counts 5 bytes but only 2 follow before the close, so recvString must give
		// null.
		assertNull(recvFrom(new byte[] { 0, 0, 0, 5, 'o', 'k' }));
	}

	@Test
	public void sendAndRecvWithNoListenerGivesNull() throws IOException
	{
		int port;
		// Binding port 0 and closing the socket again picks a port that nothing listens on
		// afterwards, barring a race.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = free.getLocalPort();
		}
		IntSocketAction client = new IntSocketAction();
		client.setServer("127.0.0.1", port);
		assertNull(client.sendAndRecv(TEXT, 5, 2));
		// The failed connect must leave the client unconnected.
		assertEquals(false, client.isConnected());
	}
}
