package app.games

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.quavatia.babara.bubble.R
import device.Device
import engine.Scene
import nodes.Director
import resources.ResourceMap
import scene.Layer
import tasks.Dispatcher

/**
 * The Activity base: sets up the screen, the Director and its game View, runs scenes, passes the
 * Activity's pause, resume and back to the running layer, and shows the ads. The ads are a plain
 * local stand-in for an ad network: a strip labelled as an ad and a dialog as the interstitial.
 */
abstract class AdController : Activity() {

    /** Stand-in banner: the ad strip of the layout, shown at the top or bottom, or hidden. */
    inner class BannerAd(private val view: TextView) {
        fun showTop() = place(Gravity.TOP)

        fun showBottom() = place(Gravity.BOTTOM)

        fun hide() {
            view.visibility = TextView.GONE
        }

        private fun place(gravity: Int) {
            (view.layoutParams as FrameLayout.LayoutParams).gravity = gravity
            view.requestLayout()
            view.visibility = TextView.VISIBLE
        }
    }

    var bannerAdManager: BannerAd? = null
        private set
    private var interstitialReady = false

    val holyBibleMessage: String
        get() = getString(R.string.holy_bible_message)

    abstract fun getBannerAdUnitId(): String
    abstract fun getInterstitialAdUnitId(): String
    abstract fun getNativeAdUnitId(): String
    abstract fun getScreenRatio(): Float
    abstract fun getScreenHeight(): Float
    abstract fun getImageAssetFolder(): String
    abstract fun getConfigValue(): Int
    abstract fun getPreloadImageNames(): Array<String?>
    abstract fun isInGame(): Boolean
    abstract fun isLandscapeMode(): Boolean
    abstract fun setMenuVisible(autoShow: Boolean)
    abstract fun getAppIconResId(): Int
    abstract fun initManagers()
    abstract fun onGamePause()
    abstract fun onGameResume()
    abstract fun releaseManagers()
    abstract fun onSceneCreated(scene: Scene)
    abstract fun onSignedInInGame()
    abstract fun showMainMenu()
    abstract fun isDebugMode(): Boolean

    open fun getDefaultConfigValue(): Int = 0

    /** Options handed to scenes made outside setScene; there are none. */
    open fun getSceneOptions(): Int = 0

    /** Called after a score was submitted; nothing more to do by default. */
    open fun afterScoreSubmitted() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Device.init(resources.displayMetrics, getScreenHeight(), getScreenRatio())
        val director = Director.sharedDirector()
        director.attach(this)
        findViewById<ViewGroup>(R.id.game_container)!!.addView(director.view, 0)
        ResourceMap.getInstance().setFolder(getImageAssetFolder())
        for (name in getPreloadImageNames()) {
            if (name != null) director.getBitmap(ResourceMap.getInstance().get(name))
        }
        Dispatcher.init(this)
        bannerAdManager = BannerAd(findViewById<TextView>(R.id.banner_ad)!!)
        initManagers()
        showMainMenu()
    }

    override fun onPause() {
        super.onPause()
        Director.sharedDirector().pause()
        runningLayer()?.onPause()
        if (isInGame()) onGamePause()
    }

    override fun onResume() {
        super.onResume()
        Director.sharedDirector().resume()
        runningLayer()?.onResume()
        if (isInGame()) onGameResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseManagers()
    }

    @Deprecated("Back still arrives here on the SDK this app targets")
    override fun onBackPressed() {
        if (runningLayer()?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    private fun runningLayer(): Layer? = Director.sharedDirector().runningScene?.topLayer

    /** Runs a new scene holding the layer on top of what onSceneCreated adds. */
    fun setScene(layer: Layer?) {
        val scene = Scene()
        onSceneCreated(scene)
        if (layer != null) scene.addChild(layer, 1)
        replaceScene(scene)
    }

    fun replaceScene(scene: Scene) {
        Director.sharedDirector().replaceScene(scene)
    }

    fun getSceneRunner(): Dispatcher? = Dispatcher.getInstance()

    fun taskRunner(): Dispatcher? = Dispatcher.getInstance()

    /** Hands the store's page of the maker's other apps to the system. */
    fun showAppList() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:quavatia")))
    }

    /** Stand-in interstitial: readied here, shown by showInterstitialAd. */
    fun loadInterstitialAd() {
        interstitialReady = true
    }

    fun showInterstitialAd() {
        if (!interstitialReady) return
        interstitialReady = false
        setMenuVisible(false)
        AlertDialog.Builder(this)
            .setMessage(R.string.ad_interstitial)
            .setOnDismissListener { setMenuVisible(true) }
            .show()
    }
}
