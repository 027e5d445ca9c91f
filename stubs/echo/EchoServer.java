/*
 * Stand-in for the TCP server that IntSocketAction and LineSocketAction talk to, which can't be had
 * here: an echo server on a loopback port that sends back every byte it receives, each connection
 * on its own thread, until it is closed. Port 0 takes any free port; getPort() tells which.
 */
package echo;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class EchoServer implements Closeable
{
	private final ServerSocket mServer;

	public EchoServer(int port) throws IOException
	{
		mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(this::accept).start();
	}

	public int getPort()
	{
		return mServer.getLocalPort();
	}

	private void accept()
	{
		try
		{
			while (true)
			{
				Socket client = mServer.accept();
				new Thread(() -> echo(client)).start();
			}
		}
		catch (IOException e)
		{
			// closed
		}
	}

	private static void echo(Socket client)
	{
		try (Socket s = client; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream())
		{
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
			{
				out.write(buf, 0, n);
				out.flush();
			}
		}
		catch (IOException e)
		{
			// peer gone
		}
	}

	@Override
	public void close() throws IOException
	{
		mServer.close();
	}
}
