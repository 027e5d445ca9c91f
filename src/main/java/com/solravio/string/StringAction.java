/*
 * Null-tolerant trim, so callers get "" instead of null.
 */
package com.solravio.string;

public class StringAction
{
	// 去掉首尾空白，空返回""
	public static String trim(String s)
	{
		if (s == null)
		{
			return "";
		}

		return s.trim();
	}
}
