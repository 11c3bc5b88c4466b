package peldeVex;

import java.util.TimerTask;

/**
 * Scheduled every millisecond; paces itself to one frame every FRAME_MS and one countdown step a
 * second.
 */
public final class GameTimerTask extends TimerTask {
	private static final int FRAME_MS = 25;
	private RaceCanvas canvas;
	private long lastFrame;
	private long lastStep;

	public GameTimerTask(RaceCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		long now = System.currentTimeMillis();
		// run is called far more often than frames. Calls less than 25 ms after the last frame
		// return at once, which caps it at 40 frames a second.
		if (now - lastFrame < FRAME_MS) {
			return;
		}
		lastFrame = now;
		boolean racing = RaceCanvas.currentState == RaceCanvas.STATE_GAME;
		// each countdown step, READY included, is shown a whole second from when the countdown starts
		if (!racing || !RaceCanvas.countdownActive) {
			lastStep = now;
		} else if (now - lastStep >= 1000) {
			lastStep = now;
			// The count goes up to 4, and the countdown ends one second after step 4 is reached.
			if (canvas.countdownStep < 4) {
				canvas.countdownStep++;
			} else {
				RaceCanvas.countdownActive = false;
			}
		}
		// paint shows the race only then; otherwise it shows the pause image and the race holds
		if (racing && (RaceCanvas.countdownActive || RaceCanvas.controlsVisible)) {
			canvas.updateRace();
			canvas.updateParticles();
		}
		// Engine sound and repaint run every frame, even when paused or in menus.
		canvas.updateEngineSound();
		canvas.refresh();
	}
}
