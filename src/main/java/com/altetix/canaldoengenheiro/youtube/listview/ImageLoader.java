package com.altetix.canaldoengenheiro.youtube.listview;

/**
 * Loads images for list rows. FeedListViewAdapter holds one but calls nothing on it.
 */
public class ImageLoader {
}
