package gui.graphics;

import java.awt.Image;
import java.util.ArrayList;

/**
 * A looping sequence of images, each shown for its own duration
 */
public class Animation {

	private ArrayList<Image> frames = new ArrayList<Image>();
	private ArrayList<Long> endTimes = new ArrayList<Long>(); // end of each frame since the start of the loop
	private long totalDuration;
	private long animTime;
	private int currentFrame;

	public void addFrame(Image image, long duration) {
		totalDuration += duration;
		frames.add(image);
		endTimes.add(totalDuration);
	}

	/**
	 * goes back to the first frame
	 */
	public void start() {
		animTime = 0;
		currentFrame = 0;
	}

	/**
	 * goes on through the frames by the elapsed time, looping at the end
	 */
	public void update(long elapsedTime) {
		if (frames.size() > 1) {
			animTime += elapsedTime;
			if (animTime >= totalDuration) {
				animTime %= totalDuration;
				currentFrame = 0;
			}
			while (animTime >= endTimes.get(currentFrame)) {
				currentFrame++;
			}
		}
	}

	public Image getImage() {
		return frames.get(currentFrame);
	}
}
