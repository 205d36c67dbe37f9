package com.valtaren.utils;

import android.app.Application;

public class Applications extends Application{
	/**
	 * -2 until setPlat is called.
	 */
	int platfrom = -2; 
	public int getPlat(){
		return platfrom;
	}
	public void setPlat(int plat){
		this.platfrom = plat;
	}
}
