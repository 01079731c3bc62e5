/*
 * Calls RssService.doInBackground directly on the test thread, through a subclass whose
 * onPostExecute does nothing. It feeds file URIs and an unreachable HTTP address, and checks item
 * parsing, the ARTICLES_LIMIT cap and an empty list on failure.
 */
package com.altetix.canaldoengenheiro.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altetix.canaldoengenheiro.rss.model.Feed;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RssServiceTest {

	/**
	 * A null context is passed. Because doInBackground is called directly, onPostExecute never
	 * runs.
	 */
	private static List<Feed> read(String url) {
		return new RssService(null) {
			@Override
			protected void onPostExecute(List<Feed> feeds) {}
		}.doInBackground(url);
	}

	private static String fileWith(String text) throws Exception {
		// The temp file is deleted when the JVM exits. Its file: URI goes through the same
		// URL-reading path as a web address.
		File file = File.createTempFile("feed", ".xml");
		file.deleteOnExit();
		Files.writeString(file.toPath(), text);
		return file.toURI().toString();
	}

	@Test
	public void readsEachItemWithPlainTextDescriptions() {
		List<Feed> feeds = read(new File("stubs/feed.xml").toURI().toString());
		assertEquals(3, feeds.size());
		assertEquals("Concreto protendido", feeds.get(0).getTitle());
		assertEquals("http://localhost:8000/concreto-protendido", feeds.get(0).getLink());
		assertEquals("Como funciona o concreto protendido.", feeds.get(0).getDescription());
		assertEquals("Sapatas e radiers.", feeds.get(1).getDescription());
		assertEquals("Tipos de aço & usos.", feeds.get(2).getDescription());
	}

	@Test
	public void aLongFeedGivesItsFirstTwentyItems() throws Exception {
		// Twenty-five minimal items carry only a title. The first ones in document order must be
		// kept, T0 through T19.
		StringBuilder xml = new StringBuilder("<rss><channel><title>Blog</title>");
		for (int i = 0; i < 25; i++) {
			xml.append("<item><title>T").append(i).append("</title></item>");
		}
		List<Feed> feeds = read(fileWith(xml.append("</channel></rss>").toString()));
		assertEquals(RssHandler.ARTICLES_LIMIT, feeds.size());
		assertEquals("T0", feeds.get(0).getTitle());
		assertEquals("T19", feeds.get(19).getTitle());
	}

	@Test
	public void aFailureGivesAnEmptyList() throws Exception {
		// A refused connection and a truncated HTML page must both yield an empty list, not null
		// or an exception.
		assertTrue(read("http://localhost:1/feed.xml").isEmpty());
		assertTrue(read(fileWith("<html><p>not a feed")).isEmpty());
	}
}
