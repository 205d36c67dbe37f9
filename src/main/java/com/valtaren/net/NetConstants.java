/*
 * Shared request settings: server addresses, query parameter names and the platform value.
 */
package com.valtaren.net;

public class NetConstants {
	public static int gid;
	public static String baseUrl = "http://message.sdk-host.example/login/?";
	public static String orderUrl = "http://message.sdk-host.example/make/order";
	/**
	 * RKNetUtils names each value by its position here, so the i-th value becomes field[i].
	 */
	public static String[] field = {"plat","gid","sid","uid","v"};//参数
	public static final String plat = "7";
}
