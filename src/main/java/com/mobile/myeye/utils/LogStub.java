/*
 * Gives static message and error logging entry points that discard their arguments.
 */
package com.mobile.myeye.utils;

// 日志占位，方法体为空
public class LogStub {
	public static void logMessage(String message, String text) {
	}
	public static void logError(String message, String text){
	}
}
