/*
 * A mutable value object describing one payment request: server, role, balance, VIP level, level,
 * party, order, product and CP user fields, plus an optional map of extra game data. It is passed
 * to SDKInterface.rkPay, which reads these fields. No field is checked or required here. Unset
 * strings stay null, the price stays 0.0 and the amount stays 0.
 */
package com.valtaren.tsdk.entity;

import java.util.Map;

/**
 * 支付标准信息
 */
public class RkPayInfos{
	/** 充值游戏服务器编号<br> */
	private String _userServer;
	/** 充值游戏服务器名称<br> */
	private String _serverName;
	/** 角色名称<br> */
	private String _userRoleName;
	/** 充值角色编号<br> */
	private String _userRoleId;
	/** 角色余额<br> */
	private String _userBalance;
	/** 角色VIP<br> */
	private String _userVip;
	/** 角色等级<br> */
	private String _userLv;
	/** 帮派 <br> */
	private String _userParty;
	/** 订单编号<br> */
	private String _orderId;
	/** 充值金额<br>  */
	private float _proPrice;
	/** 充值数量<br> */
	private int _proAmount;
	/** 充值项目ID<br> */
	private String _proId;
	/** 充值项目名称<br> */
	private String _proName;
	/** 充值描述<br>  */
	private String _proDes;
	/** CP用户信息<br> */
	private String _cpUserInfo;
	
	/**
	 * The setter keeps the caller's map reference and the getter returns that same map, so later
	 * changes the caller makes to it show through here.
	 */
	private Map<String,String> gameInfo;
	
	public Map<String, String> getGameInfo() {
		return gameInfo;
	}
	public void setGameInfo(Map<String, String> gameInfo) {
		this.gameInfo = gameInfo;
	}
	public String get_userVip() {
		return _userVip;
	}
	public void set_userVip(String _userVip) {
		this._userVip = _userVip;
	}
	public String get_userLv() {
		return _userLv;
	}
	public void set_userLv(String _userLv) {
		this._userLv = _userLv;
	}
	public String get_userParty() {
		return _userParty;
	}
	public void set_userParty(String _userParty) {
		this._userParty = _userParty;
	}
	public String get_userRoleName() {
		return _userRoleName;
	}
	public void set_userRoleName(String _userRoleName) {
		this._userRoleName = _userRoleName;
	}
	public String get_userRoleId() {
		return _userRoleId;
	}
	public void set_userRoleId(String _userRoleId) {
		this._userRoleId = _userRoleId;
	}
	public String get_userServer() {
		return _userServer;
	}
	public void set_userServer(String _userServer) {
		this._userServer = _userServer;
	}
	public String get_userBalance() {
		return _userBalance;
	}
	public void set_userBalance(String _userBalance) {
		this._userBalance = _userBalance;
	}
	public String get_orderId() {
		return _orderId;
	}
	public void set_orderId(String _orderId) {
		this._orderId = _orderId;
	}
	/**
	 * The price is a float, so decimal amounts such as 0.1 are held only approximately. Convert
	 * with care before using it in an order or signature.
	 */
	public float get_proPrice() {
		return _proPrice;
	}
	public void set_proPrice(float _proPrice) {
		this._proPrice = _proPrice;
	}
	public String get_proName() {
		return _proName;
	}
	public void set_proName(String _proName) {
		this._proName = _proName;
	}
	public String get_proDes() {
		return _proDes;
	}
	public void set_proDes(String _proDes) {
		this._proDes = _proDes;
	}
	public String get_proId() {
		return _proId;
	}
	public void set_proId(String _proId) {
		this._proId = _proId;
	}
	/**
	 * The amount is an int that is independent of the price; nothing here links the two or checks
	 * that either is positive.
	 */
	public int get_proAmount() {
		return _proAmount;
	}
	public void set_proAmount(int _proAmount) {
		this._proAmount = _proAmount;
	}
	public String get_cpUserInfo() {
		return _cpUserInfo;
	}
	public void set_cpUserInfo(String _cpUserInfo) {
		this._cpUserInfo = _cpUserInfo;
	}
	public String get_serverName() {
		return _serverName;
	}
	public void set_serverName(String _serverName) {
		this._serverName = _serverName;
	}
	
	/**
	 * Prints only the CP user info, order id, amount, description, product id, name and price.
	 * Server, role, balance, VIP, level, party and gameInfo are left out. Unset strings print as
	 * "null", so an empty object gives "_cpUserInfo:null,_orderId:null,_proAmount:0" and so on.
	 */
	@Override
	public String toString() {
		return "[RkPayInfos:]_cpUserInfo:"+_cpUserInfo+",_orderId:"+_orderId+",_proAmount:"+_proAmount+",_proDes:"+_proDes
				+",_proId:"+_proId+",_proName:"+_proName+",_proPrice:"+_proPrice;
	}
}
