/*
 * Shared string identifiers for the app's pages.
 */
package com.cydelix.mobile.android.en.util;

// page name identifiers
public final class PageNames {
	
	/**
	 * Each value is its field name in lower case without the "Page" suffix, e.g. invitefriendsPage
	 * holds "invitefriends". These are mutable statics, so readers get the current value at run
	 * time.
	 */
	public static String uuidPage = "uuid";
	public static String registerPage = "register";
	public static String funnelPage = "funnel";
	public static String purchasesPage = "purchases";
	public static String ratePage = "rate";
	public static String invitefriendsPage = "invitefriends";
	public static String coursesPage = "courses";
	public static String tutorialsPage = "tutorials";
	public static String settingsPage = "settings";
	public static String mylanguagesPage = "mylanguages";
	public static String supportPage = "support";
	public static String termsPage = "terms";
	public static String privacyPage = "privacy";
	public static String reviewPage = "review";
}
