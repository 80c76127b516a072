/*
 * Holds fixed query-string fragments in a nested class for the information section's news,
 * monthly, activity and trial-car content. Each fragment is a set of key=value pairs joined by
 * '&', and the comment-list and comment-submit entries differ only in their show value and in the
 * sign value that names the content kind.
 */
package com.mitavo.data;

public class AppBaseURL {
	public static class Info{
		public static final String Info_new_list = "";
		public static final String Info_new_view = "do=information&act=news&show=view";
		public static final String Info_new_comment = "do=information&act=comments&show=list&sign=news";
		public static final String Info_new_pubshcomment = "do=information&act=comments&show=submit&sign=news";
		/**
		 * The news share fragment and Info_monthly_sharet are the same text and carry no sign
		 * value, so the share request alone does not tell news from monthly content.
		 */
		public static final String Info_new_sharet = "do=information&act=share";
		
		public static final String Info_monthly_list = "";
		public static final String Info_monthly_view = "do=information&act=monthly&show=view";
		public static final String Info_monthly_comment = "do=information&act=comments&show=list&sign=monthly";
		public static final String Info_monthly_pubshcomment = "do=information&act=comments&show=submit&sign=monthly";
		public static final String Info_monthly_sharet = "do=information&act=share";
		
		public static final String Info_acti_comment = "do=information&act=comments&show=list&sign=activity";
		public static final String Info_acti_pubshcomment = "do=information&act=comments&show=submit&sign=activity";
		public static final String Info_newcar_comment = "do=information&act=comments&show=list&sign=trialcar";
		public static final String Info_newcar_pubshcomment = "do=information&act=comments&show=submit&sign=trialcar";
	}
}
