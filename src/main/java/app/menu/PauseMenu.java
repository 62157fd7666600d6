/*
 * Modal pause dialog whose handlers forward resume, options, save-and-exit and exit to a
 * PauseMenuListener and then play a click sound. A sound-effect toggle flips its own selection and
 * writes the new state to SoundSettings. show and hide play two-stage scale sequences on content.
 * The transitioning flag, cleared by onShowCompleted or onHideCompleted, makes further show and
 * hide calls do nothing until the running animation ends.
 */
package app.menu;

import menu.Menu;

import display.Displayable;

import node.Node;

import dialog.DialogLayer;

import geometry.Rect;

import app.data.SoundManager;
import app.data.SoundSettings;

import widget.MenuItem;

import instant.CallFunc;

import intervalactions.ScaleAction;
import actions.Sequence;

public class PauseMenu extends DialogLayer
{
    /**
     * Each method is called by the matching handler, and only when a listener was given.
     */
    public static interface PauseMenuListener
    {
        void onPauseMenuResume ();
        void onPauseMenuShowOptions ();
        void onPauseMenuSaveExit ();
        void onPauseMenuExit ();
    }


    private final PauseMenuListener listener;
    private final Sequence showAction;
    private final Sequence hideAction;
    private final SoundManager sound;
    /**
     * True from the start of a show or hide animation until its completion callback.
     */
    private boolean transitioning = false;

    /**
     * Assigned in createMenu; onToggleSoundEffect needs it to be non-null.
     */
    private MenuItem soundToggle = null;

    public PauseMenu (PauseMenuListener handler)
    {
        super(new Rect(0, 0, 0, 140));

        super.setVisible(false);

        setModal(true);
        this.sound = SoundManager.getInstance();
        this.listener = handler;

        // Content starts at scale 0 so the first show grows from nothing; later shows start from
        // the 0.1 scale that a finished hide leaves.
        content.setScale(0.0f);

        // Two 0.2-second stages, to (1.0, 0.1) and then to (1.0, 1.0), followed by
        // onShowCompleted, which is named by string, so a rename must update it.
        showAction = Sequence.actions(
           ScaleAction.action(0.2f, 1.0f, 0.1f),
           ScaleAction.action(0.2f, 1.0f, 1.0f),
           CallFunc.action(this, "onShowCompleted")
        );

        // Collapses to (1.0, 0.1), then to (0.1, 0.1), before onHideCompleted makes the layer
        // invisible.
        hideAction = Sequence.actions(
           ScaleAction.action(0.2f, 1.0f, 0.1f),
           ScaleAction.action(0.2f, 0.1f, 0.1f),
           CallFunc.action(this, "onHideCompleted")
        );
     }


    public void hide ()
    {
        if (!transitioning)
        {
            super.setIsTouchEnabled(false);
            // Items are reset before the dialog shrinks; every child must be a MenuItem for the
            // cast to succeed.
            for (Node child : menu.getChildren())
            {
                MenuItem mi = (MenuItem)child;
                mi.init();
            }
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
        // The listener is notified first and the click plays after; a null listener leaves only
        // the sound.
        if (listener != null)
        {
            listener.onPauseMenuExit();
        }
        this.sound.playButtonClick();
    }


    public void onHideCompleted ()
    {
        transitioning = false;
        super.setVisible(false);
    }


    public void onResume (Object sender)
    {
        if (listener != null)
        {
            listener.onPauseMenuResume();
        }
        this.sound.playButtonClick();
    }


    public void onSaveExit (Object sender)
    {
        if (listener != null)
        {
            listener.onPauseMenuSaveExit();
        }
        this.sound.playButtonClick();
    }


    public void onShowCompleted ()
    {
        transitioning = false;
        // Items are revealed only once the scale-up has finished.
        for (Node child : menu.getChildren())
        {
            MenuItem mi = (MenuItem)child;
            mi.show();
        }
    }


    public void onShowOptions (Object sender)
    {
        if (listener != null)
        {
            listener.onPauseMenuShowOptions();
        }
        this.sound.playButtonClick();
    }


    public void onToggleSoundEffect (Object sender)
    {
        // Flips the selection and calls selected or unselected to match. For example, a selected
        // toggle becomes unselected, and enableSoundEffect(false) is then stored.
        if (soundToggle.isSelected())
        {
            soundToggle.setSelection(false);
            soundToggle.unselected();
        }
        else
        {
            soundToggle.setSelection(true);
            soundToggle.selected();
        }

        // The state is read back after the flip, so the stored setting and the button stay in
        // step.
        SoundSettings.getInstance()
                     .enableSoundEffect(soundToggle.isSelected());

        this.sound.playButtonClick();
    }


    public void show ()
    {
        if (!transitioning)
        {
            transitioning = true;
            // Unlike the constructor, this does not reset the scale; the sequence starts from the
            // constructor's 0 or from the 0.1 left by the last hide.
            content.stopAllActions();
            super.setVisible(true);
            super.setIsTouchEnabled(true);
            content.runAction(showAction);
            this.sound.playShowingMenu();
        }
    }


    @Override
    protected Menu createMenu ()
    {
        MenuItem title = MenuItem.item("label_paused.png");

        this.soundToggle = MenuItem.item(
            "button_sound_l_off.png",
            "button_sound_l_on.png",
            this, "onToggleSoundEffect");

        // The initial selection mirrors the stored sound-effect setting.
        soundToggle.setSelection(SoundSettings.getInstance()
                                              .isSoundEffectEnabled());

        MenuItem saveExitButton = MenuItem.item(
            "button_save_exit.png",
            "button_save_exit_on.png",
            this, "onSaveExit");

        MenuItem exitButton = MenuItem.item(
            "button_exit.png",
            "button_exit_on.png",
            this, "onExit");

        MenuItem hr =
            MenuItem.item("button_blank_quad.png");

        MenuItem resumeButton = MenuItem.item(
            "button_resume.png",
            "button_resume_on.png",
            this, "onResume");

        // Array order sets the item order: title, sound toggle, save and exit, exit, the blank
        // spacer image, then resume.
        return Menu.menu(false, new Displayable[] {title, soundToggle, saveExitButton,
            exitButton, hr, resumeButton});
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
