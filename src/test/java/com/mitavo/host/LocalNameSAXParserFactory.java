/*
 * Wraps the JDK's default SAX factory and turns namespace awareness on once, in the constructor,
 * so every parser it builds fills local names. Parser creation and feature settings are passed
 * straight to that inner factory.
 */
package com.mitavo.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The host's SAX parser: Android's parser fills each element's local name, the JDK's only when
 * namespace aware. Named by the system property javax.xml.parsers.SAXParserFactory.
 */
public class LocalNameSAXParserFactory extends SAXParserFactory {
	/**
	 * newDefaultInstance ignores the javax.xml.parsers.SAXParserFactory property, so this lookup
	 * cannot come back to this class.
	 */
	private final SAXParserFactory inner = SAXParserFactory.newDefaultInstance();

	public LocalNameSAXParserFactory() {
		// setNamespaceAware called later on this wrapper only changes its own inherited flag, not
		// inner's, so inner stays namespace aware.
		inner.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		// Each call builds a new parser from inner's current settings.
		return inner.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		// Features are forwarded so that settings made on this factory reach the parsers that
		// inner builds.
		inner.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return inner.getFeature(name);
	}
}
