/*
 * Pairs a text content with a list of TuzuItem entries; each entry holds an array of URLs and a
 * remark, all read-only and null until filled.
 */
package com.nortalix.meixian.bean;

import java.util.List;

public class TuzuContent {
	private String content;
	private List<TuzuItem> tuzuItems;

	public String getContent() {
		return content;
	}

	public List<TuzuItem> getTuzuItems() {
		return tuzuItems;
	}

	public static class TuzuItem {
		private String[] url;
		private String remark;

		public String[] getUrl() {
			return url;
		}

		public String getRemark() {
			return remark;
		}
	}
}
