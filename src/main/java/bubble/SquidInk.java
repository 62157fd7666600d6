/*
 * Ink splash that appears at a board position pushed inward so it stays inside the board, plays a
 * short three-frame animation and removes itself after a delay.
 */
package bubble;

import graphics.Animation;
import graphics.TextureCache;
import nodes.BaseAnimation;
import nodes.Sprite;
import layout.BoardLayout;
import instant.CallFunc;
import intervalactions.Animate;
import actions.DelayTime;
import intervalactions.Pause;
import actions.Sequence;

public class SquidInk extends Sprite {
	
	public SquidInk(float x, float y) {
		super("images/germ_squid_ink_1.png");
		
		super.setAnchorPoint(0.5f, 0.5f);
		super.setScale(2.6f);
		
		// Half the unscaled image size serves as the margin kept from each board edge.
		final float inkRadiusW = super.getContentSizeRef().width / 2.0f;
		final float inkRadiusH = super.getContentSizeRef().height / 2.0f;
		
		final BoardLayout boardLayout = BoardLayout.getInstance();
		
		// adjust position
		if (x < inkRadiusW) {
			// For example, x = 0 moves to inkRadiusW, so the splash centre sits one half-width in
			// from the left edge.
			x = inkRadiusW;
		}
		else if (x > boardLayout.getBoardWidth() - inkRadiusW) {
			x = boardLayout.getBoardWidth() - inkRadiusW;
		}
		
		if (y < inkRadiusH) {
			y = inkRadiusH;
		}
		else if (y > boardLayout.getBoardHeight() - inkRadiusH) {
			y = boardLayout.getBoardHeight() - inkRadiusH;
		}
		
		super.setPosition(x, y);
		
		// run actions
		super.runAction(
			Sequence.actions(
					DelayTime.action(5.0f), 
					Pause.action(0.3f),
					CallFunc.action(this, "onRemoveSelf")
				)
			);
		super.runAction(Animate.action(0.3f, buildInkAnimation(), false));
	}
	
	private BaseAnimation buildInkAnimation() {
		Animation anim = TextureCache.getInstance().get("germ_squid_ink");
		if (anim == null) {
			anim = Animation.createInstance("germ_squid_ink");
			anim.addFrame("images/germ_squid_ink_1.png");
			anim.addFrame("images/germ_squid_ink_2.png");
			anim.addFrame("images/germ_squid_ink_3.png");
			TextureCache.getInstance().add(anim);
		}
		
		return anim;
	}
	
	public void onRemoveSelf() {
		super.removeFromParentAndCleanup(true);
	}

}
