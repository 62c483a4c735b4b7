/*
 * Holds a top news list and a main news list; a missing list reads as null, not empty.
 */
package com.nortalix.meixian.bean;

import java.util.List;

public class NewsDataContent {
	private List<News> topNewsList;
	private List<News> newsList;

	public List<News> getTopNewsList() {
		return topNewsList;
	}

	public List<News> getNewsList() {
		return newsList;
	}
}
