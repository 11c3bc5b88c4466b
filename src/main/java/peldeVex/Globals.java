/*
 * Statics shared across screens: two ad images with their URLs, and whether the canvas reports
 * pointer events.
 */
package peldeVex;

import javax.microedition.lcdui.Image;

public final class Globals {
	public static Image primaryAdImage;
	public static Image secondaryAdImage;
	public static String primaryAdUrl;
	public static String secondaryAdUrl;
	public static boolean touchScreen;
}
