/*
 * Routes Xml.parse to the JDK's namespace-aware SAX reader; encoding enum names map to charset
 * names, so UTF_8 becomes UTF-8.
 */
package com.rd.chinesemedicine.entity;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Stand-in for a gap of the host: Robolectric lacks Android's native Expat parser, so this shadow
 * of Xml.parse(InputStream, Xml.Encoding, ContentHandler) hands on to the JDK's SAX parser, with
 * namespaces on as Android's parser has them. robolectric.properties registers it.
 */
@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	public static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
			throws IOException, SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			InputSource source = new InputSource(in);
			source.setEncoding(encoding.name().replace('_', '-'));
			reader.parse(source);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
