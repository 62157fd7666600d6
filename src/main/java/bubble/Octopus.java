/*
 * Octopus character near the top of the game area whose vertical bar fills toward 100 percent and,
 * each time it fills, asks the listener to create bubbles. Its sprite runs an endless chain of
 * randomly picked idle, wink or pause sequences, each ending in onAnimationCompleted, which picks
 * the next one; angry() interrupts that chain and rejoins it afterwards. appear() slides the node
 * down into view and reports completion to the listener. Bubble timing starts with
 * startOneShotSchedule or startSchedule and ends with stopSchedule.
 */
package bubble;

import graphics.Animation;
import graphics.TextureCache;
import node.Node;
import nodes.Sprite;
import device.Device;
import types.Geometry;
import types.Point;
import util.MathHelper;
import nodes.ProgressBar;
import baseactions.RepeatForever;
import instant.CallFunc;
import intervalactions.Animate;
import actions.DelayTime;
import intervalactions.MoveTo;
import intervalactions.ProgressTo;
import actions.Sequence;

public class Octopus extends Node {
	private final ProgressBar progressBar;
	private final Sprite octopusSprite;
    private Animate idleAction = null;
    private Animate wink1Action = null;
    private Animate wink2Action = null;
    /**
     * Sequence currently running on the sprite, kept so angry() can stop it.
     */
    private Sequence currentAction = null;
    private Sequence angryAction = null;
    
    private final OctopusListener listener;
    
    public interface OctopusListener {
    	public void onOctopusCreateBubbles();
    	public void onOctopusAppearCompleted();
    }
    
    /**
     * Seconds for the bar to go from empty to full; 5.5 above a device density of 1.5, 6.5 below
     * it, 6.0 at exactly 1.5.
     */
    private float bubbleInterval = 6.0f;
    /**
     * Set while the repeating fill is running, so startSchedule never starts a second one.
     */
    private boolean scheduled = false;

	public Octopus(OctopusListener listener) {
		super();
		
		if (Device.getDeviceDensity() > 1.5f) {
			bubbleInterval = 5.5f;
		}
		else if (Device.getDeviceDensity() < 1.5f) {
			bubbleInterval = 6.5f;
		}

		progressBar = ProgressBar.progress("images/octopus_progress.png");
		progressBar.setType(ProgressBar.TYPE_VERTICAL);
		progressBar.setAnchorPoint(0.0f, 0.0f);
		progressBar.setPosition(0.0f, 0.0f);
		progressBar.setPercentage(0.0f);

		octopusSprite = Sprite.sprite("images/octopus_1.png");
		octopusSprite.setAnchorPoint(0.0f, 0.0f);
		octopusSprite.setPosition(0.0f, 0.0f);
		
		// Anchored at its top centre and placed its own height above the screen top, so it starts
		// fully out of view until appear() moves it down.
		super.setAnchorPoint(0.5f, 1.0f);
		// Content size matches the sprite, so the bounding box used by isTouched covers the
		// octopus image.
		super.setContentSize(octopusSprite.getContentSizeRef().width, octopusSprite.getContentSizeRef().height);
		super.setPosition(Device.getGameHalfWidth(), Device.getDeviceHeight() + super.getContentSizeRef().height);
		super.setVisible(false);
		
		// The actions must exist before pickAnimation runs below, as it wraps them into sequences.
		buildIdleAction();
		buildWink1Action();
		buildWink2Action();
		buildAngryAction();
		super.addChild(progressBar);
		super.addChild(octopusSprite);
		
		octopusSprite.runAction(pickAnimation(false));
		
		this.listener = listener;
	}
	
	/**
	 * Cases 0 to 5 pick idle, wink1 or wink2 in pairs; any other value falls to default, which
	 * plays idle after an angry burst and otherwise waits 1.5 seconds.
	 */
	private Sequence pickAnimation(boolean isAngry) {
		final int rnd = MathHelper.random(0, 8);
		switch (rnd) {
		case 0:
		case 3:
			// onAnimationCompleted is looked up by name and runs the next pick, keeping the loop
			// going.
			currentAction = Sequence.actions(idleAction, CallFunc.action(this, "onAnimationCompleted"));
			break;
		case 1:
		case 4:
			currentAction = Sequence.actions(wink1Action, CallFunc.action(this, "onAnimationCompleted"));
			break;
		case 2:
		case 5:
			currentAction = Sequence.actions(wink2Action, CallFunc.action(this, "onAnimationCompleted"));
			break;
		default:
			if (isAngry) {
				currentAction = Sequence.actions(idleAction, CallFunc.action(this, "onAnimationCompleted"));
			}
			else {
				currentAction = Sequence.actions(DelayTime.action(1.5f), CallFunc.action(this, "onAnimationCompleted"));
			}
			break;
		}
		
		return currentAction;
	}
	
	private void buildAngryAction() {
		Animation anim = TextureCache.getInstance().get("anim_octopus_angry");
		if (anim == null) {
			anim = Animation.createInstance("anim_octopus_angry");
			anim.addFrame("images/octopus_angry_1.png");
			anim.addFrame("images/octopus_angry_2.png");
			anim.addFrame("images/octopus_angry_1.png");
			TextureCache.getInstance().add(anim);
		}
	
		angryAction = Sequence.actions(
				Animate.action(0.5f, anim, false), 
				CallFunc.action(this, "onAngryAnimationCompleted")
			);
	}
	
	private void buildIdleAction() {
		Animation anim = TextureCache.getInstance().get("anim_octopus");
		if (anim == null) {
			anim = Animation.createInstance("anim_octopus");
			anim.addFrame("images/octopus_1.png");
			anim.addFrame("images/octopus_2.png");
			anim.addFrame("images/octopus_1.png");
			anim.addFrame("images/octopus_2.png");
			TextureCache.getInstance().add(anim);
		}
	
		idleAction = Animate.action(0.5f, anim, false);
	}
	
	private void buildWink1Action() {
		Animation anim = TextureCache.getInstance().get("anim_octopus_wink1");
		if (anim == null) {
			anim = Animation.createInstance("anim_octopus_wink1");
			anim.addFrame("images/octopus_1.png");
			anim.addFrame("images/octopus_3.png");
			anim.addFrame("images/octopus_4.png");
			anim.addFrame("images/octopus_3.png");
			anim.addFrame("images/octopus_1.png");
			TextureCache.getInstance().add(anim);
		}
	
		wink1Action = Animate.action(0.5f, anim, false);
	}

	private void buildWink2Action() {
		Animation anim = TextureCache.getInstance().get("anim_octopus_wink2");
		if (anim == null) {
			anim = Animation.createInstance("anim_octopus_wink2");
			anim.addFrame("images/octopus_1.png");
			anim.addFrame("images/octopus_5.png");
			anim.addFrame("images/octopus_6.png");
			anim.addFrame("images/octopus_5.png");
			anim.addFrame("images/octopus_1.png");
			TextureCache.getInstance().add(anim);
		}
	
		wink2Action = Animate.action(0.5f, anim, false);
	}
	
	// run "angry" animation
	public void angry() {
		if (currentAction != null) {
			octopusSprite.stopAction(currentAction);
		}
		
		// Stopping first restarts the angry animation from its first frame when angry() is called
		// again while it plays.
		octopusSprite.stopAction(angryAction);
		octopusSprite.runAction(angryAction);
	}
	
	public void appear() {
		// Slides over 0.3 seconds until the top edge sits at the game height.
		final MoveTo moveTo = MoveTo.action(0.3f, Point.make(Device.getGameHalfWidth(), Device.getGameHeight()));
		final CallFunc callFunc = CallFunc.action(this, "onAppearCompleted");
		
		super.setVisible(true);
		super.runAction(Sequence.actions(moveTo, callFunc));
	}
	
	public float getPercentage() {
		return progressBar.getPercentage();
	}
	
	public boolean isTouched(Point touchPoint) {
		return Geometry.containsPoint(super.getBoundingBox(), touchPoint);
	}
	
	public void onAngryAnimationCompleted() {
		octopusSprite.runAction(pickAnimation(true));
	}
	
	public void onAnimationCompleted() {
		octopusSprite.runAction(pickAnimation(false));
	}
	
	public void onAppearCompleted() {
		if (listener != null) {
			listener.onOctopusAppearCompleted();
		}		
	}
	
	public void onCreateBubbles() {
		if (listener != null) {
			listener.onOctopusCreateBubbles();
		}
	}
	
	public void setPercentage(float percent) {
		progressBar.setPercentage(percent);
	}
	
	public void startOneShotSchedule() {
		// Fills only the remaining part of the interval: at 40 percent with a 6-second interval
		// the bar reaches 100 in 6 * 60 / 100 = 3.6 seconds, then bubbles are created and the
		// repeating cycle takes over.
		final float currentPercent = progressBar.getPercentage();
		
		Sequence sequence = Sequence.actions(
				ProgressTo.action(bubbleInterval * (100.0f - currentPercent) / 100.0f, 100.0f),
				CallFunc.action(this, "onCreateBubbles"),
				CallFunc.action(this, "startSchedule")
			);
		progressBar.runAction(sequence);
	}
	
	public void startSchedule() {
		if (!scheduled) {
			scheduled = true;
			RepeatForever repeat = RepeatForever.action(Sequence.actions(ProgressTo.action(bubbleInterval, 100.0f), CallFunc.action(this, "onCreateBubbles")));
			// Each cycle starts from an empty bar, so every bubble wave is a full interval apart.
			progressBar.setPercentage(0.0f);
			progressBar.runAction(repeat);
		}
	}
	
	public void stopSchedule() {
		// Also stops the one-shot run, which leaves the flag unset.
		progressBar.stopAllActions();
		progressBar.setPercentage(0.0f);
		scheduled = false;
	}

}
