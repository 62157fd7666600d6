/*
 * Shows a one-shot pop at a given point: the sprite plays a five-frame animation while scaling to
 * 0.5 plus the given scale over 0.3 seconds, then removes itself from its parent. The frame
 * animation is built once and kept in the texture cache under the first frame's path, so later
 * pops reuse it.
 */
package bubble;

import graphics.Animation;
import graphics.TextureCache;
import java.util.Locale;

public class PopEffect extends nodes.Sprite {
	public PopEffect(float x, float y, float scale) {
		super(String.format(Locale.US, "images/bubble_pop_%1$d.png", 1));
		super.setAnchorPoint(0.5f, 0.5f);
		super.setPosition(x, y);
		
		float duration = 0.3f;
		// The target scale adds 0.5 to the argument; e.g. scale 1 grows the sprite to 1.5.
		intervalactions.ScaleAction scaleAction = intervalactions.ScaleAction.action(duration, 0.5f + scale);
		nodes.BaseAnimation popAction = createPopAnimation();
		super.runAction(
			actions.Sequence.actions(
				intervalactions.Spawn.actions(intervalactions.Animate.action(duration, popAction, false), scaleAction),
				instant.CallFunc.action(this, "onRemoveSelf")
			)
		);
	}
	
	private nodes.BaseAnimation createPopAnimation() {
		final String animationKey = String.format(Locale.US, "images/bubble_pop_%1$d.png", 1);
		Animation animation = TextureCache.getInstance().get(animationKey);
		if(animation == null) {
			animation = Animation.createInstance(animationKey);
			for(int i = 0; i < 5; ++i) {
				animation.addFrame(String.format(Locale.US, "images/bubble_pop_%1$d.png", (i + 1)));
			}
			TextureCache.getInstance().add(animation);
		}
		return animation;
	}
	
	// invoked by name from the sequence's call action
	@SuppressWarnings("unused")
	public void onRemoveSelf() {
		super.removeFromParentAndCleanup(true);
	}
}
