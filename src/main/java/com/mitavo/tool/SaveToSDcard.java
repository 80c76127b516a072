/*
 * Copies the contents of an input stream into a file, creating the parent directory first.
 */
package com.mitavo.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 将输入流中的数据保存为sd上的文件
 *
 */
public class SaveToSDcard {
	
	/**
	 * Writes is to filePath joined with fileN by the platform separator ("/a" and "b.jpg" give
	 * /a/b.jpg), one byte per read until read returns -1; returns false on any exception.
	 */
	public boolean saveToSDcard(InputStream is,String filePath,String fileN){
		
		File f=new File(filePath);	
		if(!f.exists()){
			f.mkdirs();							//创建文件夹(否则不能创建文件)
		}
							
		File file=new File(filePath+File.separator+fileN);	//创建文件
				
		try {
			FileOutputStream fos=new FileOutputStream(file);
			int len=-1;
			while ((len=is.read())!=-1) {
				fos.write(len);
			}
			return true;					
		} catch (Exception e) {	
			e.printStackTrace();
			return false;
		}
	}
}
