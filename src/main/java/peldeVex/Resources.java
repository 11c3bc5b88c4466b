/*
 * Holds the back-button image, loaded once at class load, and resamples images by nearest
 * neighbour.
 */
package peldeVex;

import javax.microedition.lcdui.Image;

public final class Resources {
	public static Image backImage;
	static
	{
		try {
			backImage = Image.createImage("/res/back.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nearest-neighbour resample to w x h, keeping each pixel's alpha.
	 */
	public static Image scale(Image src, int w, int h) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int[] in = new int[srcWidth * srcHeight];
		src.getRGB(in, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Multiplying before dividing maps each target pixel to a source pixel without
				// drift: scaling a 100-wide source to 50 reads column x*2, so x=10 reads column
				// 20.
				out[y * w + x] = in[(y * srcHeight / h) * srcWidth + x * srcWidth / w];
			}
		}
		return Image.createRGBImage(out, w, h, true);
	}
}
