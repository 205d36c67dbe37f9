package com.veltelix.util;

/**
 * 服信息: the game server the player entered, handed to VelteLix.loginInfo and VelteLix.pay.
 */
public class Server {
	private String serverId;
	private String serverName;

	/**
	 * Both values are kept as given, null included, and never change.
	 */
	public Server(String serverId, String serverName) {
		this.serverId = serverId;
		this.serverName = serverName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}
}
