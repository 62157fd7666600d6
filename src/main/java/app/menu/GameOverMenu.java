/*
 * End-of-game modal dialog whose submit score, play again and exit buttons forward to a
 * GameOverListener and then play a click sound. show and hide run reusable scale sequences on
 * content. The transitioning flag is set when either animation starts and is cleared by
 * onShowCompleted or onHideCompleted at its end, so both calls do nothing while an animation runs.
 * Menu items are reset with init on hide and revealed with show only after the scale-up finishes.
 */
package app.menu;

import menu.Menu;

import display.Displayable;

import node.Node;

import dialog.DialogLayer;

import geometry.Rect;

import app.data.SoundManager;

import widget.MenuItem;

import ease.EaseAction;

import instant.CallFunc;

import intervalactions.ScaleAction;
import actions.Sequence;

public class GameOverMenu extends DialogLayer
{
    /**
     * The button handlers call these methods only when a listener was passed to the constructor.
     */
    public static interface GameOverListener
    {
        void onGameOverMenuPlayAgain ();
        void onGameOverMenuSubmitScore ();
        void onGameOverMenuExit ();
    }

    private final Sequence showAction;
    private final Sequence hideAction;
    private final GameOverListener listener;
    private final SoundManager sound;
    private final int mode;
    private MenuItem submitScoreButton = null;
    /**
     * True from the start of a show or hide animation until its completion callback; calls to show
     * or hide are ignored while it is set, not queued.
     */
    private boolean transitioning = false;

    public GameOverMenu (int gameMode, GameOverListener handler)
    {
        super(new Rect(0, 0, 0, 140));

        super.setVisible(false);

        this.sound = SoundManager.getInstance();
        this.mode = gameMode;
        this.listener = handler;

        setModal(true);

        // Eased scale-up to 1.0, then onShowCompleted; the callback is named by string, so
        // renaming that method means changing this string too.
        showAction = Sequence.actions(
            EaseAction.action(
                ScaleAction.action(0.3f, 1.0f)
            ),
           CallFunc.action(this, "onShowCompleted")
        );

        // Grows briefly to 1.1, then shrinks to 0 before onHideCompleted makes the layer
        // invisible.
        hideAction = Sequence.actions(
            ScaleAction.action(0.15f, 1.1f),
            ScaleAction.action(0.3f, 0.0f),
            CallFunc.action(this, "onHideCompleted")
        );
    }


    public void enableSubmitScore (boolean enabled)
    {
        // Precondition: createMenu must already have run, because submitScoreButton stays null
        // until it assigns the button.
        submitScoreButton.setIsEnabled(enabled);
    }


    public void hide ()
    {
        if (!transitioning)
        {
            super.setIsTouchEnabled(false);
            // Every menu child is cast to MenuItem, so adding any other node type would throw
            // ClassCastException here.
            for (Node child : menu.getChildren())
            {
                MenuItem mi = (MenuItem)child;
                mi.init();
            }
            // Stopping first keeps an unfinished action from running alongside the hide sequence.
            content.stopAllActions();
            content.runAction(hideAction);
            transitioning = true;
        }
    }


    public boolean isActionRunning ()
    {
        return transitioning;
    }


    public void onExit (Object sender)
    {
        // The listener is notified before the click sound; with no listener only the sound plays.
        if (listener != null)
        {
            listener.onGameOverMenuExit();
        }
        this.sound.playButtonClick();
    }


    public void onHideCompleted ()
    {
        transitioning = false;
        super.setVisible(false);
    }


    public void onPlayAgain (Object sender)
    {
        if (listener != null)
        {
            listener.onGameOverMenuPlayAgain();
        }
        this.sound.playButtonClick();
    }


    public void onShowCompleted ()
    {
        transitioning = false;

        // Items are revealed only here, so they stay hidden while the dialog is still growing.
        for (Node child : menu.getChildren())
        {
            MenuItem mi = (MenuItem)child;
            mi.show();
        }
    }


    public void onSubmitScore (Object sender)
    {
        if (listener != null)
        {
            listener.onGameOverMenuSubmitScore();
        }
        this.sound.playButtonClick();
    }


    public void show ()
    {
        if (!transitioning)
        {
            transitioning = true;
            content.stopAllActions();
            // Reset to 0 so the eased scale-up always starts from an empty dialog.
            content.setScale(0.0f);
            super.setVisible(true);
            super.setIsTouchEnabled(true);
            content.runAction(showAction);
            this.sound.playGameOver();
        }
    }


    @Override
    protected Menu createMenu ()
    {
        // Mode 2 ends when the time runs out.
        MenuItem title = MenuItem.item(mode == 2 ?
            "label_times_up.png" : "label_game_over.png");

        this.submitScoreButton = MenuItem.item(
            "button_submit_score.png",
            "button_submit_score_on.png",
            "button_submit_score_disabled.png",
            this, "onSubmitScore");

        MenuItem playAgainButton = MenuItem.item(
            "button_play_again.png",
            "button_play_again_on.png",
            this, "onPlayAgain");

        MenuItem hr =
            MenuItem.item("button_blank_quad.png");

        MenuItem exitButton = MenuItem.item(
            "button_exit.png",
            "button_exit_on.png",
            this, "onExit");

        // Array order sets the item order: title, submit, play again, the blank spacer image, then
        // exit.
        return Menu.menu(false, new Displayable[] {
            title, submitScoreButton, playAgainButton, hr, exitButton});
    }


    @Override
    protected String getBackgroundImage ()
    {
        return "images/dialog_bg.png";
    }


    @Override
    protected String getFrameImage ()
    {
        return "images/dialog_bg_frame.png";
    }

}
