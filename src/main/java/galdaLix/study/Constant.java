/*
 * Holds the request codes and intent extra keys shared by the activities, so the sending and
 * reading sides use the same names.
 */
package galdaLix.study;

public class Constant {
	public static final int ADD_FOOD_REQUEST = 1;
	public static final int UPDATE_FOOD_REQUEST = 2;
	public static final String FOOD_NAME_KEY = "foodName";
	public static final String LAST_EATEN_DATE_KEY = "lastEatenDate";
	public static final String COMMENT_KEY = "comment";
	public static final String RATE_KEY = "rate";
	public static final String NAMES_KEY = "names";
	public static final String COMMENTS_KEY = "comments";
}
