/*
 * Endless mode: the octopus gauge drops bubbles on a schedule, and the game ends once the board
 * reports full. startSpawning first plays the remaining opening drops spaced spawnInterval apart
 * and then switches to the gauge's repeating schedule; a restored game whose gauge already holds a
 * percentage resumes with a one-shot schedule instead. Tapping the octopus also drops a batch
 * right away.
 */
package bubble;

import actions.DelayTime;
import actions.Repeat;
import actions.Sequence;
import instant.CallFunc;
import types.Point;

public class EndlessGameScene extends BaseGameScene {

    public EndlessGameScene(GameSceneListener listener) {
        super(1, listener);
    }

    @Override
    protected void checkGameState() {
        // A full board ends the game; otherwise the warning indicator blinks while the board
        // reports the warning state.
        if (bubbleField.isFull()) {
            gameOver();
        } else {
            if (bubbleField.isInWarning()) {
                warningIndicator.startBlink();
            } else {
                warningIndicator.stopBlink();
            }
        }
    }

    @Override
    protected void stopSpawning() {
        stopScheduleCreateBubbles();
    }

    @Override
    protected boolean consumeTouch(Point tp) {
        // A tap on the octopus drops a batch at once and keeps the tap away from the board.
        if (angerGauge.isTouched(tp)) {
            super.onCreateBubbles();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void spawnUntilSafe(long addedScore) {
        // empty
    }

    @Override
    protected void resetModeState() {
        remainingStarts = 3;
    }

    @Override
    public void onExit() {
        stopScheduleCreateBubbles();
        super.onExit();
    }

    public void onStartCreateBubbles() {
        // One opening drop is used, so a save made mid-sequence restores only the drops that are
        // left.
        remainingStarts--;
        super.onCreateBubbles();
    }

    public void startScheduleCreateBubbles() {
        if (!isInactive) {
            angerGauge.startSchedule();
        }
    }

    public void stopScheduleCreateBubbles() {
        angerGauge.stopSchedule();
    }

    @Override
    protected void startSpawning() {
        super.showNextNumber();

        // A non-zero gauge means a restored game, so the opening drops are skipped.
        if (angerGauge.getPercentage() > 0.0f) {
            angerGauge.startOneShotSchedule();
        } else {
            if (remainingStarts > 0) {
                // Example with 3 starts: drops at 0, 1.8 and 3.6 seconds, then the schedule begins
                // after the last delay at 5.4 seconds. The repeat count is fixed when the action
                // is built, and both callbacks are found by name.
                super.runAction(Sequence.actions(Repeat.action(Sequence
                        .actions(CallFunc.action(this,
                                "onStartCreateBubbles"),
                                DelayTime.action(spawnInterval)),
                        remainingStarts), CallFunc.action(this,
                        "startScheduleCreateBubbles")));
            } else {
                startScheduleCreateBubbles();
            }
        }
    }
}
