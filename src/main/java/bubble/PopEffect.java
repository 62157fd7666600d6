package bubble;

import animation.Animation;
import animation.TextureCache;
import java.util.Locale;

public class PopEffect extends f5.g_2 {
	public PopEffect(float x, float y, float scale) {
		super(String.format(Locale.getDefault(), "images/bubble_pop_%1$d.png", 1));
		super.setAnchorPoint(0.5f, 0.5f);
		super.setPosition(x, y);
		
		float duration = 0.3f;
		// Grows to 0.5 plus scale while the frames play, both over 0.3 seconds. Removal runs only
		// after both end.
		z4.l_2 scaleAction = z4.l_2.action(duration, 0.5f + scale);
		f5.a_2 popAction = createPopAnimation();
		super.runAction(
			z4.m_2.actions(
				z4.n_2.actions(z4.a_2.action(duration, popAction, false), scaleAction),
				y4.a_2.action(this, "onRemoveSelf")
			)
		);
	}
	
	private f5.a_2 createPopAnimation() {
		// The first frame's path doubles as the cache key, so the five frames are built once and
		// shared by later effects.
		final String animationKey = String.format(Locale.getDefault(), "images/bubble_pop_%1$d.png", 1);
		Animation animation = TextureCache.getInstance().get(animationKey);
		if(animation == null) {
			animation = Animation.createInstance(animationKey);
			for(int i = 0; i < 5; ++i) {
				animation.addFrame(String.format(Locale.getDefault(), "images/bubble_pop_%1$d.png", (i + 1)));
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
