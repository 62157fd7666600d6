/*
 * Runs a scene-based bubble game with a main menu, an about screen, a help screen and three game
 * modes, and switches scenes in response to the menu, game and about listener callbacks. The menu
 * scene is created once and reused. `gameScene` is set only while a game scene is active, and
 * `isInGame` reads it to decide whether sign-in events go to the menu or to the running game. The
 * banner ad sits at the bottom on the menu and moves to the top when a game starts. Achievements
 * and leaderboards use the same mode mapping: 3 is random, 2 is time attack, and anything else is
 * endless.
 */
package com.quavatia.babara.bubble

import about.AboutScene
import android.widget.Toast
import app.data.SaveDataManager
import app.data.SoundManager
import app.data.SoundSettings
import app.games.GamesActivity
import background.BackgroundLayer
import layout.BoardLayout
import bubble.BaseGameScene
import bubble.EndlessGameScene
import bubble.RandomGameScene
import bubble.TimeAttackGameScene
import engine.Scene
import help.HelpScene
import scene.mainmenu.MainMenuScene

class MainActivity : GamesActivity(), MainMenuScene.MainSceneListener, BaseGameScene.GameSceneListener,
    AboutScene.AboutSceneListener {
    private var menuScene: MainMenuScene? = null
    private var gameScene: BaseGameScene? = null

    /**
     * Builds the cumulative list of achievement ids for a mode and unlocks them all in one call. A
     * score below 20 unlocks nothing. For example, mode 3 with 45 adds random 20, 30 and 40, and
     * mode 2 stops at 50 even for higher scores.
     */
    private fun unlockModeAchievements(gameMode: Int, highscore: Int) {
        if (highscore >= 20) {
            val tmpList: ArrayList<String> = arrayListOf()
            when (gameMode) {
                3 -> {
                    tmpList.add(getString(R.string.achievement_random_20))
                    if (highscore >= 30) tmpList.add(getString(R.string.achievement_random_30))
                    if (highscore >= 40) tmpList.add(getString(R.string.achievement_random_40))
                    if (highscore >= 50) tmpList.add(getString(R.string.achievement_random_50))
                    if (highscore >= 60) tmpList.add(getString(R.string.achievement_random_60))
                    if (highscore >= 70) tmpList.add(getString(R.string.achievement_random_70))
                    if (highscore >= 80) tmpList.add(getString(R.string.achievement_random_80))
                    if (highscore >= 90) tmpList.add(getString(R.string.achievement_random_90))
                    if (highscore >= 100) tmpList.add(getString(R.string.achievement_random_100))
                }
                2 -> {
                    tmpList.add(getString(R.string.achievement_time_attack_20))
                    if (highscore >= 30) tmpList.add(getString(R.string.achievement_time_attack_30))
                    if (highscore >= 40) tmpList.add(getString(R.string.achievement_time_attack_40))
                    if (highscore >= 50) tmpList.add(getString(R.string.achievement_time_attack_50))
                }
                else -> {
                    tmpList.add(getString(R.string.achievement_endless_20))
                    if (highscore >= 30) tmpList.add(getString(R.string.achievement_endless_30))
                    if (highscore >= 40) tmpList.add(getString(R.string.achievement_endless_40))
                    if (highscore >= 50) tmpList.add(getString(R.string.achievement_endless_50))
                    if (highscore >= 60) tmpList.add(getString(R.string.achievement_endless_60))
                    if (highscore >= 70) tmpList.add(getString(R.string.achievement_endless_70))
                    if (highscore >= 80) tmpList.add(getString(R.string.achievement_endless_80))
                    if (highscore >= 90) tmpList.add(getString(R.string.achievement_endless_90))
                    if (highscore >= 100) tmpList.add(getString(R.string.achievement_endless_100))
                }
            }
            unlockAchievements(tmpList)
        }
    }

    /**
     * Creates the menu scene on first use and reuses it afterwards. Before showing it, the menu's
     * animation is set and the banner is moved to the bottom.
     */
    private fun showMenuScene(menuAnimation: Int) {
        bannerAdManager?.showBottom()
        if (menuScene == null) {
            menuScene = MainMenuScene(this)
        }
        menuScene?.showMenu(menuAnimation)
        setScene(menuScene)
        // Clearing the game reference makes `isInGame` false, so later sign-in results go to the
        // menu instead of a finished game.
        gameScene = null
    }

    override fun getBannerAdUnitId(): String {
        return "ca-app-pub-0000000000000000/0000000001"
    }

    override fun getInterstitialAdUnitId(): String {
        return "ca-app-pub-0000000000000000/0000000002"
    }

    override fun getScreenRatio() = 1.5f

    override fun getScreenHeight() = 800.0f

    override fun getImageAssetFolder(): String = "images"

    override fun getNativeAdUnitId(): String {
        return "ca-app-pub-0000000000000000/0000000003"
    }

    override fun getConfigValue(): Int = super.getDefaultConfigValue()

    override fun getPreloadImageNames(): Array<String?> {
        return arrayOf(
            "bg.png",
            "number_combo_36_42.png",
            "number_goal_36_42.png",
            "number_score_12_17.png"
        )
    }

    /**
     * In this class `gameScene` is set only by the new-game and continue handlers and cleared only
     * by `showMenuScene`, so the about and help screens keep whatever value it had.
     */
    override fun isInGame(): Boolean {
        return gameScene != null
    }

    override fun isLandscapeMode(): Boolean = false

    /**
     * The bottom banner follows the menu's visibility: it is shown when the menu shows and hidden
     * otherwise.
     */
    override fun setMenuVisible(autoShow: Boolean) {
        menuScene?.setVisible(autoShow)
        if (autoShow) {
            bannerAdManager?.showBottom()
        } else {
            bannerAdManager?.hide()
        }
    }

    override fun getAppIconResId(): Int = R.mipmap.ic_launcher

    override fun initManagers() {
        SoundSettings.getInstance().init(this)
        SoundManager.getInstance().init(this)
    }

    override fun onGamePause() {}

    override fun onGameResume() {}

    /**
     * After the base handling runs, a completed sign-in is passed either to the menu or to the
     * running game, depending on `isInGame`.
     */
    override fun resumePendingAction() {
        super.resumePendingAction()
        if (!isInGame()) {
            menuScene?.signedIn()
        } else {
            onSignedInInGame()
        }
    }

    override fun releaseManagers() {
        BoardLayout.purgeInstance()
        SoundManager.purgeInstance()
        SoundSettings.purgeInstance()
    }

    override fun onSceneCreated(scene: Scene) {
        scene.addChild(BackgroundLayer())
    }

    /**
     * Turns off score submission on the current game and unlocks achievements, using its
     * `goalNumber` as the score. Nothing happens when no game is active.
     */
    override fun onSignedInInGame() {
        gameScene?.let {
            it.enableSubmitScore(false)
            unlockModeAchievements(it.gameMode, it.goalNumber)
        }
    }

    override fun showMainMenu() {
        showMenuScene(0)
    }

    override fun isDebugMode(): Boolean = false

    override fun onAboutSceneClose(menuAnimation: Int) {
        showMenuScene(menuAnimation)
    }

    /**
     * The interstitial ad is requested only after the menu scene has been set.
     */
    override fun onGameSceneExitGame(menuAnimation: Int) {
        showMenuScene(menuAnimation)
        showInterstitialAd()
    }

    /**
     * Unlocks achievements only when signed in. A player who signs in during a game has
     * achievements unlocked through `onSignedInInGame` instead.
     */
    override fun onGameSceneGameOver(gameMode: Int, highscore: Int) {
        if (isSignedIn) {
            unlockModeAchievements(gameMode, highscore)
        }
    }

    override fun onGameSceneSaveExitGame(menuAnimation: Int, result: Boolean) {
        showMenuScene(menuAnimation)
        // The toast is posted with `runOnUiThread`, and the result flag chooses between the
        // completed and failed messages.
        runOnUiThread {
            Toast.makeText(
                this@MainActivity, (if (result)
                    R.string.babaralib_msg_saving_completed
                else
                    R.string.babaralib_msg_saving_failed), Toast.LENGTH_SHORT
            ).show()
        }
        showInterstitialAd()
    }

    override fun onGameSceneSubmitScore(gameMode: Int, score: Long, highscore: Int) {
        // Maps the mode to a leaderboard name the same way `unlockModeAchievements` maps it to
        // achievements.
        val leaderboard = getString(when (gameMode) {
            3 -> R.string.leaderboard_random
            2 -> R.string.leaderboard_time_attack
            else -> R.string.leaderboard_endless
        })
        super.submitScore(score, leaderboard)
    }

    override fun onMainSceneAbout(menuAnimation: Int) {
        super.setScene(AboutScene(this, menuAnimation, holyBibleMessage))
    }

    override fun onMainSceneAppList() {
        super.showAppList()
    }

    /**
     * Each new game gets a fresh scene, which is stored in `gameScene` before `setScene`, so
     * `isInGame` is already true once the scene is live.
     */
    override fun onMainSceneEndlessGame() {
        bannerAdManager?.showTop()
        val scene = EndlessGameScene(this)
        gameScene = scene
        setScene(scene)
    }

    /**
     * Loads the saved endless state into the new scene before it is shown, but only when save data
     * exists. Without save data this behaves like starting a new endless game.
     */
    override fun onMainSceneEndlessGameContinue() {
        bannerAdManager?.showTop()
        val scene = EndlessGameScene(this)
        gameScene = scene
        SaveDataManager.getInstance().let {
            if (it.hasEndlessData()) {
                it.loadEndlessData(scene)
            }
        }
        setScene(scene)
    }

    override fun onMainSceneEndlessScores() {
        super.showLeaderboard(getString(R.string.leaderboard_endless))
    }

    override fun onMainSceneHelp() {
        // Runs only if a scene runner exists, and leaves `gameScene` unchanged.
        getSceneRunner()?.run(Runnable {
            super.replaceScene(HelpScene(this@MainActivity, getSceneOptions()))
        })
    }

    override fun onMainSceneIsSignIn(): Boolean {
        return super.isSignedIn
    }

    override fun onMainSceneRandomGame() {
        bannerAdManager?.showTop()
        val scene = RandomGameScene(this)
        gameScene = scene
        setScene(scene)
    }

    /**
     * Follows the same continue pattern for random mode.
     */
    override fun onMainSceneRandomGameContinue() {
        bannerAdManager?.showTop()
        val scene = RandomGameScene(this)
        gameScene = scene
        SaveDataManager.getInstance().let {
            if (it.hasRandomData()) {
                it.loadRandomData(scene)
            }
        }
        setScene(scene)
    }

    override fun onMainSceneRandomScores() {
        super.showLeaderboard(getString(R.string.leaderboard_random))
    }

    override fun onMainSceneSignIn() {
        super.startSignIn()
    }

    override fun onMainSceneTimeAttackGame() {
        bannerAdManager?.showTop()
        val scene = TimeAttackGameScene(this)
        gameScene = scene
        setScene(scene)
    }

    /**
     * Follows the same continue pattern for time attack, checking for its own save data.
     */
    override fun onMainSceneTimeAttackGameContinue() {
        bannerAdManager?.showTop()
        val scene = TimeAttackGameScene(this)
        gameScene = scene
        SaveDataManager.getInstance().let {
            if (it.hasTimeAttackData()) {
                it.loadTimeAttackData(scene)
            }
        }
        setScene(scene)
    }

    override fun onMainSceneTimeAttackScores() {
        super.showLeaderboard(getString(R.string.leaderboard_time_attack))
    }
}
