/*
 * Measures the screen once at class load by switching a throwaway canvas to full screen and
 * keeping its width and height.
 */
package peldeVex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Measures the full-screen canvas once, at class load.
 */
public final class ScreenInfo extends Canvas {
	public static int width;
	public static int height;
	static
	{
		ScreenInfo probe = new ScreenInfo();
		probe.setFullScreenMode(true);
		width = probe.getWidth();
		height = probe.getHeight();
	}

	protected final void paint(Graphics g) {
	}
}
