/*
 * Runs one round of a number-bubble game on a Box2D physics board, leaving spawning, extra touch
 * handling and end checks to subclasses through abstract hooks. The constructor builds the world
 * and the on-screen widgets. Each frame, update() steps the physics, pops bubbles marked
 * destroyable and adds up their points, then calls addScore, spawnUntilSafe and checkGameState.
 * The isInactive flag stays true until start() and turns true again in gameOver(); it gates
 * scoring, touches and the pause menu. serialize and deserialize write and read the shared state
 * in one fixed order, and subclasses append their own fields after it.
 */
package bubble;

import android.app.Activity;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.quavatia.babara.bubble.MainActivity;

import app.data.SaveDataManager;
import app.data.SoundManager;
import app.menu.GameOverMenu;
import app.menu.PauseMenu;
import widget.MenuItem;
import layout.BoardLayout;
import device.Device;
import graphics.LabelBuilder;
import nodes.Director;
import nodes.Label;
import nodes.Sprite;
import scene.Layer;
import event.MenuEventListener;
import types.Point;
import macros.MathUtil;
import actions.DelayTime;
import actions.Sequence;
import instant.CallFunc;
import effects.ClearBonusLabel;
import effects.ComboLabel;
import effects.NextNumberLabel;
import effects.ScorePopup;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;

public abstract class BaseGameScene extends Layer implements
        MenuEventListener, Octopus.OctopusListener, GameOverMenu.GameOverListener,
        PauseMenu.PauseMenuListener {

    public static interface GameSceneListener {
        public void onGameSceneExitGame(int menuAnimation);

        public void onGameSceneGameOver(int gameMode, int goal);

        public void onGameSceneSaveExitGame(int menuAnimation, boolean success);

        public void onGameSceneSubmitScore(int gameMode, long score, int goal);
    }

    /**
     * Box2D gravity along y, applied to the world in createWorld.
     */
    protected final float gravity = -10.0f;
    /**
     * Seconds between the opening bubble drops that subclasses schedule in startSpawning.
     */
    protected final float spawnInterval = 1.8f;
    protected final float timeScale = 1.0f;

    protected final int idleState = 0;
    protected final int runningState = 1 << 0;
    protected final int pausedState = 1;
    protected final int gameOverState = 1;
    protected final int warningState = 1;
    protected final int spawningState = 1;
    protected final int resultState = 1;
    /**
     * Mode ids that match the values subclass constructors pass up; the endless scene passes 1,
     * which onPauseMenuSaveExit tests as a literal.
     */
    protected final int timeAttackMode = 2;
    protected final int randomMode = 3;

    /**
     * Pop effects are added at effectZOrder - 2 and score popups at effectZOrder - 1, so combo and
     * clear-bonus labels at effectZOrder draw above both.
     */
    protected final int effectZOrder = 3;
    protected final int inkZOrder = 5;

    protected final int timerZOrder = 6;
    protected final int menuZOrder = 7;
    protected final int dialogZOrder = menuZOrder;

    static {
        // The native Box2D library has to be loaded before createWorld builds the first World.
        System.loadLibrary("gdx-box2d");
    }

    protected World world = null;
    protected long score = 0;
    protected int hitsSinceGoal = 0; // 0 ~ 3
    /**
     * Starts true so that update, touches and pause do nothing until start() runs; gameOver sets
     * it back.
     */
    protected boolean isInactive = true;
    protected int gameMode;
    protected int goalNumber = 10;
    /**
     * Opening drops still to run; it is persisted so that a resumed game plays only the drops that
     * are left.
     */
    protected int remainingStarts = 3;
    /**
     * Scale passed to the board and to each pop effect.
     */
    protected float bubbleSize;

    // ////////////////////////////////////////////////////////////////
    // Game play object
    // ////////////////////////////////////////////////////////////////
    protected Label scoreLabel = null;
    protected Label goalLabel = null;
    protected GoalNumberMarker nextNumberPanel = null;
    protected Octopus angerGauge = null;
    protected BubbleBoard bubbleField = null;
    protected BoardBackground warningIndicator = null;

    protected GameOverMenu resultMenu = null;
    protected PauseMenu pauseMenu = null;
    protected MenuItem unselectAllButton = null;
    protected MenuItem pauseButton = null;

    // ////////////////////////////////////////////////////////////////
    // Service object
    // ////////////////////////////////////////////////////////////////
    private MainActivity activity = null;
    protected SoundManager soundManager;

    protected GameSceneListener listener;

    public BaseGameScene(int gameMode, GameSceneListener listener) {
        this(gameMode, listener, 1.0f);
    }

    public BaseGameScene(int gameMode, GameSceneListener listener,
            float bubbleSize) {
        super(4);

        // activity stays null unless the host is a MainActivity, and the interstitial ad calls are
        // then skipped.
        Activity a = Director.sharedDirector().getActivity();
        if (a instanceof MainActivity) {
            activity = (MainActivity) a;
        }
        soundManager = SoundManager.getInstance();

        this.listener = listener;
        this.bubbleSize = bubbleSize;
        this.gameMode = gameMode;

        // The order matters: the score label is placed from the unselect button's position, and
        // the pause button from the anger gauge's position.
        createWorld();
        createUnselectAllButton();
        createScoreLabel();
        createWarningIndicator();
        createBubbleField();
        createAngerGauge();
        createGoalLabel();
        createPauseButton();
        createMenus();
        // This runs while the base constructor is still executing, so a subclass field set in its
        // own constructor or initializer is still null here.
        resetModeState();
    }

    protected abstract void checkGameState();

    protected abstract void stopSpawning();

    protected abstract boolean consumeTouch(Point tp);

    // ////////////////////////////////////////////////////////////////
    // Game scene
    // ////////////////////////////////////////////////////////////////
    protected void gameOver() {
        // The guard makes gameOver run once even when a timer timeout and a full board both call
        // it.
        if (!isInactive) {
            isInactive = true;
            super.stopAllActions();

            stopSpawning();

            if (warningIndicator != null) {
                warningIndicator.stopBlink();
            }
            bubbleField.stopAll();
            nextNumberPanel.hide();
            // Score submission is offered only when at least one point was scored.
            resultMenu.enableSubmitScore(score > 0);
            resultMenu.show();

            if (listener != null) {
                listener.onGameSceneGameOver(gameMode, goalNumber);
            }
            if (activity != null) {
                activity.loadInterstitialAd();
            }
        }
    }

    /**
     * Adds the points from one frame and raises the goal by one on every fourth call;
     * hitsSinceGoal counts calls, so a frame that pops several bubbles counts once.
     */
    protected void addScore(int value) {
        score += value;
        updateScoreLabel();

        hitsSinceGoal++;
        // Example: goal 10 with hitsSinceGoal at 3; this call makes it 4, so the counter returns
        // to 0 and the goal becomes 11.
        if (hitsSinceGoal >= 4) {
            hitsSinceGoal = 0;
            goalNumber++;

            showNextNumber();

            bubbleField.setGoalNumber(goalNumber);
            goalLabel.setString(String.valueOf(goalNumber));
        }
    }

    protected abstract void resetModeState();

    /**
     * Clears the board, restores the starting goal and counters, and then calls start one second
     * later.
     */
    protected void resetGame() {
        bubbleField.destroyAllSquidInks();
        bubbleField.destroyAllBubbles();

        score = 0;
        hitsSinceGoal = 0;
        goalNumber = 10;
        resetModeState();

        updateScoreLabel();
        bubbleField.init(goalNumber);
        goalLabel.setString(String.valueOf(goalNumber));

        // CallFunc finds "start" by name, so renaming start() breaks the restart.
        super.runAction(Sequence.actions(DelayTime.action(1.0f),
                CallFunc.action(this, "start")));
    }

    protected void showNextNumber() {
        nextNumberPanel.show();
        super.addChild(new NextNumberLabel(goalNumber), timerZOrder);
        soundManager.playShowingNextNumber();
    }

    protected void updateScoreLabel() {
        scoreLabel.setString(String.valueOf(score));
    }

    protected abstract void spawnUntilSafe(long addedScore);

    // ////////////////////////////////////////////////////////////////
    // Update
    // ////////////////////////////////////////////////////////////////

    @Override
    public void update(float dt) {
        // scoreToBeAdded adds up the points from every bubble popped this frame and is applied
        // once after the loop.
        int scoreToBeAdded = 0;

        ComboLabel effectComboLabel = null;
        synchronized (this) {
            // Advances the simulation by dt with 8 velocity iterations and 1 position iteration.
            world.step(dt, 8, 1);

            Array<Body> bodies = new Array<>();
            world.getBodies(bodies);
            for (Iterator<Body> it = bodies.iterator(); it.hasNext();) {
                Body b = it.next();
                Object ud = b.getUserData();
                if (ud instanceof Bubble) {
                    Bubble bubble = (Bubble) ud;
                    if (bubble.isDestroyable()) {
                        float x = bubble.getPositionRef().x;
                        float y = bubble.getPositionRef().y;

                        if (!isInactive) {
                            // Each popped bubble is worth (goal - 9) * 6 plus 6 per combo step;
                            // for example, goal 10 with combo 2 gives 6 + 12 = 18. This local
                            // variable hides the score field.
                            int score = (goalNumber - 9) * 6;
                            int combo = bubbleField.getComboCount();
                            if (combo > 0) {
                                score += combo * 6;
                            }
                            scoreToBeAdded += score;

                            bubble.destroy();
                            super.addChild(
                                    new PopEffect(x, y, bubbleSize),
                                    effectZOrder - 2);
                            super.addChild(
                                    new ScorePopup(score, x, y),
                                    effectZOrder - 1);

                            // Only the bubble marked as last touched gets a combo label; if more
                            // than one qualifies, the last one in the loop wins.
                            if (combo > 0 && bubble.isLastTouched()) {
                                effectComboLabel = new ComboLabel(combo, x, y);
                            }
                        } else {
                            bubble.destroy();
                            super.addChild(
                                    new PopEffect(x, y, bubbleSize),
                                    effectZOrder - 2);
                        }
                    } else {
                        // Bubbles that stay copy the physics body's position and angle; the angle
                        // is converted from radians to degrees and negated.
                        bubble.updatePosition(b.getPosition().x,
                                b.getPosition().y);
                        bubble.setRotation(MathUtil
                                .CC_RADIANS_TO_DEGREES(b.getAngle()) * -1);
                    }
                }
            }
        } // synchronized

        // The pop sound plays once per frame, however many bubbles popped.
        if (scoreToBeAdded > 0) {
            soundManager.playBubblePop();
            if (effectComboLabel != null) {
                super.addChild(effectComboLabel, effectZOrder);
            }

            // The board having no children after the pops counts as a clear: it adds 50 points and
            // drops a new batch.
            if (bubbleField.getChildCount() == 0) {
                scoreToBeAdded += 50;
                super.addChild(new ClearBonusLabel(), effectZOrder);
                soundManager.playClearBonus();
                onCreateBubbles();
            }

            addScore(scoreToBeAdded);

            // Subclasses receive the frame's total, including any clear bonus, to top the board
            // back up.
            spawnUntilSafe(scoreToBeAdded);
        }

        // End conditions are checked only while a round is running.
        if (!isInactive) {
            checkGameState();
        }
    }

    // ////////////////////////////////////////////////////////////////
    // Menu Event Listener
    // ////////////////////////////////////////////////////////////////
    @Override
    public void onEnter() {
        super.onEnter();
        // Registers this layer so that update runs each frame until onExit unschedules it.
        super.schedule(this);
    }

    @Override
    public void onExit() {
        super.onExit();
        super.unschedule(this);
    }

    @Override
    public void onGameOverMenuExit() {
        if (listener != null) {
            listener.onGameSceneExitGame(0);
        }
    }

    @Override
    public void onGameOverMenuPlayAgain() {
        resultMenu.hide();
        resetGame();
    }

    @Override
    public void onGameOverMenuSubmitScore() {
        if (listener != null) {
            listener.onGameSceneSubmitScore(gameMode, score, goalNumber);
        }
    }

    // ////////////////////////////////////////////////////////////////
    // Octopus Listener
    // ////////////////////////////////////////////////////////////////
    @Override
    public void onOctopusAppearCompleted() {
        // The octopus reports that its entrance finished, and the round begins then.
        start();
    }

    @Override
    public void onOctopusCreateBubbles() {
        onCreateBubbles();
    }

    /**
     * Drops a batch only while a round is running.
     */
    protected void onCreateBubbles() {
        if (!isInactive) {
            angerGauge.angry();
            bubbleField.createBubbles();
            soundManager.playDropBubble();
        }
    }

    @Override
    public void onPause() {
        // isPaused comes from Layer and keeps a second pause from showing the menu again.
        if (isPaused)
            return;

        super.onPause();
        if (!isInactive) {
            pauseMenu.show();
            // Bubbles are hidden while paused, and every resume path shows them again.
            bubbleField.hideAllBubbles();

            if (activity != null) {
                activity.loadInterstitialAd();
            }
        }
    }

    /**
     * Called by name from the pause MenuItem.
     */
    public void onPauseButtonClick(Object sender) {
        onPause();
    }

    // ////////////////////////////////////////////////////////////////
    // Pause menu listener
    // ////////////////////////////////////////////////////////////////
    @Override
    public void onPauseMenuExit() {
        if (listener != null) {
            listener.onGameSceneExitGame(0);
        }
    }

    @Override
    public void onPauseMenuResume() {
        pauseMenu.hide();
        bubbleField.showAllBubbles();
        // The resume path used by the menu; onResume skips this case because the menu is still
        // visible.
        super.onResume();
    }

    @Override
    public void onPauseMenuSaveExit() {
        boolean success;
        // Mode 1 saves as endless, timeAttackMode as time attack, and any other mode as random.
        if (gameMode == 1) {
            success = SaveDataManager.getInstance().saveEndlessData(this);
        } else if (gameMode == timeAttackMode) {
            success = SaveDataManager.getInstance().saveTimeAttackData(this);
        } else {
            success = SaveDataManager.getInstance().saveRandomData(this);
        }

        if (listener != null) {
            listener.onGameSceneSaveExitGame(0, success);
        }
    }

    @Override
    public void onPauseMenuShowOptions() {
    }

    // ////////////////////////////////////////////////////////////////
    // Scene Event Listener
    // ////////////////////////////////////////////////////////////////
    @Override
    public boolean onProcessingTouchEvent(int eventType, Point touchPoint) {
        // Touches are swallowed without effect before start, while paused and while the pause menu
        // is open.
        if (isInactive || pauseMenu.getVisible() || isPaused)
            return true;

        if (pauseButton.onProcessingTouchEvent(eventType, touchPoint)) {
            return true;
        }

        // Buttons take the touch first. The board and consumeTouch see only release events that
        // neither button claimed, and true is returned in every case.
        if (unselectAllButton.onProcessingTouchEvent(eventType, touchPoint)) {
            return true;
        } else if (eventType == MotionEvent.ACTION_UP
                || eventType == MotionEvent.ACTION_POINTER_UP) {
            if (!consumeTouch(touchPoint)) {
                bubbleField.onProcessingTouchEvent(touchPoint);
            }
        }

        return true;
    }

    @Override
    public void onResume() {
        // Resumes on its own only when the pause menu is closed; otherwise onPauseMenuResume
        // resumes.
        if (isPaused && !pauseMenu.getVisible()) {
            bubbleField.showAllBubbles();
            super.onResume();
        }
    }

    @Override
    public void onSceneShowActionCompleted() {
        super.onSceneShowActionCompleted();

        // The octopus entrance leads to onOctopusAppearCompleted, which calls start.
        angerGauge.appear();
        unselectAllButton.show();
        pauseButton.show();
    }

    /**
     * Called by name from the unselect-all MenuItem.
     */
    public void onUnselectAllBubbles(Object sender) {
        bubbleField.unselectAllBubbles();
    }

    // ////////////////////////////////////////////////////////////////
    // utility
    // ////////////////////////////////////////////////////////////////
    protected void createBubbleField() {
        bubbleField = new BubbleBoard(world, bubbleSize, inkZOrder);
        bubbleField.setGoalNumber(goalNumber);
        super.addChild(bubbleField, 0);
    }

    protected void createWarningIndicator() {
        warningIndicator = new BoardBackground();
        super.addChild(warningIndicator, 0);
    }

    @Override
    public void deserialize(ObjectInputStream stream) throws IOException {
        gameMode = stream.readInt();
        score = stream.readLong();
        goalNumber = stream.readInt();
        hitsSinceGoal = stream.readInt();
        remainingStarts = stream.readInt();
        bubbleSize = stream.readFloat();

        angerGauge.setPercentage(stream.readFloat());

        bubbleField.deserialize(stream);

        updateScoreLabel();
        goalLabel.setString(String.valueOf(goalNumber));
    }

    public void enableSubmitScore(boolean enable) {
        if (resultMenu != null) {
            resultMenu.enableSubmitScore(enable);
        }
    }

    public int getGameMode() {
        return gameMode;
    }

    public int getGoalNumber() {
        return goalNumber;
    }

    public long getScore() {
        return score;
    }

    @Override
    public boolean onBackPressed() {
        // Back is ignored while the pause menu is animating. Otherwise it closes the menu if open
        // or pauses the game, and it always reports the event as handled.
        if (!isInactive && !pauseMenu.isActionRunning()) {
            if (pauseMenu.getVisible()) {
                pauseMenu.hide();
                bubbleField.showAllBubbles();
                super.onResume();
            } else {
                onPause();
            }
        }
        return true;
    }

    @Override
    public void serialize(ObjectOutputStream stream) throws IOException {
        // The order here defines the save format shared with deserialize and with the subclass
        // overrides.
        stream.writeInt(gameMode);
        stream.writeLong(score);
        stream.writeInt(goalNumber);
        stream.writeInt(hitsSinceGoal);
        stream.writeInt(remainingStarts);
        stream.writeFloat(bubbleSize);

        stream.writeFloat(angerGauge.getPercentage());

        bubbleField.serialize(stream);
    }

    protected abstract void startSpawning();

    public void start() {
        // Clears the inactive flag before spawning so that onCreateBubbles calls made from
        // startSpawning are not ignored.
        isInactive = false;
        startSpawning();
    }

    protected void createGoalLabel() {
        BoardLayout l = BoardLayout.getInstance();
        float margin = l.getBoardLabelMargin();

        goalLabel = LabelBuilder.label("0123456789",
                "images/number_goal_36_42.png", '.', 12, true);
        // Anchored at its bottom-right corner, so the number grows leftward from the right margin.
        goalLabel.setAnchorPoint(1.0f, 0);
        goalLabel.setString(String.valueOf(goalNumber));
        goalLabel.setPosition(Device.getGameWidth() - margin,
                l.getBoardTopOffset() + margin);
        super.addChild(goalLabel, 1);

        nextNumberPanel = new GoalNumberMarker(gameMode);
        nextNumberPanel.setAnchorPoint(0.5f, 0.5f);
        // Centres the marker on the goal label, using the label's scaled size.
        nextNumberPanel.setPosition(
                goalLabel.getPositionRef().x - goalLabel.getContentScaledWidth() / 2.0f,
                goalLabel.getPositionRef().y + goalLabel.getContentScaledHeight() / 2.0f);
        super.addChild(nextNumberPanel, 1);
    }

    protected void createMenus() {
        pauseMenu = new PauseMenu(this);
        super.addChild(pauseMenu, menuZOrder);

        resultMenu = new GameOverMenu(gameMode, this);
        super.addChild(resultMenu, dialogZOrder);
    }

    protected void createAngerGauge() {
        angerGauge = new Octopus(this);
        super.addChild(angerGauge, 1);
    }

    protected void createPauseButton() {
        pauseButton = MenuItem.item("button_pause.png",
                "button_pause_on.png", this, "onPauseButtonClick");

        BoardLayout l = BoardLayout.getInstance();
        // Places the button's right edge at the octopus's x minus half its width; the vertical
        // offset uses the button's width.
        float x = angerGauge.getPositionRef().x
                - angerGauge.getContentSizeRef().width / 2.0f;
        float y = l.getBoardTopOffset()
                + pauseButton.getContentSizeRef().width / 2.0f;

        pauseButton.setAnchorPoint(1.0f, 0);
        pauseButton.setPosition(x, y);
        super.addChild(pauseButton, 1);
    }

    /**
     * The board is a static body closed by four zero-density edges (bottom, top, left, right),
     * with continuous physics turned on.
     */
    protected void createWorld() {
        BoardLayout l = BoardLayout.getInstance();
        Vector2 g = new Vector2(0.0f, gravity);
        world = new World(g, true);
        world.setContinuousPhysics(true);

        // Board pixels are divided by 32 to get physics units; for example, a 320-pixel-wide board
        // becomes 10 units.
        float width = l.getBoardWidth() / 32.0f;
        float height = l.getBoardHeight() / 32.0f;

        BodyDef bd = new BodyDef();
        bd.position.set(0.0f, 0.0f);
        Body groundBody = world.createBody(bd);

        EdgeShape es = new EdgeShape();
        Vector2 p1 = new Vector2(0.0f, 0.0f);
        Vector2 p2 = new Vector2(0.0f, height);
        Vector2 p3 = new Vector2(width, height);
        Vector2 p4 = new Vector2(width, 0.0f);

        es.set(p1, p4);
        groundBody.createFixture(es, 0.0f);

        es.set(p2, p3);
        groundBody.createFixture(es, 0.0f);

        es.set(p2, p1);
        groundBody.createFixture(es, 0.0f);

        es.set(p3, p4);
        groundBody.createFixture(es, 0.0f);
    }

    protected void createScoreLabel() {
        BoardLayout l = BoardLayout.getInstance();
        float margin = l.getBoardLabelMargin();

        // score board background
        Sprite label = Sprite
                .sprite("images/label_score.png");
        label.setAnchorPoint(0.0f, 0.0f);
        // The score background sits a margin above the unselect button's top edge, found as centre
        // y plus half its height plus margin.
        label.setPosition(
                margin,
                unselectAllButton.getPositionRef().y + margin + unselectAllButton.getContentSizeRef().height / 2.0f);

        // score label
        scoreLabel = LabelBuilder.label("0123456789",
                "images/number_score_12_17.png", '.', 12, true);
        scoreLabel.setString("0");
        scoreLabel.setAnchorPoint(0.0f, 0.0f);
        // The digits start at the right edge of the background sprite, on the same baseline.
        scoreLabel.setPosition(
                label.getPositionRef().x + label.getContentSizeRef().width,
                label.getPositionRef().y);

        super.addChild(label, 1);
        super.addChild(scoreLabel, 1);
    }

    protected void createUnselectAllButton() {
        unselectAllButton = MenuItem.item("button_unselect_all.png",
                "button_unselect_all_on.png", this, "onUnselectAllBubbles");

        BoardLayout l = BoardLayout.getInstance();
        float bx = l.getBoardLabelMargin();
        float by = l.getBoardTopOffset() + bx;
        // Centre-anchored one margin in from the board's top-left, then moved 2 dip to the left.
        float x = bx + unselectAllButton.getContentSizeRef().width / 2.0f
                - Device.dipToPixel(2);
        float y = by + unselectAllButton.getContentSizeRef().height / 2.0f;
        unselectAllButton.setAnchorPoint(0.5f, 0.5f);
        unselectAllButton.setPosition(x, y);
        super.addChild(unselectAllButton, 1);
    }
}
