/*
 * A game bubble that pairs a layered sprite with a Box2D circle body, where physics coordinates
 * are screen pixels divided by 32. The constructor builds child sprites by type and then calls
 * onDrop to create the body, either at once or after a short drop-in animation. Until onDrop has
 * run, body is null, so the velocity setters and destroy depend on it having run first. A germ
 * infection adds an animated overlay and a countdown label ticked once per second. When the count
 * reaches zero, a squid infection reports its position to the listener, and a shellfish infection
 * turns the bubble into a pearl before notifying the listener.
 */
package bubble;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import graphics.Animation;
import graphics.LabelBuilder;
import graphics.TextureCache;
import resources.ResourceMap;
import nodes.BaseAnimation;
import nodes.Label;
import nodes.Sprite;
import device.Device;
import types.Point;
import util.MathHelper;
import baseactions.RepeatForever;
import instant.CallFunc;
import instant.CallFuncN;
import intervalactions.Animate;
import intervalactions.MoveBy;
import intervalactions.ScaleAction;
import actions.Sequence;
import intervalactions.Spawn;

import java.util.Locale;

public class Bubble extends Sprite {
	private Body body = null;
	/**
	 * Base art for the bubble, chosen by type; onPearlScalingCompleted later swaps its frame to
	 * the pearl image.
	 */
	private final Sprite bubbleSprite;
	/**
	 * Highlighted variant, created only for numbered bubbles; types 2 and 3 leave it null, so
	 * every use checks for null.
	 */
	private Sprite selectedSprite = null;
	private Sprite effectSprite;
	/**
	 * Shown in place of bubbleSprite while the bubble is hidden through hide().
	 */
	private final Sprite blankSprite;
	private Sprite germSprite = null;
	private Label germTimerLabel = null;

	private World world;

	// 2: bomb, 3: pearl, anything above 1 is an item
	private int type;

	private int number;
	/**
	 * Final scale reached after the drop-in animation; it also scales diameter and radius.
	 */
	private final float targetScale;
	private BubbleListener listener = null;
	/**
	 * Collision size in pixels: the content width less a 2-dip margin, times targetScale.
	 */
	private final float diameter;
	private final float radius;
	private boolean destroyable = false;
	private boolean selected = false;
	private boolean lastTouched = false;
	/**
	 * Seconds left on the germ countdown, or -1 when no countdown runs.
	 */
	private int germInfectedTime = -1;
	// -1: none, 4: squid, 5: shellfish
	private int germInfectedType = -1;

	/**
	 * Convenience constructor that always plays the drop-in animation.
	 */
	public Bubble(World world, float x, float y, int type, int number, float targetScale) {
		this(world, x, y, type, number, targetScale, true);
	}

	/**
	 * For types other than 2 and 3, number selects the "bubble_N.png" and "bubble_N_on.png"
	 * images. All child sprites are added at z 1.
	 */
	public Bubble(World world, float x, float y, int type, int number, float targetScale, boolean animated) {
		super("images/bubble_empty.png");
		super.setAnchorPoint(0.5f, 0.5f);
		super.setPosition(x, y);

		this.world = world;
		this.type = type;
		this.number = number;
		this.targetScale = targetScale;
		this.diameter = (super.getContentSizeRef().width - Device.dipToPixel(2.0f)) * targetScale;
		this.radius = this.diameter / 2.0f;

		ResourceMap rm = ResourceMap.getInstance();
		switch (this.type) {
			case 2:
				this.bubbleSprite = Sprite.sprite(rm.get("bubble_bomb.png"));
				this.effectSprite = Sprite.sprite("images/bubble_effect.png");
				break;
			case 3:
				this.bubbleSprite = Sprite.sprite(rm.get("bubble_pearl.png"));
				this.effectSprite = Sprite.sprite("images/bubble_pearl_effect.png");
				break;
			default:
				this.bubbleSprite = Sprite.sprite(rm.get(String.format(Locale.US, "bubble_%1$d.png", this.number)));
				this.selectedSprite = Sprite.sprite(rm.get(String.format(Locale.US, "bubble_%1$d_on.png", this.number)));
				this.effectSprite = Sprite.sprite("images/bubble_effect.png");
				break;
		}
		this.bubbleSprite.setAnchorPoint(0.0f, 0.0f);
		this.bubbleSprite.setPosition(0.0f, 0.0f);

		super.addChild(this.bubbleSprite, 1);

		if (this.selectedSprite != null) {
			this.selectedSprite.setAnchorPoint(0.0f, 0.0f);
			this.selectedSprite.setPosition(0.0f, 0.0f);
			this.selectedSprite.setVisible(false);
			super.addChild(this.selectedSprite, 1);
		}

		this.blankSprite = Sprite.sprite("images/bubble_blank.png");
		this.blankSprite.setAnchorPoint(0.0f, 0.0f);
		this.blankSprite.setPosition(0.0f, 0.0f);
		this.blankSprite.setVisible(false);
		super.addChild(this.blankSprite, 1);

		this.effectSprite.setAnchorPoint(0.5f, 0.5f);
		this.effectSprite.setPosition(super.getContentSizeRef().width / 2, super.getContentSizeRef().height / 2);
		super.addChild(this.effectSprite, 1);

		if (animated) {
			// Over 0.5 s, the node falls by a third of its height while growing from 0.3 to
			// targetScale. Only after that sequence does onDrop give it a body.
			MoveBy moveAction = MoveBy.action(0.5f, Point.make(0, -(super.getContentSizeRef().height / 3.0f)));
			ScaleAction scaleAction = ScaleAction.action(0.5f, this.targetScale);
			CallFunc dropFun = CallFunc.action(this, "onDrop");

			super.setScale(0.3f);
			super.runAction(Sequence.actions(Spawn.actions(moveAction, scaleAction), dropFun));
		} else {
			// Without the animation, the body is created immediately at the given position.
			super.setScale(this.targetScale);
			this.onDrop();
		}
	}

	/**
	 * Removes the countdown and germ overlay and restores the dimmed highlight. It leaves
	 * germInfectedType as is, so callers reset it themselves.
	 */
	private void clearGermInfection() {
		super.unschedule("onGermInfectedScheduleTimer");
		super.removeChild(this.germTimerLabel, true);
		super.removeChild(this.germSprite, true);
		this.germInfectedTime = -1;
		this.germTimerLabel = null;
		this.germSprite = null;

		if (this.selectedSprite != null) {
			this.selectedSprite.setOpacity(255);
		}
	}

	/**
	 * Builds the two-frame animation on first use and caches it in TextureCache under its name, so
	 * later calls reuse it.
	 */
	private BaseAnimation loadGermShellfishAnimation() {
		Animation anim = TextureCache.getInstance().get("germ_shellfish");
		if (anim == null) {
			anim = Animation.createInstance("germ_shellfish");

			for (int i = 1; i <= 2; i++) {
				anim.addFrame(String.format(Locale.US, "images/germ_shellfish_%1$d.png", i));
			}
			TextureCache.getInstance().add(anim);
		}
		return anim;
	}

	private BaseAnimation loadGermSquidAnimation() {
		Animation anim = TextureCache.getInstance().get("germ_squid");
		if (anim == null) {
			anim = Animation.createInstance("germ_squid");

			for (int i = 1; i <= 2; i++) {
				anim.addFrame(String.format(Locale.US, "images/germ_squid_%1$d.png", i));
			}
			TextureCache.getInstance().add(anim);
		}
		return anim;
	}

	/**
	 * Needs a body from onDrop, since it passes body to World.destroyBody.
	 */
	public void destroy() {
		super.removeFromParentAndCleanup(true);

        this.world.destroyBody(this.body);
		this.world = null;
		this.body = null;
	}

	public Body getBody() {
		return this.body;
	}

	public float getDiameter() {
		return this.diameter;
	}

	public int getGermInfectedTimeCount() {
		return this.germInfectedTime;
	}

	public int getGermInfectedType() {
		return this.germInfectedType;
	}

	public int getNumber() {
		return this.number;
	}

	public float getRadius() {
		return this.radius;
	}

	public float getTargetScale() {
		return this.targetScale;
	}

	public int getType() {
		return this.type;
	}

	public void hide() {
		if (this.type != 3) {
			this.blankSprite.setVisible(true);

			this.bubbleSprite.setVisible(false);
			if (this.selected && this.selectedSprite != null) {
				this.selectedSprite.setVisible(false);
			}
		}
	}

	public boolean isDestroyable() {
		return this.destroyable;
	}

	/**
	 * Stays true after stopGermInfectedTimer, which leaves the type and overlay in place.
	 */
	public boolean isGermInfected() {
		return this.germInfectedType != -1;
	}

	public boolean isItem() {
		return this.type > 1;
	}

	public boolean isLastTouched() {
		return this.lastTouched;
	}

	/**
	 * Identifies this bubble by reference equality with its own Box2D body.
	 */
	public boolean isMe(Body body) {
		return (this.body == body);
	}

	public boolean isMe(Fixture fixture) {
		return (this.body == fixture.getBody());
	}

	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * Pearls (type 3) never count as touched. Squared distances avoid a square root: with radius
	 * 30, a tap offset by (20, 20) gives 800 < 900, so it is a hit.
	 */
	public boolean isTouched(Point target) {
		boolean touched = false;
		if (this.type != 3) {
			float distanceSQ = Point.ccpLengthSQ(Point.ccpSub(super.getPositionRef(), target));
			if (distanceSQ < this.radius * this.radius) {
				touched = true;
			}
		}
		return touched;
	}

	/**
	 * Turns the bubble into an unselectable, numberless pearl. A temporary pearl sprite grows from
	 * scale 0 to 1 over 0.2 s, and then onPearlScalingCompleted adopts its frame.
	 */
	public void onChangeToPearl() {
		if (this.germTimerLabel != null || this.germSprite != null) {
			this.clearGermInfection();
		}

		this.type = 3;
		this.destroyable = false;
		this.selected = false;
		super.removeChild(this.selectedSprite, true);
		super.removeChild(this.effectSprite, true);
		this.selectedSprite = null;
		this.effectSprite = null;
		this.number = 0;

		Sprite sprite = Sprite.sprite("images/bubble_pearl.png");
		sprite.setAnchorPoint(0.5f, 0.5f);
		sprite.setPosition(super.getContentSizeRef().width / 2, super.getContentSizeRef().height / 2);
		sprite.setScale(0.0f);
		sprite.runAction(Sequence.actions(
				ScaleAction.action(0.2f, 1.0f),
				CallFuncN.action(this, "onPearlScalingCompleted", sprite)));
		super.addChild(sprite, 1);
	}

	/**
	 * Converts the pixel position and radius to physics units by dividing by 32. A node at (320,
	 * 160) becomes a body at (10, 5).
	 */
	public void onDrop() {
		// physics units are screen pixels divided by 32
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(super.getPositionRef().x / 32.0f, super.getPositionRef().y / 32.0f);

		Shape shape = new CircleShape();
		shape.setRadius(this.radius / 32.0f);

		// Body creation and fixture attachment run under this instance's lock. The body stores
		// this bubble as user data, so contacts can map back to it.
		synchronized (this) {
			this.body = this.world.createBody(bodyDef);
			body.setUserData(this);

			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = shape;
			fixtureDef.density = 1f;
			fixtureDef.friction = 0.2f;
			fixtureDef.restitution = 0.3f;

			body.createFixture(fixtureDef);
		}
	}

	/**
	 * Runs every 1.0 s once setGermInfected schedules it. With the default count of 10, the label
	 * shows 9, 8, … down to 0 at the tenth tick, and then the infection resolves.
	 */
	public void onGermInfectedScheduleTimer(float d) {
		this.germInfectedTime--;
		this.germTimerLabel.setVisible(true);
		this.germTimerLabel.setString(String.valueOf(this.germInfectedTime));

		if (this.germInfectedTime <= 0) {
			// Clearing first nulls the label and overlay, so onChangeToPearl below does not clear
			// them a second time.
			this.clearGermInfection();
			if (this.germInfectedType == 4) {
				if (this.listener != null) {
					this.listener.onBubbleGermSquidAttack(super.getPositionRef().x, super.getPositionRef().y);
				}
			} else if (this.germInfectedType == 5) {
				this.onChangeToPearl();
				if (this.listener != null) {
					this.listener.onBubbleGermShellFishAttack(this);
				}
			}
			this.germInfectedType = -1;
		}
	}

	/**
	 * Called from the action sequence in onChangeToPearl, with the temporary sprite as data. Its
	 * frame is copied into bubbleSprite and the temporary sprite is discarded.
	 */
	public void onPearlScalingCompleted(Object sender, Object data) {
		effectSprite = Sprite.sprite("images/bubble_pearl_effect.png");
		effectSprite.setAnchorPoint(0.5f, 0.5f);
		effectSprite.setPosition(super.getContentSizeRef().width / 2, super.getContentSizeRef().height / 2);
		super.addChild(effectSprite, 1);

		Sprite currentSprite = (Sprite) data;
		this.bubbleSprite.setDisplayFrame(currentSprite.displayedFrame());
		super.removeChild(currentSprite, true);
	}

	/**
	 * Has no effect on items, because they have no highlighted sprite.
	 */
	public void select() {
		if (this.selectedSprite != null) {
			this.selected = true;
			this.selectedSprite.setVisible(true);
		}
	}

	public void setDestroyable() {
		this.destroyable = true;
	}

	public void setGermInfected(int germInfectedType, BubbleListener listener) {
		this.setGermInfected(germInfectedType, 10, listener);
	}

	/**
	 * A type of -1 only records that no infection exists. Any other type stores the listener,
	 * starts the countdown at timerCount and dims the highlight to opacity 150.
	 */
	public void setGermInfected(int germInfectedType, int timerCount, BubbleListener listener) {
		this.germInfectedType = germInfectedType;
		if (this.germInfectedType != -1) {
			this.listener = listener;
			this.germInfectedTime = timerCount;
			this.germTimerLabel = LabelBuilder.label("0123456789", "images/number_score_12_17.png", '.', 12, true);
			this.germTimerLabel.setString(String.valueOf(this.germInfectedTime));
			this.germTimerLabel.setAnchorPoint(0.5f, 0.5f);
			this.germTimerLabel.setPosition(super.getContentSizeRef().width / 2, super.getContentSizeRef().height / 2);

			if (this.selectedSprite != null) {
				this.selectedSprite.setOpacity(150);
			}

			if (this.germInfectedType == 4) {
				BaseAnimation anim = this.loadGermSquidAnimation();
                Animate animate = Animate.action(0.5f, anim, false);
                this.germSprite = Sprite.sprite("images/germ_squid_1.png");
                this.germSprite.runAction(RepeatForever.action(animate));
            } else if (this.germInfectedType == 5) {
				BaseAnimation anim = this.loadGermShellfishAnimation();
                Animate animate = Animate.action(0.5f, anim, false);
                this.germSprite = Sprite.sprite("images/germ_shellfish_1.png");
                this.germSprite.runAction(RepeatForever.action(animate));
            }

            // The germ overlay sits at z 0, under the timer label at z 1, and both are centred in
            // the bubble.
            this.germSprite.setAnchorPoint(0.5f, 0.5f);
            this.germSprite.setPosition(super.getContentSizeRef().width / 2, super.getContentSizeRef().height / 2);
            super.addChild(this.germSprite, 0);
            super.addChild(this.germTimerLabel, 1);
            super.schedule("onGermInfectedScheduleTimer", 1.0f);
        }
    }

	public void setLastTouched() {
		this.lastTouched = true;
	}

	public void setLinearVelocity(Vector2 speed) {
		this.body.setLinearVelocity(speed);
	}

    /**
     * Child rotations add to the parent's, so the negated angle keeps the effect, the timer digits
     * and the germ overlay upright while the body spins.
     */
    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);

		if (this.effectSprite != null) {
			this.effectSprite.setRotation(-rotation);
		}
		if (this.germTimerLabel != null) {
			this.germTimerLabel.setRotation(-rotation);
		}
		if (this.germSprite != null) {
			this.germSprite.setRotation(-rotation);
		}
	}

	/**
	 * Reverses hide(): the highlight reappears only if the bubble was selected before hiding.
	 */
	public void show() {
		if (this.type != 3) {
			this.blankSprite.setVisible(false);

			this.bubbleSprite.setVisible(true);
			if (this.selected && this.selectedSprite != null) {
				this.selectedSprite.setVisible(true);
			}
		}
	}

	/**
	 * Stops only the countdown. The germ overlay and germInfectedType remain, so the bubble still
	 * counts as infected.
	 */
	public void stopGermInfectedTimer() {
		if (this.germInfectedType != -1) {
			super.unschedule("onGermInfectedScheduleTimer");
			super.removeChild(this.germTimerLabel, true);
			this.germInfectedTime = -1;
			this.germTimerLabel = null;
		}
	}

	public void unselect() {
		if (this.selectedSprite != null) {
			this.selected = false;
			this.selectedSprite.setVisible(false);
		}
	}

	/**
	 * Aims the body at a pixel-space target, with speed in physics units per second. A target
	 * straight above gives an angle of π/2, so the velocity is about (0, speed).
	 */
	public void updateLinearVelocity(Point target, float speed) {
		double angle = Point.ccpToAngle(Point.ccpSub(target, super.getPositionRef()));

		float vx = speed * (float) MathHelper.cos(angle);
		float vy = speed * (float) MathHelper.sin(angle);

        Vector2 v = new Vector2(vx, vy);
        this.body.setLinearVelocity(v);
    }

    /**
     * Takes a physics-space position and multiplies it by 32 for the node. A body at (3.5, 2)
     * draws at (112, 64).
     */
    public void updatePosition(float ptmX, float ptmY) {
        super.setPosition(ptmX * 32.0f, ptmY * 32.0f);
    }

    /**
     * Callbacks fired by onGermInfectedScheduleTimer when a countdown reaches zero.
     */
    public interface BubbleListener {
        void onBubbleGermShellFishAttack(Bubble bubble);

        void onBubbleGermSquidAttack(float x, float y);
    }
}
