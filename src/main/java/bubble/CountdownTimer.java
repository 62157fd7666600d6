/*
 * Radial countdown drawn over a background sprite and advanced by per-frame updates once start()
 * schedules it. Each update adds the frame delta to elapsed, redraws the bar in percent of
 * duration, fires one warning at the threshold and stops with a timeout at 100 percent. A value
 * given to setElapsed is adopted as elapsed by the first update after start, stop or reset, which
 * lets a run resume part-way.
 */
package bubble;

import nodes.Sprite;
import event.MenuEventListener;
import nodes.ProgressBar;

public class CountdownTimer extends Sprite implements MenuEventListener {
	public interface TimerListener {
		public void onTimerWarning();
		public void onTimerWarningOff();
		public void onTimerTimeOut();
	}
	
	private final ProgressBar progressBar;
	private final TimerListener listener;
	
	private final float duration;
	/**
	 * Percent of duration, not seconds: BasicTimer's 90 over 90 seconds warns at 81 seconds.
	 */
	private final float warningThreshold;
	private float elapsed = 0.0f;
	private boolean resumePending = false;
	private float restoredElapsed = 0.0f;
	
	private boolean started = false;
	private boolean warningSent = false;
	
	public CountdownTimer(String backgroundImagePath, String progressBarPath, float duration, float warningThreshold, TimerListener listener) {
		super(backgroundImagePath);
		
		this.listener = listener;
		this.duration = duration;
		this.warningThreshold = warningThreshold;
		
		progressBar = ProgressBar.progress(progressBarPath);
		progressBar.setType(ProgressBar.TYPE_RADIAL);
		progressBar.setAnchorPoint(0.5f, 0.5f);
		progressBar.setPosition(super.getContentSizeRef().width / 2.0f, super.getContentSizeRef().height / 2.0f);
		progressBar.setPercentage(0.0f);
		
		super.addChild(progressBar);
	}
	
	/**
	 * Leaves restoredElapsed alone, so a value set before start() survives into the run.
	 */
	private void resetState() {
		elapsed = 0.0f;
		resumePending = true;
		warningSent = false;
	}
	
	private void updateProgress() {
		// calculate current percentage only if we have a dirty elapsed
		if (restoredElapsed > 0.0f) {
			final float percent = restoredElapsed * 100.0f / duration;
			progressBar.setPercentage(percent);
		}
		else {
			progressBar.setPercentage(0.0f);
		}
	}
	
	public float getElapsed() {
		return elapsed;
	}
	
	public boolean isStarted() {
		return started;
	}
	
	public void reset() {
		resetState();
		
		progressBar.setPercentage(0.0f);

		if (listener != null) {
			listener.onTimerWarningOff();
		}
	}

	public void resetPercentage() {
		progressBar.setPercentage(0.0f);
	}
	
	//
	// we use "dirty elapsed" or "restored elapsed"
	// so that we can recognize the elapsed was updated
	//
	public void setElapsed(float elapsedTime) {
		restoredElapsed = elapsedTime;
		updateProgress();
	}
	
	public void start() {
		resetState();
		updateProgress();
		
		started = true;
		
		super.schedule(this);
	}
	
	public void stop() {
		resetState();
		
		started = false;
		
		super.unschedule(this);
		super.stopAllActions();
	}

	@Override
	public void update(float delta) {
		// if the timer was resumed after the last close
		// we need to use restored elapsed to calculate start percentage
		if (resumePending) {
			resumePending = false;
			// This frame's delta is dropped; counting resumes from the restored value next frame.
			elapsed = restoredElapsed; 
			restoredElapsed = 0.0f;
			return;
		}
		
		elapsed += delta;
		
		final float percent = elapsed * 100.0f / duration;
		progressBar.setPercentage(percent);
		
		if (percent >= 100.0f) {
			// Stopping before the callback means a listener that restarts the timer keeps its new
			// schedule.
			stop();

			if (listener != null) {
				listener.onTimerTimeOut();
			}
		}
		else if (percent >= warningThreshold && !warningSent) {
			// Sent once per run; only resetState clears the flag.
			warningSent = true;
			
			if (listener != null) {
				listener.onTimerWarning();
			}
		}
	}

}
