/*
 * Random-target mode: the goal number is redrawn after every scoring frame, and a countdown timer
 * ends the game when it runs out. Opening drops fill part of the board before the timer starts,
 * and touches reach the board only once it has started. Every 14 scoring frames the random range
 * moves up by ten. The timer's elapsed time and the current range are appended to the base save
 * data.
 */
package bubble;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import layout.BoardLayout;
import device.Device;
import util.MathHelper;
import instant.CallFunc;
import instant.CallFuncN;
import actions.DelayTime;
import actions.Repeat;
import actions.Sequence;
import types.Point;

public class RandomGameScene extends BaseGameScene implements
        CountdownTimer.TimerListener {
    private int minRandomGoal = 10;
    private int maxRandomGoal = 19;

    /**
     * This is assigned after the base constructor returns, so it is still null when the base
     * constructor calls resetModeState.
     */
    private final GoalNumberTimer countdownTimer = new GoalNumberTimer(this);

    public RandomGameScene(GameSceneListener listener) {
        super(3, listener);

        BoardLayout l = BoardLayout.getInstance();

        countdownTimer.setAnchorPoint(0.5f, 1.0f);
        countdownTimer.setPosition(Device.getGameHalfWidth(),
                l.getBoardTopOffset());
        super.addChild(countdownTimer, timerZOrder);
    }

    @Override
    protected void checkGameState() {
        // none
    }

    /**
     * Replaces the base version completely: the goal is redrawn on every call rather than raised
     * every fourth call, and the timer restarts for the new goal.
     */
    @Override
    protected void addScore(int value) {
        score += value;
        updateScoreLabel();

        hitsSinceGoal++;
        // Example: after 14 scoring frames the range 10–19 becomes 20–29.
        if (hitsSinceGoal >= 14) {
            hitsSinceGoal = 0;
            advanceRandomRange();
        }

        // The new goal is drawn so that it differs from the board's current sum.
        pickRandomGoal(bubbleField.getSum());

        bubbleField.setGoalNumber(goalNumber);
        goalLabel.setString(String.valueOf(goalNumber));

        nextNumberPanel.show();
        countdownTimer.reset();
        countdownTimer.setGoalNumber(goalNumber);

        soundManager.playShowingNextNumber();
    }

    private void pickRandomGoal(int totalValue) {
        do {
            goalNumber = MathHelper
                    .random(minRandomGoal, maxRandomGoal);
        } while (totalValue == goalNumber);
    }

    private void advanceRandomRange() {
        minRandomGoal = maxRandomGoal + 1;
        maxRandomGoal = minRandomGoal + 9;
    }

    @Override
    protected void stopSpawning() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    @Override
    protected boolean consumeTouch(Point tp) {
        return false;
    }

    @Override
    protected void resetModeState() {
        remainingStarts = 2;
        minRandomGoal = 10;
        maxRandomGoal = minRandomGoal + 9;
        // Null during the base constructor's call; the timer is set up only on later resets.
        if (countdownTimer != null) {
            countdownTimer.resetPercentage();
            countdownTimer.setGoalNumber(goalNumber);
        }
    }

    @Override
    @SuppressWarnings("unused")
    protected void spawnUntilSafe(long addedScore) {
        // Keeps dropping batches until the board no longer reports being under its threshold.
        while (bubbleField.isRemainUnderThresholdCount()) {
            super.onCreateBubbles();
        }
    }

    // ////////////////////////////////////////////////////////////////
    // CountdownTimer Listener
    // ////////////////////////////////////////////////////////////////
    @Override
    public void deserialize(ObjectInputStream stream) throws IOException {
        super.deserialize(stream);

        // Reads after the base fields, in the order serialize writes them.
        countdownTimer.setElapsed(stream.readFloat());
        minRandomGoal = stream.readInt();
        maxRandomGoal = stream.readInt();

        countdownTimer.setGoalNumber(goalNumber);
    }

    public void onInitCreateBubbles(Object target, Object data) {
        remainingStarts--;

        int count = 0;
        if (data != null) {
            // The batch count comes from the CallFuncN data built in startSpawning.
            count = ((Integer) data).intValue();
        }

        angerGauge.angry();
        for (int i = 0; i < count; i++) {
            bubbleField.createBubblesOnly();
        }
        soundManager.playDropBubble();
    }

    @Override
    public boolean onProcessingTouchEvent(int eventType, Point touchPoint) {
        // Until the timer starts, touches go unhandled and false is returned.
        if (countdownTimer.isStarted()) {
            return super.onProcessingTouchEvent(eventType, touchPoint);
        }
        return false;
    }

    public void onTimerStart() {
        nextNumberPanel.show();
        soundManager.playShowingNextNumber();
        countdownTimer.setGoalNumber(goalNumber);
        countdownTimer.start();
    }

    @Override
    public void onTimerTimeOut() {
        gameOver();
    }

    @Override
    public void onTimerWarning() {
        warningIndicator.startBlink();
    }

    @Override
    public void onTimerWarningOff() {
        warningIndicator.stopBlink();
    }

    @Override
    public void serialize(ObjectOutputStream stream) throws IOException {
        super.serialize(stream);
        stream.writeFloat(countdownTimer.getElapsed());
        stream.writeInt(minRandomGoal);
        stream.writeInt(maxRandomGoal);
    }

    @Override
    protected void startSpawning() {
        if (remainingStarts > 0) {
            // Each opening drop creates maxBubbleCount / creationCount / 2 batches using integer
            // division; for example, 60 / 3 / 2 gives 10. onTimerStart then runs after the last
            // delay, and both callbacks are found by name.
            super.runAction(Sequence.actions(Repeat.action(Sequence
                    .actions(CallFuncN.action(
                            this,
                            "onInitCreateBubbles",
                            Integer.valueOf((bubbleField.getMaxBubbleCount()
                                    / bubbleField.getBubbleCreationCount() / 2))),
                            DelayTime.action(spawnInterval)),
                    remainingStarts), CallFunc.action(this, "onTimerStart")));
        } else {
            onTimerStart();
        }
    }

}
