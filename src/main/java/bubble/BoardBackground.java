package bubble;

import game.Device;
import layout.BoardLayout;

/**
 * Background and top strip row for the board. startBlink and stopBlink switch a two-frame blink of
 * both.
 */
public class BoardBackground extends f5.f_2 {
	private final float blinkInterval = 0.6f;
	private boolean blinking = false;
	private w4.c_2 blinkAction = null;
	private f5.g_2 backgroundSprite = null;
	private f5.h_2 normalFrame = null;
	private w4.c_2 topBlinkAction = null;
	private f5.f_2 topNode = null;
	private f5.f_2 blinkTopNode = null;
	
	private static class BlinkAction extends z4.b_2 {
		private final f5.f_2 stripNode;

		private BlinkAction(float duration, f5.f_2 stripNode) {
			super(duration, 1);
			this.stripNode = stripNode;
		}

		@Override
		public void update(float t) {
			// For t past the half of each unit, stripNode is hidden; before that it is shown,
			// always opposite to the other node.
			boolean visible = ((t % 1f) > 0.5f);
			a.setVisible(visible);
			stripNode.setVisible(visible == false);
		}

		@Override
		public z4.b_2 reverse() {
			return new BlinkAction(d, stripNode);
		}

		@Override
		public BlinkAction copy() {
			return new BlinkAction(d, stripNode);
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
		backgroundSprite = f5.g_2.sprite("images/bubble_board_bg.png");
		backgroundSprite.setAnchorPoint(0f, 0f);
		backgroundSprite.setScaleX(super.getContentSizeRef().a / backgroundSprite.getContentSizeRef().a);
		backgroundSprite.setScaleY(super.getContentSizeRef().b / backgroundSprite.getContentSizeRef().b);
		backgroundSprite.setPosition(0f, 0f);
		super.addChild(backgroundSprite);
		
		f5.a_2 blinkFrame = f5.a_2.animation("bubble_board_blink");
		blinkFrame.addFrame("images/bubble_board_bg.png");
		blinkFrame.addFrame("images/bubble_board_bg_2.png");
		blinkAction = w4.c_2.action(z4.a_2.action(blinkInterval, blinkFrame, true));

		// Captured before any blink runs, so stopBlink can put the first frame back.
		normalFrame = backgroundSprite.displayedFrame();
	}
	
	private void initTopStrips() {	
		// Used only to measure the strip width and height.
		f5.f_2 sprite = f5.g_2.sprite("images/bubble_board_top.png");
		float width = sprite.getContentSizeRef().a;
		int count = (int)(super.getContentSizeRef().a / width);
		// Adds one strip when the width is not an exact multiple, so the last partial gap is
		// covered. For example, a 480 width with 100-wide strips gives 4, then 5.
		if((Device.getGameWidth() % width) != 0f) ++count;
		blinkTopNode = f5.f_2.node();
		blinkTopNode.setContentSize(super.getContentSizeRef().a, sprite.getContentSizeRef().b);
		blinkTopNode.setAnchorPoint(0f, 1f);
		blinkTopNode.setPosition(0f, super.getContentSizeRef().b);
		// Hidden until the blink action shows it.
		blinkTopNode.setVisible(false);
		for(int i = 0; i < count; i++) {
			f5.g_2 lineNode = f5.g_2.sprite("images/bubble_board_top_2.png");
			lineNode.setAnchorPoint(0f, 0f);
			lineNode.setPosition(i * width, 0f);
			blinkTopNode.addChild(lineNode);
		}
		super.addChild(blinkTopNode);
		
		topNode = f5.f_2.node();
		topNode.setContentSize(super.getContentSizeRef().a, sprite.getContentSizeRef().b);
		topNode.setAnchorPoint(0f, 1f);
		topNode.setPosition(0f, super.getContentSizeRef().b);
		for(int i = 0; i < count; i++) {
			f5.g_2 lineNode = f5.g_2.sprite("images/bubble_board_top.png");
			lineNode.setAnchorPoint(0f, 0f);
			lineNode.setPosition(i * width, 0f);
			topNode.addChild(lineNode);
		}
		super.addChild(topNode);
		
		topBlinkAction = w4.c_2.action(new BlinkAction(blinkInterval, blinkTopNode));
	}
	
	public boolean isBlinking() {
		return blinking;
	}
	
	public void startBlink() {
		// The flag keeps the same action objects from being run twice.
		if(blinking == false) {
			blinking = true;
			backgroundSprite.runAction(blinkAction);
			topNode.runAction(topBlinkAction);
		}
	}
	
	public void stopBlink() {
		if(blinking) {
			backgroundSprite.stopAction(blinkAction);
			backgroundSprite.setDisplayFrame(normalFrame);
			topNode.stopAction(topBlinkAction);
			// The blink may stop mid-cycle with either row hidden, so both visibilities are reset.
			topNode.setVisible(true);
			blinkTopNode.setVisible(false);
			blinking = false;
		}
	}
}
