package com.welrolor.utility;

import java.util.ArrayList;

/**
 * State of the home screen's promo grid, kept for the whole process.
 */
public class Java_Utils {

	/** Set once the promo list has been asked for. */
	public static boolean load;
	/** Whether the last fetch left at least one app to show. */
	public static boolean packageisLoad;
	/** Names and packages of the promoted apps not installed, read by the same index. */
	public static ArrayList<String> namearr;
	/**
	 * Kept the same length as namearr, since both are read with one index.
	 */
	public static ArrayList<String> packArr;
}
