package com.mitavo.net;

import org.xml.sax.helpers.DefaultHandler;

// 发表评论
public class GetPubshComment extends DefaultHandler {

}
