/*
 * Inflates activity_main, reads the feed address from the feed_url resource and hands it to
 * RssService. Once the parsed articles reach onPostExecute, it fills lv_feeds with a
 * FeedListViewAdapter.
 */
package com.altetix.canaldoengenheiro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.altetix.canaldoengenheiro.rss.RssService;
import com.altetix.canaldoengenheiro.rss.listview.FeedListViewAdapter;
import com.altetix.canaldoengenheiro.rss.model.Feed;

import java.util.List;

/**
 * Lists the newest articles of the blog's feed.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		final ListView list = (ListView) findViewById(R.id.lv_feeds);
		// The ListView is captured as final so this anonymous callback can reach it after the feed
		// has been read.
		new RssService(this) {
			@Override
			protected void onPostExecute(List<Feed> feeds) {
				// The list has no adapter until this line runs, and MainActivityTest polls for
				// exactly that.
				list.setAdapter(new FeedListViewAdapter(MainActivity.this, feeds));
			}
		}.execute(getString(R.string.feed_url));
	}
}
