/*
 * Reads and writes rows of the news table through MitavoSQLiteHelper, with an integer Type column
 * separating the two content kinds, 0 and 1. Each static method opens its own helper and database,
 * runs one operation and closes them before returning, so no connection is shared between calls.
 * getInfoNewsBean turns each matching row into an InfoNewsBean through build, and add writes a
 * list under one Type. delete_Type_ID and check filter on the Type_Id and Info_Id columns rather
 * than on Type and id.
 */
package com.mitavo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mitavo.data.InfoNewsBean;

import java.util.ArrayList;

/**
 *<p>describe：车养护教程与汽车资讯模块的数据库操作</p>
 */
public class NewsDao {

	/**
	 * Every method is static and the class holds no state, so an instance is never needed.
	 */
	public NewsDao() {

	}
	/**
	 * 
	 * @param mContext
	 * @param Type
	 * 0  汽车资讯
     *  1  车养护教程
	 * @return
	 */
	public static ArrayList<InfoNewsBean> getInfoNewsBean(Context mContext,int Type){
		MitavoSQLiteHelper news = new MitavoSQLiteHelper(mContext);
		SQLiteDatabase db = news.getReadableDatabase();
		// Type is an int, so the query is built by concatenation; for example, Type 1 gives
		// "select * from news where Type=1".
		String sql="select * from news where Type="+Type;
		ArrayList<InfoNewsBean> mInfos=new ArrayList<InfoNewsBean>();
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor!=null){
			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop
			// never runs and an empty list is returned.
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				InfoNewsBean info=build(cursor);
				mInfos.add(info);
				cursor.moveToNext();
			}
			cursor.close();
		}
		news.close();
		db.close();
		return mInfos;
	}
	/**
	 * 通过Cursor实例化InfoNewsBean
	 * @param cursor
	 * @return
	 */
	public static InfoNewsBean build(Cursor cursor) {
		// Column positions are looked up by name, so the column order returned by "select *" does
		// not matter.
		int id=cursor.getColumnIndex("id");
		int author=cursor.getColumnIndex("author");
		int news=cursor.getColumnIndex("news");
		int title=cursor.getColumnIndex("title");
		int addTime=cursor.getColumnIndex("addTime");
		int imgName=cursor.getColumnIndex("imgName");
		int content=cursor.getColumnIndex("content");
		InfoNewsBean info = new InfoNewsBean();
		info.setId(cursor.getString(id));
		info.setAuthor(cursor.getString(author));
		info.setNews(cursor.getString(news));
		info.setTitle(cursor.getString(title));
		info.setAddTime(cursor.getString(addTime));
		info.setImgName(cursor.getString(imgName));
		info.setContent(cursor.getString(content));
		return info;
	}
	/**
	 * 
	 * @param mContext
	 * @param info 插入的信息列表
	 * @param Type
	 * 0  汽车资讯
     *  1  车养护教程
	 */
	public static void add(Context mContext,ArrayList<InfoNewsBean> info,int Type) {
		MitavoSQLiteHelper news = new MitavoSQLiteHelper(mContext);
		SQLiteDatabase db = news.getWritableDatabase();
		// Each bean becomes its own insert, and the Type argument is stored alongside the bean's
		// fields so that getInfoNewsBean can filter by it later.
		for(int i=0;i<info.size();i++){
			ContentValues Values = new ContentValues();
			Values.put("Type", Type);
			Values.put("id", info.get(i).getId());
			Values.put("author", info.get(i).getAuthor());
			Values.put("news", info.get(i).getNews());
			Values.put("title", info.get(i).getTitle());
			Values.put("addTime", info.get(i).getAddTime());
			Values.put("imgName", info.get(i).getImgName());
			Values.put("content", info.get(i).getContent());
			db.insert("news", null, Values);
		}
		db.close();
		news.close();
	}
	public static boolean delete_ID(Context mContext,int Type){
		boolean flag=false;
		// Type 0 deletes nothing, and any other value deletes every row of that type; in both
		// branches the method returns false.
		if(Type==0){
			flag=false;
		}else{
			MitavoSQLiteHelper news = new MitavoSQLiteHelper(mContext);
			SQLiteDatabase db = news.getWritableDatabase();
			String sql="delete from news where Type="+Type;
			db.execSQL(sql);
			db.close();
			news.close();
		}
		return flag;
	}
	public static boolean delete_Type_ID(Context mContext,String Type,String Id){
		boolean flag=false;
		// A null or empty Type or Id returns false without opening the database.
		if(TextUtils.isEmpty(Type)||TextUtils.isEmpty(Id)){
			
		}else{
			MitavoSQLiteHelper news = new MitavoSQLiteHelper(mContext);
			SQLiteDatabase db = news.getWritableDatabase();
			int i=db.delete("news", "Type_Id=? and Info_Id=?", new String[] { Type, Id });
			// True only when exactly one row was removed; if two rows match, both are deleted but
			// false is returned.
			if(i==1){
				flag=true;
			}
			db.close();
			news.close();
		}
		return flag;
	}
	public static boolean check(Context mContext,String type,String id){
		boolean flag=false;
		if(TextUtils.isEmpty(type)||TextUtils.isEmpty(id)){
			flag=false;
		}else{
			MitavoSQLiteHelper news = new MitavoSQLiteHelper(mContext);
			SQLiteDatabase db = news.getWritableDatabase();
			String sql="select * from news where Type_Id=? and Info_Id=?";
			Cursor cursor = db.rawQuery(sql, new String[] { type, id });
			// True only for exactly one matching row; zero or several matches give false.
			if(cursor.getCount()==1){
				flag=true;
			}
			cursor.close();
			db.close();
			news.close();
		}
		return flag;
	}

	public static boolean deleteAll(Context mContext) {
		boolean flag = false;
		try {
			MitavoSQLiteHelper news = new MitavoSQLiteHelper(mContext);
			SQLiteDatabase db = news.getWritableDatabase();
			// A null where clause deletes every row of every type; any exception is printed and
			// false is returned.
			db.delete("news", null, null);
			// The flag is set before the closes, so if a close throws, the exception is printed
			// and true is still returned.
			flag = true;
			db.close();
			news.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

}
