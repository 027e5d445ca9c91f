/*
 * Packs an int into four big-endian bytes and unpacks them again, so any int, negative ones
 * included, survives the round trip.
 */
package com.solravio.common;

/*******************************************************************************
 * int 与 byte[4] 转换，B 为高位在前（big-endian）
 ******************************************************************************/
public class ByteAction
{
	public static byte[] intToByteB(int iVal)
	{
		return new byte[] { (byte) (iVal >>> 24), (byte) (iVal >>> 16), (byte) (iVal >>> 8), (byte) iVal };
	}

	public static int byteToIntB(byte[] pData)
	{
		// The 0xff masks stop sign extension, so {0,0,0,-1} yields 255 rather than -1; only
		// pData[0..3] are read.
		return ((pData[0] & 0xff) << 24) | ((pData[1] & 0xff) << 16) | ((pData[2] & 0xff) << 8) | (pData[3] & 0xff);
	}
}
