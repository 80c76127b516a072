/*
 * Runs on an AsyncTask background thread. It sends a POST to the server root plus the query string
 * in params[0], reads the whole response body into memory, and returns it URL-decoded as UTF-8. It
 * returns null when anything fails.
 */
package com.mitavo.net;

import android.os.AsyncTask;

import com.mitavo.data.AppConstants;
import com.mitavo.init.MitaVo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

/**
 * <p>
 * 描述：网络层，负责向服务器请求数据 <br/>
 */
public class GetHttpData extends AsyncTask<String, Integer, String> {

	@Override
	public String doInBackground(String... params) {
		// Only params[0] is used; for example "a=1" becomes AppConstants.URL_ROOT +
		// "/index.php?a=1", so the query travels in the URL rather than in a POST body.
		String Base_URL = AppConstants.URL_ROOT + "/index.php?" + params[0];
		try {
			// 1.获得Http客户端
			HttpClient client = MitaVo.getsHttpClient();
			// 2.获得Http请求
			HttpPost post = new HttpPost(Base_URL);
			// 3.请求服务器
			HttpResponse response = client.execute(post);
			// 4.获得回复实体
			HttpEntity entity = response.getEntity();
			// 定义服务器回复的的字节数
			int len = 0;
			// 获取返回的数据
			InputStream in = entity.getContent();
			// 判断数据是否不为空
			if (in != null) {
				// 定义内存(缓存)数组输出流,用以缓存返回的数据
				ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
				byte[] buf = new byte[128];
				// 定义一个循环读取数据
				while (true) {
					int read = in.read(buf);
					// read returns -1 only at end of stream, so decoding happens once, on the
					// complete body, never on a partial chunk.
					if (read == -1) {
						byte[] out = byteArrayOutStream.toByteArray();
						return URLDecoder.decode((new String(out)), "utf-8");
					}
					byteArrayOutStream.write(buf, 0, read);
					// 返回的字节数
					len += read;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the entity has no content stream or an exception was caught above.
		return null;
	}

}
