/*
 * Builds a menu layer with four stacked menus (main, new-game mode, continue, scores), a title and
 * three bottom buttons, and shows one menu at a time. Menu items call back into the public on...
 * handlers, which either switch menus locally or forward the choice to the optional listener, then
 * play a click sound. The integer menu type shared by showMenu, initMenuItems and showMenuItems is
 * 1 for mode, 2 for continue, 3 for scores, and anything else for main. A menu switch first resets
 * every menu's items, then flips visibility and touch so only the target menu is visible and takes
 * input, then shows the target's items.
 */
package scene.mainmenu;

import app.data.SaveDataManager;
import app.data.SoundManager;
import app.data.SoundSettings;

import com.quavatia.babara.bubble.R;

import device.Device;

import display.Displayable;

import scene.Layer;

import node.Node;

import types.Color;
import types.Point;

import ui.Label;
import menu.Menu;

import widget.MenuItem;

import java.util.List;

public class MainMenuScene extends Layer {

    /**
     * Callbacks for the choices this scene does not handle itself; onMainSceneIsSignIn is queried
     * each time the scores items are shown, to decide whether the sign-in button is removed.
     */
    public interface MainSceneListener {
        void onMainSceneAbout(int menuType);
        boolean onMainSceneIsSignIn();
        void onMainSceneSignIn();
        void onMainSceneAppList();
        void onMainSceneHelp();

        void onMainSceneEndlessGameContinue();
        void onMainSceneTimeAttackGameContinue();
        void onMainSceneRandomGameContinue();

        void onMainSceneEndlessGame();
        void onMainSceneTimeAttackGame();
        void onMainSceneRandomGame();

        void onMainSceneEndlessScores();
        void onMainSceneTimeAttackScores();
        void onMainSceneRandomScores();
    }

    /**
     * May be null; each forwarding handler checks it and still plays the click sound when it is
     * absent.
     */
    private final MainSceneListener listener;

    private Menu mainMenu = null;
    private Menu modeMenu = null;
    private Menu continueMenu = null;
    private Menu scoresMenu = null;
    private MenuItem titleSprite = null;
    /**
     * Held so signedIn can take the sign-in button out of the scores menu and reinsert the back
     * button after it.
     */
    private MenuItem signInButton = null;
    private MenuItem scoresBackButton = null;
    private MenuItem aboutButton = null;
    private MenuItem appListButton = null;
    private MenuItem soundButton = null;
    /**
     * Kept as fields because showContinueMenu enables or disables them from saved-game data each
     * time the continue menu opens.
     */
    private MenuItem endlessContinueButton = null;
    private MenuItem timeAttackContinueButton = null;
    private MenuItem randomContinueButton = null;
    private final SoundManager soundPlayer;

    public MainMenuScene(MainSceneListener listener) {
        super(3);

        this.listener = listener;
        this.soundPlayer = SoundManager.getInstance();

        // Order matters: the scores menu is placed at the main menu's position, the mode and
        // continue menus reuse the back-button position that createScoresMenu returns, and the
        // title is placed from the scores menu's position and height.
        createMainMenu();
        Point buttonPos = createScoresMenu();
        createModeMenu(buttonPos);
        createContinueMenu(buttonPos);
        createTitle();

        createBottomButtons();
    }

    //
    // Event listeners
    //

    public void onAbout(Object sender) {
        // This handler and the other on... handlers are bound by the name strings passed to
        // MenuItem.item in the create methods, so renaming one requires changing that string as
        // well.
        if (listener != null) {
            // Maps the visible menu to a menu type: 1 for mode, 3 for scores, otherwise 0. While
            // the continue menu is showing, neither check holds, so 0 is passed.
            int menuType = modeMenu.getVisible() ? 1 : (scoresMenu.getVisible() ? 3 : 0);
            listener.onMainSceneAbout(menuType);
        }
        soundPlayer.playButtonClick();
    }

    public void onAppList(Object sender) {
        if (listener != null) {
            listener.onMainSceneAppList();
        }
        soundPlayer.playButtonClick();
    }

    public void onBack(Object sender) {
        showMainMenu();
        soundPlayer.playButtonClick();
    }

    public void onContinueGame(Object sender) {
        showContinueMenu();
        soundPlayer.playButtonClick();
    }

    public void onEndlessGameContinue(Object sender) {
        if (listener != null) {
            listener.onMainSceneEndlessGameContinue();
        }
        soundPlayer.playButtonClick();
    }

    public void onEndlessGame(Object sender) {
        if (listener != null) {
            listener.onMainSceneEndlessGame();
        }
        soundPlayer.playButtonClick();
    }

    public void onEndlessScores(Object sender) {
        if (listener != null) {
            listener.onMainSceneEndlessScores();
        }
        soundPlayer.playButtonClick();
    }

    public void onTimeAttackGameContinue(Object sender) {
        if (listener != null) {
            listener.onMainSceneTimeAttackGameContinue();
        }
        soundPlayer.playButtonClick();
    }

    public void onTimeAttackGame(Object sender) {
        if (listener != null) {
            listener.onMainSceneTimeAttackGame();
        }
        soundPlayer.playButtonClick();
    }

    public void onTimeAttackScores(Object sender) {
        if (listener != null) {
            listener.onMainSceneTimeAttackScores();
        }
        soundPlayer.playButtonClick();
    }

    public void onRandomGameContinue(Object sender) {
        if (listener != null) {
            listener.onMainSceneRandomGameContinue();
        }
        soundPlayer.playButtonClick();
    }

    public void onRandomGame(Object sender) {
        if (listener != null) {
            listener.onMainSceneRandomGame();
        }
        soundPlayer.playButtonClick();
    }

    public void onRandomScores(Object sender) {
        if (listener != null) {
            listener.onMainSceneRandomScores();
        }
        soundPlayer.playButtonClick();
    }

    public void onGameMode(Object sender) {
        showModeMenu();
        soundPlayer.playButtonClick();
    }

    public void onHelp(Object sender) {
        if (listener != null) {
            listener.onMainSceneHelp();
        }
        soundPlayer.playButtonClick();
    }

    public void onScores(Object sender) {
        showScoresMenu();
        soundPlayer.playButtonClick();
    }

    public void onSignIn(Object sender) {
        if (listener != null) {
            listener.onMainSceneSignIn();
        }
        soundPlayer.playButtonClick();
    }

    public void onToggleSoundEffect(Object sender) {
        // Stores the toggle's current selection as the sound-effect setting; onEnter pushes the
        // stored setting back into the button, so the two stay in step.
        SoundSettings.getInstance().enableSoundEffect(soundButton.isSelected());
        soundPlayer.playButtonClick();
    }

    //
    // Api methods
    //

    public void signedIn() {
        // Acts only while the scores menu is visible; showMenuItems(3) calls it after
        // showScoresMenu has made that menu visible.
        if (scoresMenu.getVisible()) {
            // The back button is removed before realigning and re-added afterwards, matching
            // createScoresMenu, where it joins the menu only after alignItemsVertically with its
            // own preset position. The slot count drops from 6 to 5 because the sign-in button is
            // gone.
            scoresMenu.removeChild(signInButton, true);
            scoresMenu.removeChild(scoresBackButton, false);
            scoresMenu.setMenuCount(5);
            scoresMenu.alignItemsVertically(Device.dipToPixel(4.0f));
            scoresMenu.addMenuItem(scoresBackButton);
        }
    }

    public void showMenu(int menuType) {
        // Any value other than 1, 2 or 3 falls through to the main menu.
        if (menuType == 1) {
            showModeMenu();
        } else if (menuType == 2) {
            showContinueMenu();
        } else if (menuType == 3) {
            showScoresMenu();
        } else {
            showMainMenu();
        }
    }

    //
    // Override methods
    //

    @Override
    public void onSceneShowActionStarted() {
        super.onSceneShowActionStarted();

        // Only the main menu's items are shown here, alongside the title and bottom buttons; the
        // other menus are created invisible.
        titleSprite.show();
        aboutButton.show();
        appListButton.show();
        soundButton.show();

        showMenuItems(0);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        soundButton.setSelection(SoundSettings.getInstance().isSoundEffectEnabled());
    }

    @Override
    public void onExit() {
        // Resets the fixed items and every menu's items, so the next showing starts from their
        // initial state.
        titleSprite.init();
        aboutButton.init();
        appListButton.init();
        soundButton.init();

        initMenuItems(0);
        initMenuItems(1);
        initMenuItems(2);
        initMenuItems(3);

        super.onExit();
    }

    @Override
    public boolean onProcessingTouchEvent(int eventType, Point point) {
        // Only the three bottom buttons are offered the touch here, in the order about, app list,
        // sound; the first one to consume it ends the check.
        if (aboutButton.onProcessingTouchEvent(eventType, point)) {
            return true;
        }

        if (appListButton.onProcessingTouchEvent(eventType, point)) {
            return true;
        }

        return soundButton.onProcessingTouchEvent(eventType, point);
    }

    @Override
    public boolean onBackPressed() {
        // Any open submenu returns to the main menu and consumes the press. On the main menu,
        // false is returned so the caller can handle back itself.
        if (modeMenu.getVisible()) {
            onBack(null);
        } else if (continueMenu.getVisible()) {
            onBack(null);
        } else if (scoresMenu.getVisible()) {
            onBack(null);
        } else {
            return false;
        }
        return true;
    }

    //
    // Friends methods
    //

    private void createBottomButtons() {
        aboutButton = MenuItem.item("button_about.png", "button_about_on.png", this, "onAbout");
        addLabel(aboutButton, R.string.info);

        appListButton = MenuItem.item("button_series.png", "button_series_on.png", this, "onAppList");
        addLabel(appListButton, R.string.apps);

        soundButton = MenuItem.item("button_sound_off.png", "button_sound_on.png", this, "onToggleSoundEffect");
        soundButton.setToggle(true);
        addLabel(soundButton, R.string.sound);

        // Buttons are inset from the left edge by one button width and lifted from the bottom by
        // one button height. Below density 1.5, both values are divided by 1.5; for example, a 90
        // by 60 button gives an inset of 60 and a lift of 40.
        float buttonX = aboutButton.getContentSizeRef().width;
        float buttonY = aboutButton.getContentSizeRef().height;
        if (Device.getDeviceDensity() < 1.5f) {
            buttonX /= 1.5f;
            buttonY /= 1.5f;
        }
        buttonY = Device.getDeviceHeight() - buttonY;

        aboutButton.setAnchorPoint(0.5f, 0.5f);
        aboutButton.setPosition(buttonX, buttonY);

        appListButton.setAnchorPoint(0.5f, 0.5f);
        appListButton.setPosition(Device.getDeviceHalfWidth(), buttonY);

        soundButton.setAnchorPoint(0.5f, 0.5f);
        // The sound button mirrors the about button's inset, measured from the right side of the
        // game width.
        soundButton.setPosition(Device.getGameWidth() - buttonX, buttonY);

        super.addChild(aboutButton);
        super.addChild(appListButton);
        super.addChild(soundButton);
    }

    private void addLabel(Node button, int stringId) {
        // Padding is a fifth of 12 dip in pixels; for example, 24 px at double density gives 4.8
        // px.
        float labelPadding = Device.dipToPixel(12.0f) / 5.0f;
        Label buttonLabel = new Label();
        buttonLabel.setTextColor(Color.WHITE);
        buttonLabel.setTextShadowColor(new Color(0, 0, 0));
        buttonLabel.setTextSize(12.0f);
        buttonLabel.addText(stringId);
        buttonLabel.init();
        // The label is anchored at its horizontal centre and anchor y 1.0, then placed at the
        // button's horizontal middle and at minus the padding, in the button's own coordinates.
        buttonLabel.setAnchorPoint(0.5f, 1.0f);
        buttonLabel.setPosition(button.getContentScaledWidth() / 2.0f, -labelPadding);
        button.addChild(buttonLabel);
    }

    private void createContinueMenu(Point backButtonPos) {
        MenuItem title = MenuItem.item("label_title_continue.png");
        // Each continue button has a third, disabled image, used when showContinueMenu finds no
        // saved game for that mode.
        endlessContinueButton = MenuItem.item("button_endless_mode.png",
                "button_endless_mode_on.png",
                "button_endless_mode_disabled.png",
                this, "onEndlessGameContinue");
        timeAttackContinueButton = MenuItem.item("button_time_attack_mode.png",
                "button_time_attack_mode_on.png",
                "button_time_attack_mode_disabled.png",
                this, "onTimeAttackGameContinue");
        randomContinueButton = MenuItem.item("button_random_mode.png",
                "button_random_mode_on.png",
                "button_random_mode_disabled.png",
                this, "onRandomGameContinue");
        MenuItem backButton = MenuItem.item("button_back.png", "button_back_on.png", this, "onBack");

        continueMenu = new Menu();
        // Five slots: the four items added now, plus the back button added after alignment.
        continueMenu.setMenuCount(5);
        continueMenu.addMenuItems(title, endlessContinueButton, timeAttackContinueButton, randomContinueButton);
        continueMenu.setVisible(false);
        continueMenu.setIsTouchEnabled(false);
        continueMenu.alignItemsVertically(Device.dipToPixel(4.0f));
        // After aligning, the menu is shifted by half a mode button's height, the same offset the
        // mode and main menus use.
        continueMenu.setPosition(continueMenu.getPositionRef().x,
                continueMenu.getPositionRef().y - endlessContinueButton.getContentSizeRef().height / 2);
        super.addChild(continueMenu);

        // The back button takes the scores menu's back-button position and is added only after
        // alignItemsVertically has run, as in every submenu.
        backButton.setPosition(backButtonPos);
        continueMenu.addMenuItem(backButton);
    }

    private void createModeMenu(Point backButtonPos) {
        MenuItem title = MenuItem.item("label_title_new_game.png");
        MenuItem endless = MenuItem.item("button_endless_mode.png", "button_endless_mode_on.png", this, "onEndlessGame");
        MenuItem timeAttack = MenuItem.item("button_time_attack_mode.png", "button_time_attack_mode_on.png", this, "onTimeAttackGame");
        MenuItem random = MenuItem.item("button_random_mode.png", "button_random_mode_on.png", this, "onRandomGame");
        MenuItem backButton = MenuItem.item("button_back.png", "button_back_on.png", this, "onBack");

        modeMenu = new Menu();
        modeMenu.setMenuCount(5);
        modeMenu.addMenuItems(title, endless, timeAttack, random);
        modeMenu.setVisible(false);
        modeMenu.setIsTouchEnabled(false);
        modeMenu.alignItemsVertically(Device.dipToPixel(4.0f));
        modeMenu.setPosition(modeMenu.getPositionRef().x, modeMenu.getPositionRef().y - endless.getContentSizeRef().height / 2);
        super.addChild(modeMenu);

        backButton.setPosition(backButtonPos);
        modeMenu.addMenuItem(backButton);
    }

    private void createMainMenu() {
        MenuItem startButton = MenuItem.item("button_new_game.png", "button_new_game_on.png", this, "onGameMode");
        MenuItem continueButton = MenuItem.item("button_continue.png", "button_continue_on.png", this, "onContinueGame");
        MenuItem scoresButton = MenuItem.item("button_score.png", "button_score_on.png", this, "onScores");
        MenuItem helpButton = MenuItem.item("button_help.png", "button_help_on.png", this, "onHelp");

        // The main menu is the only menu created visible and touch-enabled.
        mainMenu = Menu.menu(new Displayable[]{startButton, continueButton, scoresButton, helpButton});
        mainMenu.setVisible(true);
        mainMenu.setIsTouchEnabled(true);
        mainMenu.alignItemsVertically(Device.dipToPixel(4.0f));
        mainMenu.setPosition(mainMenu.getPositionRef().x,
                mainMenu.getPositionRef().y - startButton.getContentSizeRef().height / 2);
        super.addChild(mainMenu);
    }

    private Point createScoresMenu() {
        MenuItem scoresTitle = MenuItem.item("label_title_scores.png");
        signInButton = MenuItem.item("button_google_sign_in.png", "button_google_sign_in_on.png", this, "onSignIn");
        MenuItem endlessButton = MenuItem.item("button_endless_mode.png", "button_endless_mode_on.png", this, "onEndlessScores");
        MenuItem timeAttackButton = MenuItem.item("button_time_attack_mode.png", "button_time_attack_mode_on.png", this, "onTimeAttackScores");
        MenuItem randomButton = MenuItem.item("button_random_mode.png", "button_random_mode_on.png", this, "onRandomScores");
        scoresBackButton = MenuItem.item("button_back.png", "button_back_on.png", this, "onBack");

        scoresMenu = new Menu();
        // Six slots: title, three mode buttons, sign-in, and the back button added last; signedIn
        // later lowers this to five.
        scoresMenu.setMenuCount(6);
        scoresMenu.addMenuItems(scoresTitle, endlessButton, timeAttackButton, randomButton, signInButton);
        scoresMenu.alignItemsVertically(Device.dipToPixel(4.0f));
        scoresMenu.setVisible(false);
        scoresMenu.setIsTouchEnabled(false);
        // Placed at the main menu's position, so createMainMenu must run before this method.
        scoresMenu.setPosition(mainMenu.getPositionRef().x, mainMenu.getPositionRef().y);
        super.addChild(scoresMenu);

        // The back button sits one back-button width left of the sign-in button's left edge, at
        // the random button's y plus half of its height and spacing. For example, sign-in at x 240
        // with width 200 and a back width of 60 give x 80. Random at y 300 with height 80 and 8 px
        // spacing gives y 344.
        float posX = signInButton.getPositionRef().x - signInButton.getContentSizeRef().width / 2;
        posX -= scoresBackButton.getContentSizeRef().width;
        float posY = randomButton.getPositionRef().y + (randomButton.getContentSizeRef().height + Device.dipToPixel(4.0f)) / 2;
        scoresBackButton.setPosition(posX, posY);
        scoresMenu.addMenuItem(scoresBackButton);

        // The returned point becomes the back-button position for the mode and continue menus.
        return scoresBackButton.getPositionRef();
    }

    private void createTitle() {
        // With anchor y 0.0, the title's anchor edge is set half the scores menu height plus 4 dip
        // from the scores menu's y, and the title is centred horizontally.
        float y = scoresMenu.getPositionRef().y + (scoresMenu.getMenuHeight() / 2.0f);
        y += Device.dipToPixel(4.0f);

        titleSprite = MenuItem.item("title_main.png");
        titleSprite.setAnchorPoint(0.5f, 0.0f);
        titleSprite.setPosition(Device.getDeviceHalfWidth(), y);
        super.addChild(titleSprite);
    }

    private void initMenuItems(int menuType) {
        Menu menu = null;
        if (menuType == 1) {
            menu = modeMenu;
        } else if (menuType == 2) {
            menu = continueMenu;
        } else if (menuType == 3) {
            menu = scoresMenu;
        } else {
            menu = mainMenu;
        }

        // The cast through a raw List assumes every child is a MenuItem; any other node would
        // throw ClassCastException when the loop reads it.
        for (MenuItem child : (List<MenuItem>) (List) menu.getChildren()) {
            child.init();
        }
    }

    private void showMenuItems(int menuType) {
        Menu menu = null;
        if (menuType == 2) {
            menu = continueMenu;
        } else if (menuType == 1) {
            menu = modeMenu;
        } else if (menuType == 3) {
            // Check sign in
            if (listener != null && listener.onMainSceneIsSignIn()) {
                // This runs only on the scores branch, before its items are shown, so a signed-in
                // user never sees the sign-in button appear.
                signedIn();
            }
            menu = scoresMenu;
        } else {
            menu = mainMenu;
        }

        for (Node child : menu.getChildren()) {
            ((MenuItem)child).show();
        }

        // Plays once per menu switch, after all of the target menu's items have been told to show.
        soundPlayer.playShowingMenu();
    }

    private void showContinueMenu() {
        // Every menu's items are reset before any switch, so items of the previously shown menu do
        // not stay in their shown state.
        initMenuItems(0);
        initMenuItems(1);
        initMenuItems(2);
        initMenuItems(3);

        SaveDataManager saveDataManager = SaveDataManager.getInstance();
        // Buttons are enabled or disabled on every opening, so a game saved or cleared since the
        // last visit is reflected.
        endlessContinueButton.setIsEnabled(saveDataManager.hasEndlessData());
        timeAttackContinueButton.setIsEnabled(saveDataManager.hasTimeAttackData());
        randomContinueButton.setIsEnabled(saveDataManager.hasRandomData());

        // Only the target menu ends up visible and touch-enabled; hidden menus also lose touch, so
        // they cannot take taps.
        mainMenu.setVisible(false);
        mainMenu.setIsTouchEnabled(false);
        scoresMenu.setVisible(false);
        scoresMenu.setIsTouchEnabled(false);
        modeMenu.setVisible(false);
        modeMenu.setIsTouchEnabled(false);
        continueMenu.setVisible(true);
        continueMenu.setIsTouchEnabled(true);

        showMenuItems(2);
    }

    private void showModeMenu() {
        initMenuItems(0);
        initMenuItems(1);
        initMenuItems(2);
        initMenuItems(3);

        mainMenu.setVisible(false);
        mainMenu.setIsTouchEnabled(false);
        scoresMenu.setVisible(false);
        scoresMenu.setIsTouchEnabled(false);
        continueMenu.setVisible(false);
        continueMenu.setIsTouchEnabled(false);
        modeMenu.setVisible(true);
        modeMenu.setIsTouchEnabled(true);

        showMenuItems(1);
    }

    private void showMainMenu() {
        initMenuItems(0);
        initMenuItems(1);
        initMenuItems(2);
        initMenuItems(3);

        scoresMenu.setVisible(false);
        scoresMenu.setIsTouchEnabled(false);
        modeMenu.setVisible(false);
        modeMenu.setIsTouchEnabled(false);
        continueMenu.setVisible(false);
        continueMenu.setIsTouchEnabled(false);
        mainMenu.setVisible(true);
        mainMenu.setIsTouchEnabled(true);

        showMenuItems(0);
    }

    private void showScoresMenu() {
        initMenuItems(0);
        initMenuItems(1);
        initMenuItems(2);
        initMenuItems(3);

        mainMenu.setVisible(false);
        mainMenu.setIsTouchEnabled(false);
        modeMenu.setVisible(false);
        modeMenu.setIsTouchEnabled(false);
        continueMenu.setVisible(false);
        continueMenu.setIsTouchEnabled(false);
        scoresMenu.setVisible(true);
        scoresMenu.setIsTouchEnabled(true);

        // Showing the scores items also runs the sign-in check in showMenuItems.
        showMenuItems(3);
    }
}
