/*
 * Ten-second countdown with a 70 percent warning, drawn large, with a digit label centred over the
 * radial bar that callers update through setGoalNumber.
 */
package bubble;

import graphics.LabelBuilder;
import nodes.Label;
import device.Device;

public class GoalNumberTimer extends CountdownTimer {
	private final Label goalLabel = LabelBuilder.label("0123456789", "images/number_goal_36_42.png", '.', 12, false);
	
	public GoalNumberTimer(TimerListener listener) {
		super("images/timer_bg_large.png", "images/timer_progress_large.png", 
				10.0f,			// duration = 10 seconds
				70.0f,			// warning threshold = 70 percent
				listener
			);
		
		goalLabel.setAnchorPoint(0.5f, 0.5f);
		// Shows 10 until setGoalNumber replaces it.
		goalLabel.setString(String.valueOf(10));
		goalLabel.setPosition(super.getContentSizeRef().width / 2.0f, super.getContentSizeRef().height / 2.0f);
		goalLabel.setScale(Device.getScaleRatio() * 0.8f);
		
		super.addChild(goalLabel);
	}
	
	public void setGoalNumber(int number) {
		goalLabel.setString(String.valueOf(number));
	}

}
