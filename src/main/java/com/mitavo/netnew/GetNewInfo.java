/*
 * Retrieves the general news list. The request side only names the URL, whose query asks for the
 * news list, and encodes an empty body. The response side runs the XML reply through a
 * GetInfoNewsMain handler and keeps its main and top lists. Decode reports 1 when both lists were
 * replaced and 2 when an exception left them unchanged.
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
 * 获取新闻资讯
 * 
 */
public class 
GetNewInfo extends UtuiiProtocol {
	
	public GetNewInfo(RequestData req, ResponseData resp, Object objTmp,
			OnCompleteListener Listener) {
		super(req, resp, objTmp, Listener);
	}

	/**
	 * 请求数据
	 */
	public static class RequestData extends UtuiiProtocol.RequestData {
		@Override
		String getUrl() {
			return AppConstants.URL_ROOT + "index.php?do=information&act=news&show=list";
		}
		
		/**
		 * Nothing is encoded; the news list is selected only by the query parameters in getUrl.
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
		 * Initialised to empty lists and swapped for the handler's lists only after a successful
		 * parse.
		 */
		private ArrayList<InfoNewsBean> main = new ArrayList<InfoNewsBean>();
		private ArrayList<InfoNewsBean> top = new ArrayList<InfoNewsBean>();
		
		public ArrayList<InfoNewsBean> getMain() {
			return main;
		}
		public ArrayList<InfoNewsBean> getTop() {
			return top;
		}

		public void setMain(ArrayList<InfoNewsBean> main) {
			this.main = main;
		}

		public void setTop(ArrayList<InfoNewsBean> top) {
			this.top = top;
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
				// A close failure is only printed and does not affect the returned code.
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
