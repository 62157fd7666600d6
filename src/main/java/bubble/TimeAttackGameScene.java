/*
 * Time-attack mode: the base rules for scoring and goal advancement apply while a countdown timer
 * runs, and timeout ends the game. startSpawning runs the remaining opening drops spaced
 * spawnInterval apart, then starts the timer and shows the next number. Touches reach the board
 * only while the timer runs, and the timer's elapsed time is appended to the base save data.
 */
package bubble;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import layout.BoardLayout;
import instant.CallFunc;
import instant.CallFuncN;
import actions.DelayTime;
import actions.Repeat;
import actions.Sequence;
import types.Point;

public class TimeAttackGameScene extends BaseGameScene implements
        CountdownTimer.TimerListener {
    private final BasicTimer countdownTimer;

    public TimeAttackGameScene(GameSceneListener listener) {
        super(2, listener);

        BoardLayout l = BoardLayout.getInstance();
        // Assigned only after super returns, so resetModeState and stopSpawning can find it null
        // during construction.
        countdownTimer = new BasicTimer(this);
        countdownTimer.setAnchorPoint(1.0f, 1.0f);
        countdownTimer.setPosition(l.getBoardRightOffset(),
                l.getBoardTopOffset());
        super.addChild(countdownTimer, timerZOrder);
    }

    @Override
    protected void checkGameState() {
        // none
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
        if (countdownTimer != null) {
            countdownTimer.resetPercentage();
        }
    }

    @Override
    @SuppressWarnings("unused")
    protected void spawnUntilSafe(long addedScore) {
        // Drops whole batches, each also angering the octopus, until the board no longer reports
        // being under its threshold.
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
        // Follows the base fields, matching the order serialize writes them.
        countdownTimer.setElapsed(stream.readFloat());
    }

    public void onInitCreateBubbles(Object target, Object data) {
        // One opening drop is used; the count of batches arrives as the CallFuncN data.
        remainingStarts--;

        int count = 0;
        if (data != null) {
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
        // Touches are ignored, and false is returned, until the timer has started.
        if (countdownTimer.isStarted()) {
            return super.onProcessingTouchEvent(eventType, touchPoint);
        }

        return false;
    }

    public void onTimerStart() {
        super.showNextNumber();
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
    }

    @Override
    protected void startSpawning() {
        if (remainingStarts > 0) {
            // Each drop creates maxBubbleCount / creationCount / 2 batches using integer division,
            // repeated remainingStarts times, and then onTimerStart is found by name.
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
