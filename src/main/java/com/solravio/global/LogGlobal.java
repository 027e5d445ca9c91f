/*
 * Prints a message to standard error, prefixed with the name of the class that called logClass.
 */
package com.solravio.global;

/*******************************************************************************
 * 日志 写出信息及调用它的类名
 ******************************************************************************/
public class LogGlobal
{
	public static void logClass(String sMsg)
	{
		// Frame 0 is logClass itself, so frame 1 is its caller.
		String sClass = new Throwable().getStackTrace()[1].getClassName();

		System.err.println(sClass + ": " + sMsg);
	}
}
