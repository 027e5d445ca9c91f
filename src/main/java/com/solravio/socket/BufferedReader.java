/*
 * Extends BufferedInputStream for socket input. readLine collects bytes up to '\n' and decodes
 * them in the given charset. reset does not rewind to a mark: it throws away whatever is buffered
 * or already available.
 */
package com.solravio.socket;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*******************************************************************************
 * socket 输入流：按字节读取，按行读取文本，清空缓存
 ******************************************************************************/
public class BufferedReader extends BufferedInputStream
{
	public BufferedReader(InputStream in)
	{
		super(in);
	}

	/*
	 * 读取一行，不含 '\n' 及其前的 '\r'
	 * 
	 * @param String sCharset : 字符集
	 * 
	 * @return String 流结束且未读到数据时为空
	 */
	public String readLine(String sCharset) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int ch;

		while ((ch = read()) >= 0 && ch != '\n')
		{
			line.write(ch);
		}

		// Only end of stream with no bytes gives null; a last line that has no '\n' is still
		// returned.
		if (ch < 0 && line.size() == 0)
		{
			return null;
		}

		byte[] pData = line.toByteArray();
		int iLen = pData.length;
		// A '\r' is dropped only when it comes before a '\n', so "ab\r" at end of stream keeps it.
		if (ch == '\n' && iLen > 0 && pData[iLen - 1] == '\r')
		{
			iLen--;
		}

		return new String(pData, 0, iLen, sCharset);
	}

	// 清空缓存：丢弃已接收未读取的数据
	@Override
	public synchronized void reset() throws IOException
	{
		// More data can arrive while skipping, so this repeats until available() reports 0.
		while (available() > 0)
		{
			skip(available());
		}
	}
}
