/*
 * Robolectric tests serve stubs/feed.xml from a local HttpServer bound to the port and path of
 * feed_url. Each test then starts MainActivity and waits for the list to get its adapter. The rows
 * are checked for date, title and description, for the intent a tap starts, and for what an
 * unparseable date shows.
 */
package com.altetix.canaldoengenheiro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altetix.canaldoengenheiro.rss.listview.FeedListViewAdapter;
import com.altetix.canaldoengenheiro.rss.model.Feed;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with the stand-in feed, stubs/feed.xml, served at the address of feed_url.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private HttpServer server;

	@Before
	public void serveStandInFeed() throws Exception {
		// The port and path come from feed_url itself, so the activity's real request reaches this
		// server. If feed_url has no explicit port, getPort returns -1 and InetSocketAddress
		// throws IllegalArgumentException.
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.feed_url));
		// This relative path resolves against the working directory, so the tests must run from
		// the module root.
		byte[] feed = Files.readAllBytes(Paths.get("stubs/feed.xml"));
		server = HttpServer.create(new InetSocketAddress(url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			// The declared length must equal the number of bytes written below.
			exchange.sendResponseHeaders(200, feed.length);
			exchange.getResponseBody().write(feed);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		// Stopping with no delay frees the port before the next test's @Before binds it again.
		server.stop(0);
	}

	private MainActivity activity;

	private ListView start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_feeds);
		// Polls up to 200 times at 50 ms, about 10 seconds. Each pass lets the fetch progress,
		// then idles the main looper so queued main-thread work can run. On timeout the list comes
		// back without an adapter and the caller fails.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startListsTheFeedsArticles() throws Exception {
		ListView list = start();
		// The served file holds three items. Row 1's month FEV comes from month 2 through Months.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("15", text(row, R.id.tv_pubdate_day));
		assertEquals("FEV", text(row, R.id.tv_pubdate_month));
		assertEquals("Fundações rasas", text(row, R.id.tv_feed_title));
		assertEquals("Sapatas e radiers.", text(row, R.id.tv_feed_description));
		assertEquals("DEZ", text(list.getAdapter().getView(2, null, list), R.id.tv_pubdate_month));
	}

	@Test
	public void tappingARowOpensItsLink() throws Exception {
		ListView list = start();
		list.getAdapter().getView(0, null, list).performClick();
		// Robolectric records the started intent instead of launching anything.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost:8000/concreto-protendido", intent.getDataString());
	}

	@Test
	public void aPubDateThatDoesNotParseShowsDayOne() throws Exception {
		start();
		LinkedList<Feed> feeds = new LinkedList<Feed>();
		// "ontem" fails the RFC 822 pattern, and the row is expected to show day 1 rather than
		// throw.
		feeds.add(new Feed("Título", "http://localhost:8000/x", "Texto", "pt-BR", null, "ontem"));
		View row = new FeedListViewAdapter(activity, feeds).getView(0, null, null);
		assertEquals("1", text(row, R.id.tv_pubdate_day));
	}
}
