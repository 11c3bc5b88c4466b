package peldeVex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Paints text from a glyph sheet: one glyph a character of CHARS across, four styles down.
 */
public final class TextPainter {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.:/-";
	public static Image fontImage;

	public TextPainter() {
		try {
			fontImage = Image.createImage("/res/font.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws text at x, y placed by a Graphics anchor; a space, or a character that the sheet
	 * lacks, is spaceWidth pixels wide, and gap pixels stand between characters.
	 */
	public final void drawText(Graphics g, String text, int x, int y, int spaceWidth, int gap, int style, int anchor) {
		// The sheet width should be a multiple of the 40 characters; a 320-pixel sheet gives
		// 8-pixel glyphs.
		int glyphWidth = fontImage.getWidth() / CHARS.length();
		int glyphHeight = fontImage.getHeight() / 4;
		// CHARS holds capitals only, so lower case draws with the same glyphs.
		text = text.toUpperCase();
		int textWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			textWidth += (CHARS.indexOf(text.charAt(i)) < 0 ? spaceWidth : glyphWidth) + gap;
		}
		// There is no gap after the last character. Empty text leaves -gap here and draws nothing.
		textWidth -= gap;
		// Only the centre, right and bottom bits move the origin. For example, "HI" with 8-pixel
		// glyphs and gap 1 is 17 wide, so HCENTER at 100 starts at 92.
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= textWidth / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= textWidth;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= glyphHeight / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= glyphHeight;
		}
		for (int i = 0; i < text.length(); i++) {
			int index = CHARS.indexOf(text.charAt(i));
			if (index < 0) {
				x += spaceWidth + gap;
			} else {
				// style picks the row and should be 0 to 3.
				g.drawRegion(fontImage, index * glyphWidth, style * glyphHeight, glyphWidth, glyphHeight,
						Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
				x += glyphWidth + gap;
			}
		}
	}
}
