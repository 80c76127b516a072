/*
 * Builds one UserDetail_info from SAX events by splitting its fields across two holders. userName,
 * linkman, mobile, email and addTime go into a UserInfo, while carNumber, chezhongM, chejiaH,
 * carCord and fadongjiH go into a CarInfo. Each known start tag records its name and empties the
 * buffer, characters appends text, and the end tag sends the buffer to the matching setter. A
 * holder is attached to the result only when addTime or fadongjiH ends, so without those elements
 * userInfo or carInfo is never passed on.
 */
package com.mitavo.tool;

import com.mitavo.data.CarInfo;
import com.mitavo.data.UserDetail_info;
import com.mitavo.data.UserInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用户信息详情XML数据
 * 
 */
public class SAX_UserDetaile_info_ContentHandler extends DefaultHandler {

	/**
	 * Empty until a known tag opens; emptied again when any tag ends, so only a field's own end
	 * tag stores its text.
	 */
	String currentString = "";

	/**
	 * Result returned after the parse; its parts are attached from endElement.
	 */
	private UserDetail_info userDetail_info = new UserDetail_info();
	/**
	 * Text since the latest start tag, accumulated across characters calls.
	 */
	StringBuffer stringBuffer = new StringBuffer();

	/**
	 * Holders reused for the whole parse; a repeated tag overwrites the earlier value.
	 */
	private UserInfo userInfo = new UserInfo();
	private CarInfo carInfo = new CarInfo();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Tag names match ignoring case. An unknown tag leaves currentString as it was but still
		// empties the buffer.
		if (localName.equalsIgnoreCase("userName")) // 用户名
		{
			currentString = "userName";
		} else if (localName.equalsIgnoreCase("linkman")) // 联系人
		{
			currentString = "linkman";
		} else if (localName.equalsIgnoreCase("mobile")) // 手机
		{
			currentString = "mobile";
		} else if (localName.equalsIgnoreCase("email")) // 邮箱
		{
			currentString = "email";
		} else if (localName.equalsIgnoreCase("addTime")) // 添加时间
		{
			currentString = "addTime";
		} else if (localName.equalsIgnoreCase("carNumber")) // 车牌号
		{
			currentString = "carNumber";
		} else if (localName.equalsIgnoreCase("chezhongM"))
		{
			currentString = "chezhongM";
		} else if (localName.equalsIgnoreCase("chejiaH")) // 车架号
		{
			currentString = "chejiaH";
		} else if (localName.equalsIgnoreCase("carCord"))
		{
			currentString = "carCord";
		} else if (localName.equalsIgnoreCase("fadongjiH")) // 发动机号
		{
			currentString = "fadongjiH";
		}
		stringBuffer.delete(0, stringBuffer.length());
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (currentString.equalsIgnoreCase("userName")) {
			userInfo.setUserName(stringBuffer.toString());
		} else if (currentString.equalsIgnoreCase("linkman")) {
			userInfo.setLinkman(stringBuffer.toString());
		} else if (currentString.equalsIgnoreCase("mobile")) {
			userInfo.setMobile(stringBuffer.toString());
		} else if (currentString.equalsIgnoreCase("email")) {
			userInfo.setEmail(stringBuffer.toString());
		} else if (currentString.equalsIgnoreCase("addTime")) {
			userInfo.setAddTime(stringBuffer.toString());
			// addTime triggers attaching userInfo. User fields that end after addTime are set on
			// the holder only after this call.
			userDetail_info.setUserInfo(userInfo);
		} else if (currentString.equalsIgnoreCase("carNumber")) {
			carInfo.setCarNumber(stringBuffer.toString());
		} else if (currentString.equalsIgnoreCase("chezhongM")) {
			carInfo.setChezhongM(stringBuffer.toString());
		} else if (currentString.equalsIgnoreCase("chejiaH")) {
			carInfo.setChejiaH(stringBuffer.toString());
		} else if (currentString.equalsIgnoreCase("carCord")) {
			carInfo.setCarCord(stringBuffer.toString());
		} else if (currentString.equalsIgnoreCase("fadongjiH")) {
			carInfo.setFadongjiH(stringBuffer.toString());
			// Likewise fadongjiH triggers attaching carInfo; with no fadongjiH element this
			// handler never calls setCarInfo.
			userDetail_info.setCarInfo(carInfo);
		}
		currentString = "";
		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		stringBuffer.append(ch, start, length);
		super.characters(ch, start, length);
	}

	/**
	 * 用户信息详情XML数据--获取
	 * @return UserDetail_info对象
	 */
	public UserDetail_info getUserDetail_info() {
		return userDetail_info;
	}
}
