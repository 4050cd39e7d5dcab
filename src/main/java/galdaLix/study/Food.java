/*
 * Holds one food's name, last-eaten date, comment and star rating, all fixed at construction, and
 * orders foods by that date alone.
 */
package galdaLix.study;

import java.util.Date;

/**
 * One diary entry. The natural order is by last-eaten date, oldest first.
 */
public class Food implements Comparable<Food> {
	private String name;
	private Date lastEatenDate;
	private String comment;
	private int rate;

	public Food(String name, Date lastEatenDate, String comment, int rate) {
		this.name = name;
		this.lastEatenDate = lastEatenDate;
		this.comment = comment;
		this.rate = rate;
	}

	public String getName() {
		return name;
	}

	public Date getLastEatenDate() {
		return lastEatenDate;
	}

	public String getComment() {
		return comment;
	}

	public int getRate() {
		return rate;
	}

	public int compareTo(Food another) {
		// A null date on either side throws NullPointerException, and equal dates give 0.
		return lastEatenDate.compareTo(another.lastEatenDate);
	}
}
