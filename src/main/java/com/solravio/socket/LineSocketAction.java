/*
 * Manages one client TCP socket to a stored server address and reports failures as false, 0 or
 * null after logging the exception message, never by throwing. setServer or connect(ip, port)
 * records the address; connect() releases any earlier socket, opens a new one with the configured
 * timeouts and wraps its streams. A null mSocket is what marks the link as down, so
 * checkConnection reconnects only then, and a failed write closes the socket to force that
 * reconnect.
 */
package com.solravio.socket;

import com.solravio.global.LogGlobal;
import com.solravio.string.StringAction;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class LineSocketAction
{
	public static final int CONNECT_ERR = 0;
	public static final int SEND_ERR = 1;
	public static final int RECV_ERR = 2;
	public static final int SENDRECV_OK = 3;

	protected String sServerIP;
	protected int sServerPort;
	/**
	 * Null whenever not connected; outputStream and inputStream are replaced together with it in
	 * connect().
	 */
	protected Socket mSocket = null;
	protected OutputStream outputStream = null;
	protected BufferedReader inputStream = null;

	/**
	 * Milliseconds, passed to Socket.connect.
	 */
	protected int iConnectTimeOut = 15000; // 连接超时
	/**
	 * Milliseconds, applied as SO_TIMEOUT only when connect() runs; zero means reads block without
	 * limit.
	 */
	protected int iRecvTimeOut = 15000; // 接收超时
	protected final int iOneSendLen = 1024; // 每次发送数据大小

	// 关闭通信
	public void close()
	{
		if (mSocket != null)
		{
			try
			{
				if (outputStream != null)
				{
					outputStream.close();
				}
				if (inputStream != null)
				{
					inputStream.close();
				}

				mSocket.close();
			}
			catch (Exception e)
			{
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
			}
		}

		// Cleared even if closing failed, so isConnected reports false afterwards.
		mSocket = null;
	}

	// 连接
	protected boolean connect()
	{
		boolean bResult = false;

		if (sServerIP != null)
		{
			// Releases any previous socket before it is replaced.
			close();

			final InetSocketAddress socketAddress = new InetSocketAddress(sServerIP, sServerPort);
			try
			{
				mSocket = new Socket();
				// Set before connecting so every later read on this socket waits at most
				// iRecvTimeOut.
				mSocket.setSoTimeout(iRecvTimeOut);
				mSocket.connect(socketAddress, iConnectTimeOut);

				if (mSocket != null)
				{
					outputStream = mSocket.getOutputStream();
					inputStream = new BufferedReader(mSocket.getInputStream());

					bResult = true;
				}
			}
			catch (Exception e)
			{
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
				// Nulled so a half-opened socket is not taken as connected.
				mSocket = null;
				bResult = false;
			}
		}

		return bResult;
	}

	// 是否已连接
	public boolean isConnected()
	{
		// Socket.isConnected stays true once a connection was made, so a lost link is only
		// detected after close() nulls mSocket.
		if (mSocket != null && mSocket.isConnected())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	// 重连检查
	public boolean checkConnection()
	{
		boolean bResult = true;

		if (!isConnected())
		{
			if (!connect())
			{
				bResult = false;
			}
		}

		return bResult;
	}

	// 设置超时时间
	// iConnect 连接超时 大于5000且小于180000
	// iRecv 接收超时 0至180000（不含180000）
	public void setTimeOut(int iConnect, int iRecv)
	{
		// Out-of-range values are ignored; e.g. setTimeOut(3000, 0) keeps 15000 for connecting but
		// sets no read limit from the next connect.
		if (iConnect > 5000 && iConnect < 180000)
		{
			iConnectTimeOut = iConnect;
		}

		if (iRecv >= 0 && iRecv < 180000)
		{
			iRecvTimeOut = iRecv;
		}
	}

	// 连接
	public boolean connect(String ip, int port)
	{
		sServerIP = ip;
		sServerPort = port;

		return connect();
	}

	// 服务器设置
	public void setServer(String ip, int port)
	{
		sServerIP = ip;
		sServerPort = port;
	}

	// 清空缓存
	public void clear()
	{
		if (inputStream != null)
		{
			try
			{
				inputStream.reset();
			}
			catch (IOException e)
			{
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
			}
		}
	}

	/*
	 * 发送数据 write(byte[] pData)
	 * 
	 * @param String sSend : 发送数据
	 * 
	 * @param String sCharset : 字符集
	 * 
	 * return boolean true：完成 false：失败
	 */
	public boolean write(String sSend, String sCharset)
	{
		byte[] pData = null;
		try
		{
			// An unknown charset leaves pData null, so this returns false without logging.
			pData = sSend.getBytes(sCharset);
		}
		catch (UnsupportedEncodingException e1)
		{
		}
		if (pData != null)
		{
			return write(pData);
		}

		return false;
	}

	/*
	 * 发送数据
	 * 
	 * @param byte[] pData : 发送数据
	 * 
	 * return boolean true：完成 false：失败
	 */
	public boolean write(byte[] pData)
	{
		boolean bResult = isConnected();

		if (bResult)
		{
			try
			{
				int iLeft = pData.length;
				int iOffset = 0;
				int iActual;

				while (iLeft > 0)
				{
					// Sends in chunks of at most iOneSendLen, e.g. 2500 bytes go out as 1024, 1024
					// and 452, each flushed.
					iActual = iLeft;

					if (iActual > iOneSendLen)
					{
						iActual = iOneSendLen;
					}

					outputStream.write(pData, iOffset, iActual);
					outputStream.flush();

					iLeft -= iActual;
					iOffset += iActual;
				}
			}
			catch (Exception e)
			{
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
				// Dropping the socket makes the next checkConnection open a fresh one.
				close();
				bResult = false;
			}
		}

		return bResult;
	}

	/*
	 * 接收数据
	 * 
	 * @param byte[] : 返回数据
	 * 
	 * @return int : 接收大小 0为错误
	 */
	public int read(byte[] pRecv)
	{
		// Stays 0 when not connected or when the read throws.
		int iVal = 0;

		if (isConnected())
		{
			try
			{
				iVal = inputStream.read(pRecv);
			}
			catch (Exception e)
			{
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
			}
		}

		return iVal;
	}

	/*
	 * 接收文本
	 * 
	 * @param String sCharset : 字符集
	 * 
	 * return String 接收数据 空为错误，未接收到数据也为空
	 */
	public String readLine(String sCharset)
	{
		String sRecv = null;

		if (isConnected())
		{
			try
			{
				sRecv = inputStream.readLine(sCharset);
			}
			catch (Exception e)
			{
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
			}
		}

		return sRecv;
	}
}
