/*
 * Plain mutable holder; ReaderTest shows getProfile filling id from the joke element's id
 * attribute and name with its surrounding spaces trimmed.
 */
package com.rd.chinesemedicine.entity;

/**
 * One article of a section, read from the 'joke' elements of its XML file.
 */
public class Joke {
	private int id;
	private String name;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
