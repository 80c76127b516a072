/*
 * Loads the new-car test-drive news list. RequestData sends nothing but a URL whose query selects
 * the trial-car list. ResponseData parses the XML reply with the shared GetInfoNewsMain handler
 * into a main list and a top list. The result code from decode tells the caller whether getMain
 * and getTop now hold fresh data (1) or still hold their previous contents (2).
 */
package com.mitavo.netnew;

import com.mitavo.data.AppConstants;
import com.mitavo.data.InfoNewsBean;
import com.mitavo.net.GetInfoNewsMain;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 获取新车试驾资讯
 * 
 */
public class 
GetNewCarInfo extends UtuiiProtocol {
	
	public GetNewCarInfo(RequestData req, ResponseData resp, Object objTmp,
			OnCompleteListener Listener) {
		super(req, resp, objTmp, Listener);
	}

	/**
	 * 请求数据
	 */
	public static class RequestData extends UtuiiProtocol.RequestData {
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=information&act=trialcar&show=list";
		}
		
		/**
		 * The body is empty; the trialcar and list values in the URL query are all that select
		 * this feed.
		 */
		@Override
		String encode() throws JSONException {
			return "";
		}

	}

	/**
	 * 响应数据
	 */
	public static class ResponseData extends UtuiiProtocol.ResponseData {
		/**
		 * Both lists start empty, so a caller that reads them before any decode gets size zero
		 * rather than null.
		 */
		private ArrayList<InfoNewsBean> main = new ArrayList<InfoNewsBean>();
		private ArrayList<InfoNewsBean> top = new ArrayList<InfoNewsBean>();
		
		public void setMain(ArrayList<InfoNewsBean> main) {
			this.main = main;
		}
		public void setTop(ArrayList<InfoNewsBean> top) {
			this.top = top;
		}
		
		public ArrayList<InfoNewsBean> getMain() {
			return main;
		}
		public ArrayList<InfoNewsBean> getTop() {
			return top;
		}


		@Override
		Integer decode(String strResp) throws JSONException {
			InputSource input = null;
			SAXParserFactory factory = null;
			SAXParser parser = null;
			XMLReader reader = null;
			GetInfoNewsMain saxMember = null;
			
			ByteArrayInputStream bais = null;
			InputStreamReader ir = null;
			try {
				factory = SAXParserFactory.newInstance();
				parser = factory.newSAXParser();
				reader = parser.getXMLReader();
				// 禁止解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxMember = new GetInfoNewsMain();
			    reader.setContentHandler(saxMember);
				System.out.println("Info_NewFragment------->start");
				
			    bais = new ByteArrayInputStream(strResp.getBytes());
			    ir = new InputStreamReader(bais);
			    input = new InputSource(ir);
			    reader.parse(input);
			    main  =	saxMember.getInfoNewsMain();
			    top = saxMember.getInfoNewsTop();
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			} finally{
				// Any IOException raised while closing is printed and swallowed, so the return
				// value still reflects the parse alone.
				try {
					if (ir != null) {
						ir.close();
					}
					if (bais != null) {
						bais.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			    
			}
			return 1;
		}

		@Override
		void destroy() {

		}
	}

}
