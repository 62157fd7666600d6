/*
 * Hidden sprite that, when shown, plays a six-frame goal marker animation several times and then
 * hides itself again. The frame animation is built once and cached in TextureCache by name, and
 * the same Sequence object is rerun on every show() and stopped by hide().
 */
package bubble;

import graphics.Animation;
import graphics.TextureCache;
import nodes.Sprite;
import java.util.Locale;
import instant.CallFunc;
import intervalactions.Animate;
import actions.Repeat;
import actions.Sequence;

public class GoalNumberMarker extends Sprite {
	private final Sequence markerAction;
	
	public GoalNumberMarker(int gameMode) {
		super("images/goal_number_marker_1.png");
		super.setVisible(false);
		
		// Reuses the cached animation so later markers skip rebuilding it.
		Animation anim = TextureCache.getInstance().get("anim_goal_number_marker");
		if (anim == null) {
			anim = Animation.createInstance("anim_goal_number_marker");
			for (int i = 1; i <= 6; i++) {
				anim.addFrame(String.format(Locale.US, "images/goal_number_marker_%1$d.png", i));
			}
			TextureCache.getInstance().add(anim);
		}
		
		final Animate markerAnimation = Animate.action(0.6f, anim, true);
		// Mode 3 (random) repeats the animation twice and any other mode five times; then
		// onCompleted hides the marker.
		markerAction = Sequence.actions(
					Repeat.action(markerAnimation, (gameMode == 3) ? 2 : 5),
					CallFunc.action(this, "onCompleted")
				);
	}
	
	public void hide() {
		super.stopAction(markerAction);
		super.setVisible(false);
	}
	
	public void onCompleted() {
		super.setVisible(false);
	}
	
	public void show() {
		super.setVisible(true);
		super.runAction(markerAction);
	}
}
