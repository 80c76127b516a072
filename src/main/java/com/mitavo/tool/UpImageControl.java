/*
 * Shrinks an image file and writes a low-quality JPEG copy of it, doing all of the work inside the
 * constructor. Nothing happens unless TestSD reports storage as both readable and writable. The
 * source is then decoded at reduced size, compressed by bitmapToBytes and passed to SaveToSDcard,
 * and getNewBitmap returns the reduced bitmap.
 */
package com.mitavo.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mitavo.data.AppConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 判断sdcard是否可读可写，如果都可以，将原图片处理为小图片（适合网络传输），
 * 保存于sdcard。
 * 如果不可读可写，类开始就停止，但是整个程序不停止
 * 接着有一个方法能给出处理后的图片
 */
public class UpImageControl {
	String str_head;
	byte[] touxiang_byteArray;			//图片二进制数据
	Bitmap bitmapResult=null;
	
	public UpImageControl(String oldimgPath,String oldimgName,String newimgPath,String newimgName){
		TestSD test=new TestSD();
		boolean[] testResult=test.getState();
		if ((testResult[0])&&(testResult[1])) {				//表示可读可写
			createDir();									//创建文件夹
			//1、压缩
			BitmapFactory.Options opts=new BitmapFactory.Options();
			opts.inJustDecodeBounds=true;
			// With inJustDecodeBounds set, no pixels are decoded; only outHeight and outWidth are
			// filled in, and the next step needs them.
			bitmapResult=BitmapFactory.decodeFile(oldimgPath+File.separator+oldimgName, opts);
			opts.inJustDecodeBounds=false;
			// The sample size aims at about 200 pixels of height: a 1000-pixel-high image gives 5,
			// while any image under 200 gives 0, which is raised to 1.
			int be=(int)(opts.outHeight/(float)200);	//设置压缩比例
			if (be<=0) {
				be=1;
			}
			opts.inSampleSize=be;
			bitmapResult=BitmapFactory.decodeFile(oldimgPath+File.separator+oldimgName, opts);
			//2、将图片转换为二进制数据
			touxiang_byteArray=bitmapToBytes(bitmapResult);
			if ((touxiang_byteArray!=null)&&(touxiang_byteArray.length>0)) {
				InputStream isInputStream=new ByteArrayInputStream(touxiang_byteArray);//将二进制数据转换成输入流
				//3、保存图片
				SaveToSDcard sdcard=new SaveToSDcard();
				// The save result is ignored, so a failed write leaves no trace beyond the printed
				// stack trace.
				sdcard.saveToSDcard(isInputStream, newimgPath,newimgName);	
			}
		}
	}
	
	//返回处理后的图片
	public Bitmap getNewBitmap(){		
		// Null when storage was not writable or the file could not be decoded.
		return bitmapResult;
	}
	
	/**
	 * 创建文件夹（如果不存在）
	 */
	private void createDir(){
		File file=new File(AppConstants.IMAGE_TEMP_PATH);		
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	//将位图转换为二进制数据
	private byte[] bitmapToBytes(Bitmap bitmap){
		byte[] bytes=null;
		if (bitmap==null) {
			return null;
		}
		
		final ByteArrayOutputStream os=new ByteArrayOutputStream();
		// Quality 20 out of 100 gives up image detail for a smaller byte count.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 20, os);
		
		bytes=os.toByteArray();
		
		return bytes;
	}
}
