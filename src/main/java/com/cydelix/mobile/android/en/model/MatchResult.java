/*
 * Holds one result of TextPart.match: the index of the best option among the correct ones, its
 * prefix score, and whether an exact match was found.
 */
package com.cydelix.mobile.android.en.model;

public final class MatchResult {
	public int score;
	public boolean exact;
	public int index;
	final TextPart owner;
	
	public MatchResult(final TextPart owner, final int index, final int score, final boolean exact) {
		this.owner = owner;
		this.index = index;
		this.score = score;
		this.exact = exact;
	}
}
