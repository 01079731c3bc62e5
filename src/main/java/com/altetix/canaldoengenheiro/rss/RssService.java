/*
 * Downloads an RSS feed on a background thread and parses it into Feed objects with a streaming
 * SAX reader driven by RssHandler. doInBackground builds the reader, parses the opened URL stream
 * and returns the handler's list. Subclasses receive that list on the UI thread through
 * onPostExecute, which they must implement.
 */
package com.altetix.canaldoengenheiro.rss;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.altetix.canaldoengenheiro.rss.model.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class RssService extends AsyncTask<String, Void, List<Feed>> {
	
    private Context context;

    public RssService(Context context) {
        this.context = context;
    }
    
    @Override
    protected void onPreExecute() {
    	Log.e("ASYNC", "PRE EXECUTE");
    }

    @Override
    protected List<Feed> doInBackground(String... urls) {
        // Only the first URL is read. Calling execute with no arguments fails here, outside the
        // try block.
        String feedUrl = urls[0];  

        List<Feed> feeds;
        RssHandler rssHandler = new RssHandler();
        InputStream in = null;

        try {

            URL url = new URL(feedUrl);

            SAXParserFactory factory = SAXParserFactory.newInstance();
            // RssHandler reads localName, which only a namespace-aware parser fills
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            // Never resolve external entities declared by the remote feed
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // An empty reader makes every external entity expand to no text instead of
                    // fetching the declared resource.
                    return new InputSource(new StringReader(""));
                }
            });
            xmlReader.setContentHandler(rssHandler);
            in = url.openStream();
            InputSource is = new InputSource(in);
            xmlReader.parse(is);
            feeds = rssHandler.getFeeds();
        } catch (Exception e) {
            // RssHandler stops the parse by throwing once ARTICLES_LIMIT items are stored: those
            // stay. Any other failure while opening or parsing gives an empty list, so
            // onPostExecute never receives null.
            feeds = rssHandler.getFeeds();
            // For example, a parse stopped by the limit leaves 20 items, and they are returned. A
            // network error after 7 items leaves 7, so the list is replaced with an empty one.
            if (feeds.size() < RssHandler.ARTICLES_LIMIT) {
                feeds = new LinkedList<Feed>();
            }
        } finally {
            if (in != null) {
                try {
                    // Closing in finally releases the connection whether the parse completed, hit
                    // the limit or failed.
                    in.close();
                } catch (IOException e) {}
            }
        }

        return feeds;
    }
  
    @Override
    protected abstract void onPostExecute(List<Feed> feeds);
}
