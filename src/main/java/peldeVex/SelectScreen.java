package peldeVex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shown once after each race result, full screen; fire or a tap leaves it for the result page.
 */
public final class SelectScreen {
	public static Image content;

	public SelectScreen(ApplicationMidlet midlet) {
	}

	public final void init(int minDimension, int maxDimension) {
		try {
			// The image is stretched to minDimension wide and maxDimension high, without keeping
			// its aspect. A failed load leaves content as it was.
			content = Resources.scale(Image.createImage("/res/item/decorator/select.png"),
					minDimension, maxDimension);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
		g.drawImage(content, RaceCanvas.width / 2, RaceCanvas.height / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void keyPressed(int keyCode) {
		// Only -5 leaves. Any other key keeps this screen.
		if (keyCode == -5) {
			showResult();
		}
	}

	public final void pointerPressed(int x, int y) {
		// A tap anywhere leaves, not only on the image.
		showResult();
	}

	private void showResult() {
		RaceCanvas.scorePending = false;
		RaceCanvas.currentState = RaceCanvas.STATE_GAME;
	}
}
