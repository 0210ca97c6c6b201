/*
 * Parses UTF-8 XML with a 'jokes' element holding 'joke' elements into a list of Joke objects.
 * Both entry points, one taking a stream and one a file, feed a ProfileParser SAX handler through
 * Xml.parse. They wrap I/O and SAX failures in ParseException. The handler builds the list as
 * start, text and end events arrive, and the caller reads it afterwards through getProfile.
 */
package com.rd.chinesemedicine.entity;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class provides functionality to parse simple xml files......
 * 
 */
public final class XmlParser {

	// Returns the jokes read from the 'joke' elements of the stream.
	static public List<Joke> getSubjects(InputStream file) {

		ProfileParser subjectParser = new ProfileParser();

		try {

			Xml.parse(file, Xml.Encoding.UTF_8, subjectParser);

		} catch (IOException e) {
			// org.apache.http.ParseException is unchecked, so getSubjects declares no throws; only
			// the message carries over, not the cause.
			throw new ParseException(e.getMessage()); // Re-throw as
			// ParseException
		} catch (SAXException e) {
			throw new ParseException(e.getMessage());
		}

		return subjectParser.getProfile();
	}

	/**
	 * Works like getSubjects but opens the file itself, and any exception, including a missing
	 * file, becomes a ParseException.
	 */
	public static List<Joke> getProfile(File file) throws ParseException {

		ProfileParser profileParser = new ProfileParser();

		try {
			parseXml(file, profileParser);
		} catch (Exception e) {
			throw new ParseException(e.getMessage()); // Re-throw as
			// ParseException
		}

		return profileParser.getProfile();
	}

	private static void parseXml(File file, DefaultHandler defaultHandler)
			throws SAXException, IOException {

		Xml.parse(new FileInputStream(file), Xml.Encoding.UTF_8, defaultHandler);
	}

	/**
	 * The ProfileParser class parses 'joke' elements into a list of Joke
	 * objects.
	 */
	private static final class ProfileParser extends DefaultHandler {

		/**
		 * Stays null until a 'jokes' start tag creates it, so 'joke' elements must sit inside
		 * 'jokes'.
		 */
		private List<Joke> profile = null;
		private Joke joke = null;
		// contents
		private StringBuffer buffer = new StringBuffer();

		/**
		 * Returns the parsed jokes after a parse event.
		 * 
		 * @return the jokes
		 */
		public List<Joke> getProfile() {
			return profile;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("jokes")) {

				profile = new ArrayList<Joke>();
			}
			if (localName.equals("joke")) {
				joke = new Joke();
				// The id attribute must be present and numeric; parseInt throws
				// NumberFormatException for a missing or non-numeric value.
				joke.setId(Integer.parseInt(attributes.getValue("id")));

			}

			super.startElement(uri, localName, qName, attributes);
		}

		@Override
		public void characters(char ch[], int start, int length)
				throws SAXException {
			// Text can arrive in several chunks, so it is appended here until an end tag reads it.
			buffer.append(ch, start, length);
			super.characters(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// The buffer is cleared after every end tag except 'joke', so it can hold leftover
			// whitespace before the text; trim removes that, e.g. newline and spaces before Li
			// give Li.
			boolean resetBuffer = true;
			if (localName.equals("joke")) {
				profile.add(joke);
				resetBuffer = false;
			} else if (localName.equals("name")) {
				joke.setName(buffer.toString().trim());
			} else if (localName.equals("content")) {
				joke.setContent(buffer.toString().trim());
			}

			if (resetBuffer) {
				buffer.setLength(0);
			}
			super.endElement(uri, localName, qName);
		}
	}
}
