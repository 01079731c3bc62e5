/*
 * Binds a LinkedList of Feed to the rows of a list view. getView inflates a row the first time,
 * caches its TextViews in a ViewHolder stored as the view's tag, then fills day, month, title and
 * description from the Feed at that position. It also attaches a listener that opens the Feed's
 * link through an ACTION_VIEW intent.
 */
package com.altetix.canaldoengenheiro.rss.listview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altetix.canaldoengenheiro.R;
import com.altetix.canaldoengenheiro.model.Months;
import com.altetix.canaldoengenheiro.rss.model.Feed;
import com.altetix.canaldoengenheiro.youtube.listview.ImageLoader;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedList;

public class FeedListViewAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;
	private LinkedList<Feed> data;
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	
	public FeedListViewAdapter(Activity a, Collection<Feed> d) {
		this.activity = a;
		// The list is cast, not copied. Callers must pass a LinkedList or this line throws
		// ClassCastException, and later changes to that list are what getCount and getView read.
		this.data = (LinkedList<Feed>) d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the Feed at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Holds the row's four TextViews so that a reused row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView pubDateDay;
		public TextView pubDateMonth;
		public TextView title;
		public TextView description;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        ViewHolder holder;
        if(convertView==null) {
        	vi = inflater.inflate(R.layout.feed_listview_row, null);
        	
        	holder = new ViewHolder();
        	// Initialize views holder
        	holder.pubDateDay = (TextView)vi.findViewById(R.id.tv_pubdate_day);
        	holder.pubDateMonth = (TextView)vi.findViewById(R.id.tv_pubdate_month);
        	holder.title = (TextView)vi.findViewById(R.id.tv_feed_title);
        	holder.description = (TextView) vi.findViewById(R.id.tv_feed_description);
        	
        	vi.setTag(holder);
        } else {
        	holder = (ViewHolder) vi.getTag();
        }

        // Set views
        try {
        	Calendar cal = this.data.get(position).getPubDateCalendar();
        	holder.pubDateDay.setText(cal.get(Calendar.DATE)+"");
        	// Calendar.MONTH counts from 0, so one is added before the lookup; a March date gives
        	// 2 + 1 = 3.
        	String mes = Months.getMonths(cal.get(Calendar.MONTH)+1).name();
        	holder.pubDateMonth.setText(mes);
    	} catch (ParseException p) {
    		// On a parse failure the day shows 1 and the month is cleared. Any other exception, such
    		// as a missing pubDate, clears both, so a reused row keeps no earlier date.
    		holder.pubDateDay.setText("1");
    		holder.pubDateMonth.setText("");
    	} catch (Exception e) {
    		holder.pubDateDay.setText("");
    		holder.pubDateMonth.setText("");
    	}
        holder.title.setText(this.data.get(position).getTitle());
        holder.description.setText(this.data.get(position).getDescription());
        
        // add listener
    	vi.setOnClickListener(new OnItemClickListener(position));
        return vi;
    }
	
	@Override
	public void onClick(View view) {
		
	}
	
	private class OnItemClickListener implements View.OnClickListener {
		private int					mPosition;
		private Feed feed;
		
		OnItemClickListener(int position) {
			mPosition = position;
			feed = data.get(position);
		}
		
		@Override public void onClick(View view) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(feed.getLink())));
    	}
	}
}
