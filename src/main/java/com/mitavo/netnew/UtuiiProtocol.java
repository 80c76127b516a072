/*
 * Runs one form-encoded HTTP POST on an AsyncTask and passes the outcome to a listener. A
 * RequestData gives the URL and a JSON body, and the JSON members are sent as form fields. A
 * ResponseData decodes the reply on the background thread into an integer result. On the main
 * thread, onPostExecute hands that result, the response object and the caller's extra object to
 * OnCompleteListener, then releases all of them. cancel() releases them at once, so a given
 * instance runs a single request.
 */
package com.mitavo.netnew;

import android.os.AsyncTask;
import android.util.Log;

import com.mitavo.data.AppConstants;
import com.mitavo.init.MitaVo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UtuiiProtocol {
	public static final String BASE_URL = AppConstants.URL_ROOT;
	
	private ExecuteTask mTask;
	private RequestData mReqData;
	private ResponseData mRespData;
	private Object mExtraData;
	private OnCompleteListener mOnCompleteListener;
	
	public UtuiiProtocol(RequestData reqData, ResponseData respData, Object extraData, OnCompleteListener onCompleteListener) {
		mReqData = reqData;
		mRespData = respData;
		mExtraData = extraData;
		mOnCompleteListener = onCompleteListener;
	}
	
	/**
	 * encode() runs on the calling thread. If it throws, the exception is only printed, no task
	 * runs, and the listener is never called.
	 */
	public void execute() {
		mTask = new ExecuteTask();
		try {
			mTask.execute(mReqData.getUrl(), mReqData.encode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops the task and releases every reference, including destroying the response data. A
	 * cancelled AsyncTask does not reach onPostExecute, so the listener gets no result.
	 */
	public void cancel() {
		if (mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
		
		mReqData = null;
		if (mRespData != null) {
			mRespData.destroy();
			mRespData = null;
		}
		mExtraData = null;
		mOnCompleteListener = null;
	}
	
	private class ExecuteTask extends AsyncTask<String, Void, Integer> {
		// taken when the task is made, so cancel() nulling mRespData cannot reach a running decode
		private final ResponseData respData = mRespData;

		@Override
		protected void onCancelled() {
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			Log.d("Req", "url = " + params[0]);
			// Result codes: 0 if cancelled, otherwise the value from decode. Then -1 for a status
			// other than 200, -3 for an encoding error, -4 for a protocol error, -5 for other I/O
			// errors and -6 for bad JSON.
			Integer errCode = 0;
			HttpClient c = MitaVo.getsHttpClient();
			HttpPost req = new HttpPost(params[0]);
			HttpResponse resp;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// the request body is a JSON object whose members become form fields
				if (params[1].length() > 5) {
					// A body of five characters or fewer sends an empty form. json.names() gives
					// the keys, and every value is sent as a string.
					JSONObject json = new JSONObject(params[1]);
					for (int i = 0; i < json.length(); i++) {
						nameValuePairs.add(new BasicNameValuePair(
								json.names().getString(i),
								json.getString(json.names().getString(i))));
					}
				}
				req.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				// Cancellation is checked before and after the blocking call, so a request
				// cancelled in flight is aborted without decoding.
				if (isCancelled()) {
					req.abort();
					errCode = 0;
				} else {
					resp = c.execute(req);
					if (isCancelled()) {
						req.abort();
						errCode = 0;
					} else {
						if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
							errCode = -1;
							req.abort();
						} else {
							String text = EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
							Log.d("Resp", "fuwuqi fanhui = " + text);
							// URL-decoding turns "+" into a space and "%XX" escapes into UTF-8
							// characters, so the decoder receives plain text.
							String textUTF8 = URLDecoder.decode(text, "utf-8");
							Log.d("Resp", "reslut = " + textUTF8);
							if (textUTF8 != null) {
								// The decode result becomes the result code given to the listener.
								errCode = respData.decode(textUTF8);
							} else {
								errCode = -2;
								req.abort();
							}
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				// The two subclasses of IOException have to be caught before IOException itself,
				// or the code would not compile.
				e.printStackTrace();
				errCode = -3;
				req.abort();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				errCode = -4;
				req.abort();
			} catch (IOException e) {
				errCode = -5;
				req.abort();
				e.printStackTrace();
			} catch (JSONException e) {
				errCode = -6;
				req.abort();
				e.printStackTrace();
			}
			return errCode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Skips delivery if the task was cancelled after doInBackground returned. After
			// delivery the response is destroyed, so listeners must not keep respData past
			// onComplete.
			if (!isCancelled()) {
				if (mOnCompleteListener != null) {
					mOnCompleteListener.onComplete(result, mRespData, mExtraData);
				}
				mReqData = null;
				if (mRespData != null) {
					mRespData.destroy();
					mRespData = null;
				}
				mExtraData = null;
				mOnCompleteListener = null;
			}
		}
	}
	
	public interface OnCompleteListener {
		public abstract void onComplete(Integer result, ResponseData respData, Object extraData);
	}
	
	/**
	 * Subclasses give the absolute URL and the body as JSON text.
	 */
	public static abstract class RequestData {
		abstract String getUrl();
		abstract String encode() throws JSONException;
	}
	
	/**
	 * decode returns the result code for the listener. destroy releases whatever decode held.
	 */
	public static abstract class ResponseData {
		abstract void destroy();
		abstract Integer decode(String src) throws JSONException;
	}
}
