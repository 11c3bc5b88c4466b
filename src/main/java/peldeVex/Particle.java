package peldeVex;

/**
 * A dust streak: state -1 marks a free slot.
 */
public final class Particle {
	public int x;
	public int y;
	public int dx;
	public int dy;
	public int speed;
	public int color;
	public int state = -1;

	public final void spawn(int x, int y) {
		this.x = x;
		this.y = y;
		// Math.abs keeps speed between 2 and 5 whatever the sign of nextRandom.
		speed = 2 + Math.abs(RaceCanvas.nextRandom() % 4);
		dx = speed * 2;
		dy = speed * 2;
		color = 0xC8B496;
		state = 0;
	}
}
