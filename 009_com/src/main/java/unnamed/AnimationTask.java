/*
 * Timer task that advances an AnimatedSprite2 one frame per run, then stops it playing and cancels
 * itself.
 */
package unnamed;

import java.util.TimerTask;

public final class AnimationTask extends TimerTask
{
	private int frame;
	private AnimatedSprite2 animation;
	
	public AnimationTask(AnimatedSprite2 animation)
	{
		this.animation = animation;
		frame = 0;
	}

	public final void run()
	{
		// With four frames, runs one to three advance and run four stops.
		if(frame < animation.getFrameCount() - 1)
			animation.nextFrame();
		else if(frame == animation.getFrameCount() -1)
		{
			animation.setPlaying(false);
			this.cancel();
		}
		
		frame++;
	}
}
