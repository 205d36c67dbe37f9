/*
 * Application subclass holding one int platform value, which is -2 until setPlat runs.
 */
package com.valtaren.utils;

import android.app.Application;

public class Applications extends Application{
	int platform = -2; 
	public int getPlat(){
		return platform;
	}
	public void setPlat(int plat){
		this.platform = plat;
	}
}
