package com.solravio.socket;

import com.solravio.common.ByteAction;
import com.solravio.common.TimeoutAction;
import com.solravio.global.LogGlobal;
import com.solravio.string.StringAction;

/*******************************************************************************
 * socket 通信 包含报文长度，格式为长度+报文+长度+报文
 ******************************************************************************/
public class IntSocketAction extends LineSocketAction
{
	private String sCharset = "utf-8";

	// 设置字符集
	public void setCharset(String sCode)
	{
		sCharset = sCode;
	}

	/*
	 * 发送数据，数据带长度
	 * 
	 * @param String strData : 发送数据
	 * 
	 * return boolean true：完成 false：失败
	 */
	public boolean sendString(String strData)
	{
		return sendString(strData, sCharset);
	}

	/*
	 * 发送数据，数据带长度
	 * 
	 * @param String strData : 发送数据
	 * 
	 * @param String sCode : 编码
	 * 
	 * return boolean true：完成 false：失败
	 */
	public boolean sendString(String strData, String sCode)
	{
		boolean bResult = isConnected();
		if (bResult)
		{
			try
			{
				// The length counts encoded bytes, not characters, so the receiver must decode
				// with the same charset.
				byte[] pData = strData.getBytes(sCode);
				byte[] pLen = ByteAction.intToByteB(pData.length);

				outputStream.write(pLen);
				outputStream.write(pData);
				outputStream.flush();

				bResult = true;
			}
			catch (Exception e)
			{
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
				bResult = false;
			}
		}

		return bResult;
	}

	/*
	 * 接收数据，数据带长度，错误返回空
	 * 
	 * @return String
	 */
	public String recvString()
	{
		return recvString(sCharset);
	}

	/*
	 * 接收数据，数据带长度，错误返回空
	 * 
	 * @param String code : 编码
	 * 
	 * @return String
	 */
	public String recvString(String code)
	{
		String strRecv = null;

		if (isConnected())
		{
			// A 4-byte header that does not arrive in a single read yields null.
			byte[] pLen = new byte[4];

			try
			{
				int iVal = inputStream.read(pLen);

				if (iVal == 4)
				{
					int iLeft = ByteAction.byteToIntB(pLen);

					// Lengths of zero, negative or 16,777,216 and above are rejected and null is
					// returned.
					if (iLeft > 0 && iLeft < (1024 * 1024 * 16))
					{
						int iOff = 0;
						byte[] pData = new byte[iLeft];

						// End of stream (read returning -1) stops the loop with iLeft nonzero, so
						// null is returned.
						while (iLeft > 0 && iVal > 0)
						{
							iVal = inputStream.read(pData, iOff, iLeft);

							iOff += iVal;
							iLeft -= iVal;
						}

						if (iLeft == 0)
						{
							strRecv = new String(pData, code);
						}
					}
				}
			}
			catch (Exception e)
			{
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
			}
		}

		return strRecv;
	}

	/*
	 * 发送和接收通信，重新设置超时，并重试次数
	 * 
	 * @param String strSend : 发送数据
	 * 
	 * @param int iTimeOut : 超时设置 秒
	 * 
	 * @param int iRetry : 重试次数
	 * 
	 * return String 接收数据 空为错误
	 */
	public String sendAndRecv(String strSend, int iTimeOut, int iRetry)
	{
		String strRecv = null;

		TimeoutAction timeoutObj = new TimeoutAction();
		// Seconds to milliseconds: 30 becomes 30000.
		timeoutObj.setWaitTime(iTimeOut * 1000);
		timeoutObj.start();

		while (true)
		{
			if (checkConnection())
			{
				if (sendString(strSend))
				{
					strRecv = recvString();
					if (strRecv != null)
					{
						break;
					}
				}
			}

			// Post-decrement allows iRetry + 1 attempts, so iRetry 2 gives up to 3. The timeout is
			// checked only between attempts.
			if (timeoutObj.isTimeOut() || iRetry-- <= 0)
			{
				break;
			}
		}

		return strRecv;
	}
}
