/*
 * Draws the board's backdrop: a background sprite stretched to the board rectangle, and a row of
 * top tiles with a second, hidden row of alternate tiles at the same spot. startBlink runs a
 * repeating two-frame animation on the background and a repeating action that swaps which top row
 * is visible. stopBlink stops both and restores the resting frame and the normal row. The blinking
 * flag keeps either action from being started twice or stopped while idle.
 */
package bubble;

import layout.BoardLayout;

public class BoardBackground extends node.Node {
	private final float blinkInterval = 0.6f;
	private boolean blinking = false;
	private baseactions.RepeatForever blinkAction = null;
	private nodes.Sprite backgroundSprite = null;
	private nodes.SpriteFrame normalFrame = null;
	private baseactions.RepeatForever topBlinkAction = null;
	private node.Node topNode = null;
	private node.Node blinkTopNode = null;
	
	/**
	 * Shows the owning node and the alternate strip row in opposite phases: for progress t, the
	 * target is hidden and the strip shown while t % 1 is at most 0.5, then they swap. For
	 * example, t = 0.3 shows the strip and t = 0.7 shows the target.
	 */
	private static class BlinkAction extends intervalactions.Blink {
		private final node.Node stripNode;

		private BlinkAction(float duration, node.Node stripNode) {
			super(duration, 1);
			this.stripNode = stripNode;
		}

		@Override
		public void update(float t) {
			boolean visible = ((t % 1f) > 0.5f);
			target.setVisible(visible);
			stripNode.setVisible(visible == false);
		}

		@Override
		public intervalactions.Blink reverse() {
			return new BlinkAction(duration, stripNode);
		}

		@Override
		public BlinkAction copy() {
			return new BlinkAction(duration, stripNode);
		}
	}

	public BoardBackground() {
		super();
		
		BoardLayout boardLayout = BoardLayout.getInstance();
		super.setAnchorPoint(0f, 0f);
		super.setContentSize(boardLayout.getBoardWidth(), boardLayout.getBoardHeight());
		super.setPosition(boardLayout.getBoardLeftOffset(), boardLayout.getBoardBottomOffset());

		initBackground();
		initTopStrips();
	}

	private void initBackground() {
		backgroundSprite = nodes.Sprite.sprite("images/bubble_board_bg.png");
		backgroundSprite.setAnchorPoint(0f, 0f);
		// Stretches the texture to fill the board; e.g. a 480-wide board over a 240-wide image
		// gives scaleX 2.
		backgroundSprite.setScaleX(super.getContentSizeRef().width / backgroundSprite.getContentSizeRef().width);
		backgroundSprite.setScaleY(super.getContentSizeRef().height / backgroundSprite.getContentSizeRef().height);
		backgroundSprite.setPosition(0f, 0f);
		super.addChild(backgroundSprite);
		
		nodes.BaseAnimation blinkFrame = nodes.BaseAnimation.animation("bubble_board_blink");
		blinkFrame.addFrame("images/bubble_board_bg.png");
		blinkFrame.addFrame("images/bubble_board_bg_2.png");
		blinkAction = baseactions.RepeatForever.action(intervalactions.Animate.action(blinkInterval, blinkFrame, true));

		// Kept so stopBlink can put the resting frame back, since stopping the animation leaves
		// whichever frame was last shown.
		normalFrame = backgroundSprite.displayedFrame();
	}
	
	private void initTopStrips() {	
		// This sprite is only measured for tile size and is never added to the tree.
		node.Node sprite = nodes.Sprite.sprite("images/bubble_board_top.png");
		float width = sprite.getContentSizeRef().width;
		// Tile count is the board width divided by the tile width, rounded up: 500 / 64 gives 7
		// with a remainder, so 8 tiles, and the last one runs past the right edge.
		int count = (int)(super.getContentSizeRef().width / width);
		if((super.getContentSizeRef().width % width) != 0f) ++count;
		blinkTopNode = node.Node.node();
		blinkTopNode.setContentSize(super.getContentSizeRef().width, sprite.getContentSizeRef().height);
		blinkTopNode.setAnchorPoint(0f, 1f);
		blinkTopNode.setPosition(0f, super.getContentSizeRef().height);
		blinkTopNode.setVisible(false);
		for(int i = 0; i < count; i++) {
			nodes.Sprite lineNode = nodes.Sprite.sprite("images/bubble_board_top_2.png");
			lineNode.setAnchorPoint(0f, 0f);
			lineNode.setPosition(i * width, 0f);
			blinkTopNode.addChild(lineNode);
		}
		super.addChild(blinkTopNode);
		
		topNode = node.Node.node();
		topNode.setContentSize(super.getContentSizeRef().width, sprite.getContentSizeRef().height);
		topNode.setAnchorPoint(0f, 1f);
		topNode.setPosition(0f, super.getContentSizeRef().height);
		for(int i = 0; i < count; i++) {
			nodes.Sprite lineNode = nodes.Sprite.sprite("images/bubble_board_top.png");
			lineNode.setAnchorPoint(0f, 0f);
			lineNode.setPosition(i * width, 0f);
			topNode.addChild(lineNode);
		}
		super.addChild(topNode);
		
		topBlinkAction = baseactions.RepeatForever.action(new BlinkAction(blinkInterval, blinkTopNode));
	}
	
	public boolean isBlinking() {
		return blinking;
	}
	
	public void startBlink() {
		if(blinking == false) {
			blinking = true;
			backgroundSprite.runAction(blinkAction);
			topNode.runAction(topBlinkAction);
		}
	}
	
	public void stopBlink() {
		// Visibility is reset by hand because the blink action can be stopped mid-phase, which
		// would leave either row hidden.
		if(blinking) {
			backgroundSprite.stopAction(blinkAction);
			backgroundSprite.setDisplayFrame(normalFrame);
			topNode.stopAction(topBlinkAction);
			topNode.setVisible(true);
			blinkTopNode.setVisible(false);
			blinking = false;
		}
	}
}
