/*
 * An AsyncTask that downloads one image URL into the camera folder on external storage, under the
 * file name given to the constructor, and then signals the picture screen. doInBackground fetches
 * params[0] with its own DefaultHttpClient and streams the body to saveToSDcard. onPostExecute
 * then posts a message to Info_LoolPicActivity.myHandler.
 */
package com.mitavo.lxf;

import android.os.AsyncTask;
import android.os.Environment;

import com.mitavo.child.activity.news.Info_LoolPicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownToDCIM extends AsyncTask<String, Integer, Boolean> {

	public static String downStr = Environment.getExternalStorageDirectory()
			+ "/DCIM/Camera/";
	String fileN = null;

	public ImageDownToDCIM(String fileN) {
		this.fileN = fileN;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			HttpClient client = new DefaultHttpClient();

			// Only the first parameter is used; any further URLs passed to execute are ignored.
			HttpGet get = new HttpGet(params[0]);

			HttpResponse response;
			response = client.execute(get);
			HttpEntity entity = response.getEntity();
			InputStream in = entity.getContent();
			saveToSDcard(in, fileN);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in fetching or writing, such as a bad URL or no storage, ends here and
			// yields false.
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {

		// The same message is sent whether result is true or false.
		Info_LoolPicActivity.myHandler.sendEmptyMessage(0x1234);

		super.onPostExecute(result);
	}

	public boolean saveToSDcard(InputStream is, String fileN) {

		boolean iswrite = false;
		int len;
		File f = new File(downStr);
		// mkdirs creates every missing parent directory on the path, not only the last one.
		if (!f.exists())
			f.mkdirs();

		File file = new File(downStr + File.separator + fileN);

		FileOutputStream fos;
		try {
			// Opening the stream truncates an existing file with the same name, so a repeated
			// download overwrites it.
			fos = new FileOutputStream(file);
			// Copies one byte per read call until read returns -1 at the end of the stream.
			while ((len = is.read()) != -1) {
				fos.write(len);
			}
			iswrite = true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return iswrite;
	}
}
