/*
 * Shows a short toast, centered on screen, with the given text and the activity as context.
 */
package com.valtaren.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class ToastShow {
	public static void showToast(Activity act,String str){
    	Toast toast=Toast.makeText(act, str, Toast.LENGTH_SHORT);
      	 toast.setGravity(Gravity.CENTER, 0, 0);
      	 toast.show();
    }

}
