/*
 * Reports whether a network is available, using the ConnectivityManager of the stored context.
 */
package com.mitavo.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TestNetWork {
	Context context;
	
	public TestNetWork(Context _context){
		context=_context;
	}
	
	/**
	 * 测试网络
	 * 有网返回true，否则返回false
	 */
	public boolean getState(){
		ConnectivityManager manager=(ConnectivityManager)context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network, which is handled the same as an unavailable
		// network, so true needs both checks to pass.
		NetworkInfo networkinfor=manager.getActiveNetworkInfo();
		if ((networkinfor!=null)&&networkinfor.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}
	
}
