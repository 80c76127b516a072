/*
 * Maps the external storage state to a two-flag array, readable first and writable second.
 */
package com.mitavo.tool;

import android.os.Environment;

public class TestSD {
	
	/**
	 * 测试Sdcard状态
	 * 可读可写：true,true 
	 * 可读不可写：true,false
	 * 不可读不可写：false,false
	 */
	public boolean[] getState(){
		//只有可读可写,返回true,true;只可读不可写，返回true,false；都不行，返回false,false
		boolean[] result={false,false};		//result[0]表示可读,result[1]表示可写
		String state=Environment.getExternalStorageState();	//获得sd上的状态
		
		if(Environment.MEDIA_MOUNTED.equals(state)){			//如果可读可写
			result[1]=true;
			result[0]=true;
		}
		else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){	//如果可读不可写
			result[0]=true;
			result[1]=false;
		}
		else {								//都不行
			// States other than the two mounted ones, such as removed or unmounted, end here.
			result[1]=false;
			result[0]=false;
		}
		return result;
	}
	
}
