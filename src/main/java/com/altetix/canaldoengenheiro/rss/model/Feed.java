/*
 * Holds one article's fields as plain strings, with pubDate kept as raw text until
 * getPubDateCalendar parses it. The constructor leaves guid and linkRss null until their setters
 * run.
 */
package com.altetix.canaldoengenheiro.rss.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One article of the RSS feed.
 */
public class Feed {

	private String title;
	private String link;
	private String description;
	private String language;
	private String author;
	private String pubDate;
	private String guid;
	private String linkRss;

	public Feed(String title, String link, String description, String language, String author,
			String pubDate) {
		this.title = title;
		this.link = link;
		this.description = description;
		this.language = language;
		this.author = author;
		this.pubDate = pubDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setLinkRss(String linkRss) {
		this.linkRss = linkRss;
	}

	/**
	 * Parses the RSS (RFC 822) pubDate, such as "Tue, 03 Mar 2015 10:00:00 +0000".
	 */
	public Calendar getPubDateCalendar() throws ParseException {
		// Locale.ENGLISH lets English day and month names such as "Tue" and "Mar" parse under a
		// pt-BR default locale. Z accepts numeric zones like "+0000".
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		// The Calendar uses the device's default time zone, so its fields may differ from the
		// text. "Tue, 03 Mar 2015 23:30:00 -0300" reads as day 4 in UTC.
		Calendar cal = Calendar.getInstance();
		// Text that doesn't match the pattern, such as "ontem", throws ParseException to the
		// caller.
		cal.setTime(format.parse(pubDate));
		return cal;
	}
}
