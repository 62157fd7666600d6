/*
 * Holds a board's bubbles as its children and runs the number-matching play on them. createBubbles
 * drops a row of numbered bubbles from the top, sometimes with a germ-infected bubble or an extra
 * bubble of type 2 or 3. Touches select bubbles until their numbers sum to the goal; then the
 * selected ones and certain neighbors are marked destroyable. Neighbors are found through the
 * Box2D world's contact list, read while holding the world's lock. Every child is cast to Bubble,
 * so nothing else may be added to this node, and counters and live bubbles round-trip through
 * serialize and deserialize.
 */
package bubble;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import device.Device;
import layout.BoardLayout;
import types.Point;
import util.MathHelper;

public class BubbleBoard extends node.Node implements Bubble.BubbleListener {
	private float bubbleScale;
	private float bubbleTopY = 0f;
	private int bubbleCreationCount = 0;
	private int maxBubbleCount = 0;
	private final int zOrder;
	private boolean creating = false;
	private int thresholdCount = 0;
	private final World world;
	private int goalNumber = 0;
	/**
	 * Counts createBubbles calls; every 4th call adds one extra type 2 or 3 bubble.
	 */
	private int rowCounter = 0;
	/**
	 * Counts createBubbles calls; every 5th call infects one bubble of the new row.
	 */
	private int createCounter = 0;
	/**
	 * -1 means no combo yet, so the first goal match raises it to 0; unselecting resets it to -1.
	 */
	private int comboCount = -1;
	
	public BubbleBoard(World world, float bubbleScale, int zOrder) {
		super();
		
		BoardLayout boardLayout = BoardLayout.getInstance();
		super.setContentSize(boardLayout.getBoardWidth(), boardLayout.getBoardHeight());
		super.setAnchorPoint(0f, 0f);
		super.setPosition(boardLayout.getBoardLeftOffset(), boardLayout.getBoardBottomOffset());
		
		this.world = world;
		this.bubbleScale = bubbleScale;
		this.zOrder = zOrder;
		
		calculateLayout();
	}

	/**
	 * True only for a bubble already marked destroyable that is not of type 3, so a type 3 bubble
	 * never spreads destruction.
	 */
	private boolean hasDestroyableBubble(Fixture fixture) {
		boolean ret = false;
		if(fixture != null) {
			Object userData = fixture.getBody().getUserData();
			if(userData instanceof Bubble) {
				Bubble bubble = (Bubble)userData;
				if(bubble.isDestroyable() && bubble.getType() != 3) {
					ret = true;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Walks every contact in the world, and for each one that involves the given bubble, hands the
	 * fixture on the other side to changeToPearl.
	 */
	private void changeNeighborsToPearl(Bubble bubble) {
		Fixture fixture;		
		synchronized(world) {
			if(world.getContactCount() > 0) {
				Array<Contact> contacts = world.getContactList();
				if(contacts != null) {
					for(Contact contact : contacts) {
						if(contact != null) {
							Fixture fixtureA = contact.getFixtureA();
							Fixture fixtureB = contact.getFixtureB();
							if(bubble.isMe(fixtureA)) {
								fixture = fixtureB;
							} else if(bubble.isMe(fixtureB)) {
								fixture = fixtureA;
							} else {
								continue;
							}
							changeToPearl(fixture);
						}
					}
				}
			}
		}
	}
	
	private void changeToPearl(Fixture fixture) {
		if(fixture != null) {
			Object userData = fixture.getBody().getUserData();
			if(userData instanceof Bubble) {
				Bubble bubble = (Bubble)userData;
				if(bubble.isDestroyable() == false && bubble.getType() != 3) {
					bubble.onChangeToPearl();
				}
			}
		}
	}
	
	/**
	 * Makes a single pass over all contacts: where one side is a destroyable bubble not of type 3,
	 * the other side is marked destroyable if it is type 3. Bubbles marked here are type 3, which
	 * hasDestroyableBubble rejects, so the effect does not chain further.
	 */
	private void destroyNeighborsOfDestroyable() {
		Fixture fixture;		
		synchronized(world) {
			if(world.getContactCount() > 0) {
				Array<Contact> contacts = world.getContactList();
				if(contacts != null) {
					for(Contact contact : contacts) {
						if(contact != null) {
							Fixture fixtureA = contact.getFixtureA();
							Fixture fixtureB = contact.getFixtureB();
							if(hasDestroyableBubble(fixtureA)) {
								fixture = fixtureB;
							} else if(hasDestroyableBubble(fixtureB)) {
								fixture = fixtureA;
							} else {
								continue;
							}
							destroyType3Bubble(fixture);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Marks any bubble, of any type, destroyable; used on every contact neighbor of a touched type
	 * 2 bubble.
	 */
	private void destroyBubble(Fixture fixture) {
		if(fixture != null) {
			Object userData = fixture.getBody().getUserData();
			if(userData instanceof Bubble) {
				Bubble bubble = (Bubble)userData;
				if(bubble.isDestroyable() == false) {
					bubble.setDestroyable();
				}
			}
		}		
	}
	
	private void destroyNeighbors(Bubble bubble) {
		Fixture fixture;		
		synchronized(world) {
			if(world.getContactCount() > 0) {
				Array<Contact> contacts = world.getContactList();
				if(contacts != null) {
					for(Contact contact : contacts) {
						if(contact != null) {
							Fixture fixtureA = contact.getFixtureA();
							Fixture fixtureB = contact.getFixtureB();
							if(bubble.isMe(fixtureA)) {
								fixture = fixtureB;
							} else if(bubble.isMe(fixtureB)) {
								fixture = fixtureA;
							} else {
								continue;
							}
							destroyBubble(fixture);
						}
					}
				}
			}
		}
	}
	
	private void destroyType3Bubble(Fixture fixture) {
		if(fixture != null) {
			Object userData = fixture.getBody().getUserData();
			if(userData instanceof Bubble) {
				Bubble bubble = (Bubble)userData;
				if(bubble.getType() == 3 && bubble.isDestroyable() == false) {
					bubble.setDestroyable();
				}
			}
		}
	}
	
	private void destroySelectedBubbles() {
		if(getChildren() != null) {
			for(int i = 0; i < getChildren().size(); i++) {
				Bubble bubble = (Bubble)getChildren().get(i);
				if(bubble != null && bubble.isDestroyable() == false) {
					if(bubble.isSelected()) {
						bubble.setDestroyable();
					}
				}
			}
		}
	}
	
	private void calculateLayout() {
		BoardLayout boardLayout = BoardLayout.getInstance();
		
		// A throwaway bubble built without a world, used only to read the diameter at the current
		// scale.
		Bubble bubble = new Bubble(null, 0f, 0f, 1, 1, bubbleScale);
		float diameter = bubble.getDiameter();
		// Bubbles per new row, truncated: a 480-wide board with diameter 64 gives 7.
		bubbleCreationCount = (int)(boardLayout.getBoardWidth() / diameter);
		bubbleTopY = boardLayout.getBoardTopOffset();

		int horzCount = MathHelper.round(boardLayout.getBoardWidth() / diameter);
		int vertCount = MathHelper.round(boardLayout.getBoardHeight() / diameter);
		maxBubbleCount = horzCount * vertCount;
		// The threshold is two rows below capacity; e.g. capacity 80 with 7 per row gives 66.
		thresholdCount = maxBubbleCount - (bubbleCreationCount * 2);
	}

	public void createBubbles() {
		// The creating flag makes a call that arrives while a row is being built return without
		// spawning.
		if(creating) return;
		
		creating = true;
		int germIndex = -1;
		// On every 5th call the counter resets and one index of the row, picked by random(0, count
		// - 1), gets germ type 4 or 5. On calls 1 to 4 germIndex stays -1, so no bubble matches.
		if(++createCounter >= 5) {
			createCounter = 0;
			germIndex = MathHelper.random(0, bubbleCreationCount - 1);
		}
		for(int i = 0; i < bubbleCreationCount; i++) {
			int r = MathHelper.random(1, 9);
			// Each bubble starts at half the game width offset by random(-2, 2), at the board's
			// top offset, as type 1 with a number from random(1, 9).
			Bubble bubble = new Bubble(world, Device.getGameHalfWidth() + MathHelper.random(-2, 2), bubbleTopY, 1, r, bubbleScale);
			if(germIndex == i) {
				int germType = (MathHelper.random(1, 2) == 1) ? 4 : 5;
				bubble.setGermInfected(germType, this);
			}
			super.addChild(bubble);
		}
		
		// 3 or 2 타입 생성
		if(++rowCounter >= 4) {
			rowCounter = 0;
			int type = (MathHelper.random(1, 2) == 1) ? 3 : 2;
			Bubble bubble = new Bubble(
				world,
				Device.getGameHalfWidth() + MathHelper.random(-2, 2),
				bubbleTopY,
				type,
				0,
				bubbleScale
			);
			super.addChild(bubble);
		}
		creating = false;
	}
	
	public void createBubblesOnly() {
		// Spawns one plain row without touching rowCounter or createCounter, so no germ or extra
		// bubble is added.
		for(int i = 0; i < bubbleCreationCount; i++) {
			int r = MathHelper.random(1, 9);
			Bubble bubble = new Bubble(world, Device.getGameHalfWidth() + MathHelper.random(-2, 2), bubbleTopY, 1, r, bubbleScale);
			super.addChild(bubble);
		}
	}

	/**
	 * Reads fields in exactly the order serialize writes them; a change to one must be mirrored in
	 * the other.
	 */
	public void deserialize(ObjectInputStream is) throws IOException {
		goalNumber = is.readInt();
		rowCounter = is.readInt();
		createCounter = is.readInt();
		comboCount = is.readInt();
		float bScale = is.readFloat();
		// Layout depends on the scale, so a saved scale that differs from the current one
		// recomputes row size and capacity before the bubbles are rebuilt.
		if(bScale != bubbleScale) {
			bubbleScale = bScale;
			calculateLayout();
		}
		int count = is.readInt();
		for(int i = 0; i < count; i++) {
			int type = is.readInt();
			int number = is.readInt();
			boolean selected = is.readBoolean();
			float targetScale = is.readFloat();
			float x = is.readFloat();
			float y = is.readFloat();
			int germInfectedType = is.readInt();
			int germInfectedTime = is.readInt();
			Bubble bubble = new Bubble(world, x, y, type, number, targetScale, false);
			// A germ time of -1 marks an uninfected bubble; selection is restored only for
			// uninfected ones.
			if(germInfectedTime != -1) {
				bubble.setGermInfected(germInfectedType, germInfectedTime, this);
			} else if(selected) {
				bubble.select();
			}
			super.addChild(bubble);
		}
	}

	public void destroyAllBubbles() {
		if(getChildren() != null) {
			for(int i = 0; i < getChildren().size(); i++) {
				Bubble bubble = (Bubble)getChildren().get(i);
				if(bubble != null) {
					if(bubble.isDestroyable() == false) {
						bubble.setDestroyable();
					}
				}
			}
		}
	}
	
	public void destroyAllSquidInks() {
		node.Node parent = super.getParent();
		if(parent != null) {
			List<node.Node> children = parent.getChildren();
			if(children != null) {
				for(int i = 0; i < children.size(); i++) {
					node.Node node = children.get(i);
					if(node != null) {
						if(node instanceof SquidInk) {
							node.removeFromParentAndCleanup(true);
							// Removing shifts the later children down one slot, so the index steps
							// back to avoid skipping the next node.
							i--;
						}
					}
				}
			}
		}
	}

	public int getBubbleCreationCount() {
		return bubbleCreationCount;
	}
	
	public int getComboCount() {
		return comboCount;
	}
	
	public int getMaxBubbleCount() {
		return maxBubbleCount;
	}
	
	public int getRemainCount() {
		int ret = maxBubbleCount - super.getChildCount();
		// Clamped at zero because the child count can exceed capacity.
		if(ret < 0) ret = 0;
		return ret;
	}
	
	public int getSum() {
		int sum = 0;
		
		if(getChildren() != null) {
			for(int i = 0; i < getChildren().size(); i++) {
				Bubble bubble = (Bubble)getChildren().get(i);
				if(bubble != null && bubble.isDestroyable() == false) {
					if(bubble.isSelected()) {
						sum += bubble.getNumber();
					}
				}
			}
		}

		return sum;
	}
	
	public void hideAllBubbles() {
		if(getChildren() != null) {
			for(int i = 0; i < getChildren().size(); i++) {
				Bubble bubble = (Bubble)getChildren().get(i);
				if(bubble != null) {
					bubble.hide();
				}
			}
		}
	}
	
	public void init(int goalNumber) {
		this.goalNumber = goalNumber;
		rowCounter = 0;
		createCounter = 0;
		comboCount = -1;
	}
	
	public boolean isFull() {
		return super.getChildCount() >= maxBubbleCount;
	}

	public boolean isInWarning() {
		// Warning begins once fewer than one row of free slots remains; e.g. capacity 80 with 7
		// per row triggers at 73 children.
		return super.getChildCount() >= maxBubbleCount - bubbleCreationCount;
	}
	
	public boolean isRemainUnderThresholdCount() {
		return super.getChildCount() <= thresholdCount;
	}
	
	// BubbleListener implementation ----------------
	@Override
	public void onBubbleGermShellFishAttack(Bubble bubble) {
		changeNeighborsToPearl(bubble);
	}
	
	@Override
	public void onBubbleGermSquidAttack(float x, float y) {
		node.Node parent = super.getParent();
		if(parent != null) {
			// The ink goes on the parent, not this node, at this board's z order, because every
			// child of this node is treated as a Bubble.
			parent.addChild(new SquidInk(x, y), zOrder);
		}
	}
	// ----------------------------------------------
	
	public boolean onProcessingTouchEvent(Point point) {
		if(getChildren() != null) {
			// Only the first live bubble under the point is handled, and any hit returns true even
			// when its type leads to no action.
			int sum = getSum();
			
			for(int i = 0; i < getChildren().size(); i++) {
				Bubble bubble = (Bubble)getChildren().get(i);
				if(bubble != null && bubble.isDestroyable() == false) {
					if(bubble.isTouched(point)) {
						// Unselecting subtracts from the sum and can itself reach the goal: goal
						// 10 with 6, 4 and 2 selected (sum 12), tapping the 2 gives 10, so the 6
						// and 4 are destroyed.
						if(bubble.isSelected()) {
							comboCount = -1;
							bubble.unselect();
							sum -= bubble.getNumber();
						} else {
							int type = bubble.getType();
							if(type == 1) {
								bubble.select();
								sum += bubble.getNumber();
							} else if(type == 2) {
								// Order matters: the neighbors are marked first, then the bubble
								// itself, and only then does the type 3 pass run, so it sees all
								// of them as destroyable.
								destroyNeighbors(bubble);
								bubble.setLastTouched();
								bubble.setDestroyable();
								destroyNeighborsOfDestroyable();
								++comboCount;
							}
						}
						
						// A match raises the combo, so from -1 the first match yields 0. The
						// selected bubbles are marked first, then type 3 bubbles touching any
						// destroyable one.
						if(sum == goalNumber) {
							++comboCount;
							bubble.setLastTouched();
							destroySelectedBubbles();
							destroyNeighborsOfDestroyable();
						}

						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	public void serialize(ObjectOutputStream os) throws IOException {
		os.writeInt(goalNumber);
		os.writeInt(rowCounter);
		os.writeInt(createCounter);
		os.writeInt(comboCount);
		os.writeFloat(bubbleScale);
		int size = 0;
		int count = 0;
		if(getChildren() != null) {
			size = getChildren().size();
			// only bubbles that are still alive are written, so count exactly those
			for(int i = 0; i < size; i++) {
				Bubble bubble = (Bubble)getChildren().get(i);
				if(bubble != null && bubble.isDestroyable() == false) {
					++count;
				}
			}
		}
		os.writeInt(count);
		// Each record is written in the field order deserialize reads: type, number, selected,
		// target scale, x, y, germ type, germ time.
		for(int i = 0; i < size; i++) {
			Bubble bubble = (Bubble)getChildren().get(i);
			if(bubble != null && bubble.isDestroyable() == false) {
				os.writeInt(bubble.getType());
				os.writeInt(bubble.getNumber());
				os.writeBoolean(bubble.isSelected());
				os.writeFloat(bubble.getTargetScale());
				os.writeFloat(bubble.getPositionRef().x);
				os.writeFloat(bubble.getPositionRef().y);
				os.writeInt(bubble.getGermInfectedType());
				os.writeInt(bubble.getGermInfectedTimeCount());
			}
		}
	}
	
	public void setComboCount(int comboCount) {
		this.comboCount = comboCount;
	}
	
	public void setGoalNumber(int goalNumber) {
		this.goalNumber = goalNumber;
	}
	
	public void showAllBubbles() {
		if(getChildren() != null) {
			for(int i = 0; i < getChildren().size(); i++) {
				Bubble bubble = (Bubble)getChildren().get(i);
				if(bubble != null) {
					bubble.show();
				}
			}
		}
	}
	
	public void stopAll() {
		if(getChildren() != null) {
			for(int i = 0; i < getChildren().size(); i++) {
				Bubble bubble = (Bubble)getChildren().get(i);
				if(bubble != null) {
					bubble.stopGermInfectedTimer();
				}
			}
		}
	}
	
	public void unselectAllBubbles() {
		if(getChildren() != null) {		
			for(int i = 0; i < getChildren().size(); i++) {
				Bubble bubble = (Bubble)getChildren().get(i);
				if(bubble != null && bubble.isDestroyable() == false) {
					// The combo resets only when at least one bubble is actually unselected.
					if(bubble.isSelected()) {
						bubble.unselect();
						comboCount = -1;
					}
				}
			}
		}
	}
}
