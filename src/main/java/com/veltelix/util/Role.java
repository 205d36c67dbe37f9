/*
 * Bundle of the player's account id, role id, role name and level. It is set once in the
 * constructor, and afterwards it is only read through getters.
 */
package com.veltelix.util;

/**
 * 角色信息: the player's role, handed to VelteLix.loginInfo and VelteLix.pay.
 */
public class Role {
	private String userId;
	private String roleId;
	private String roleName;
	private int roleLevel;

	public Role(String userId, String roleId, String roleName, int roleLevel) {
		this.userId = userId;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
	}

	public String getUserId() {
		return userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}
}
