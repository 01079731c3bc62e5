/*
 * Turns SAX callbacks into a list of Feed objects. startElement clears the text buffer, characters
 * appends to it, and endElement copies that text into the Feed being built, choosing the field by
 * the element's local name. Each closing item tag stores that Feed and begins a new one. After
 * ARTICLES_LIMIT items the handler throws to end the parse early.
 */
package com.altetix.canaldoengenheiro.rss;

import android.text.Html;

import com.altetix.canaldoengenheiro.rss.model.Feed;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class RssHandler implements ContentHandler {
	
	/**
	 * Reaching this count aborts the parse with a SAXException; RssService keeps the stored items
	 * in that case.
	 */
	public final static int ARTICLES_LIMIT = 20;
	
	private List<Feed> feeds;
	
	private StringBuffer chars;
	
	private Feed currentArticle;
	
	private Locator locator;
	
	private int articlesAdded;
	
	public RssHandler() {
		feeds = new LinkedList<Feed>();
	}
	
	@Override
	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}
	
	@Override
	public void startDocument() throws SAXException {
		// A channel-level title, link or description seen before the first item lands in this Feed
		// and stays there unless the item supplies its own.
		this.currentArticle = new Feed(null, null, null, "pt-BR", "Jane Doe", null);
	}

	@Override
	public void endDocument() throws SAXException {}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		this.chars = new StringBuffer();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String title = null; String description = null; String pubDate = null; String link = null;
		if (localName.equalsIgnoreCase("title")) {
			title = chars.toString();
			this.currentArticle.setTitle(title);
		} else if (localName.equalsIgnoreCase("description")) {
			description = this.parseDescription();
			this.currentArticle.setDescription(description);
		} else if (localName.equalsIgnoreCase("pubDate")) {
			pubDate = chars.toString();
			this.currentArticle.setPubDate(pubDate);
		} else if (localName.equalsIgnoreCase("guid")) {
			String guid = chars.toString();
			this.currentArticle.setGuid(guid);
		} else if (localName.equalsIgnoreCase("author")) {
			String author = chars.toString();
		} else if (localName.equalsIgnoreCase("content")) {
			String content = chars.toString();
		} else if (localName.equalsIgnoreCase("link")) {
			link = chars.toString();
			this.currentArticle.setLink(link);
		} else if (localName.equalsIgnoreCase("commentRss")) {
			String linkRss = chars.toString();
			this.currentArticle.setLinkRss(linkRss);
		}
		// End of an item: store it and start a new one, stopping once the limit is reached
		if (localName.equalsIgnoreCase("item")) {
			this.feeds.add(currentArticle);
			// On an item end tag none of the branches above ran, so these locals are all null and
			// the next Feed starts without a title, link, description or date.
			this.currentArticle = new Feed(title, link, description, "pt-BR", "Jane Doe", pubDate);
			articlesAdded++;
			if (articlesAdded >= RssHandler.ARTICLES_LIMIT) {
				throw new SAXException();
			}
		}
	}
	
	private String parseDescription() {
		// fromHtml strips the markup down to plain text. The loop then cuts at the last occurrence
		// of the first marker found, so "Resumo. Continue lendo" becomes "Resumo.". An index of 0
		// is skipped, so a text that starts with a marker is kept whole.
		String text = Html.fromHtml(chars.toString()).toString();
		String[] lixo = {"Continue lendo", "O post"};
		for (String s : lixo) {
			int index = text.lastIndexOf(s); 
		    if(index>0) { 
		        text = text.substring(0, index).trim(); 
		        break;
		     } 
		}
		return text;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		chars.append(new String(ch, start, length));
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {}

	@Override
	public void skippedEntity(String name) throws SAXException {}
	
	public List<Feed> getFeeds() {
		return this.feeds;
	}

}
