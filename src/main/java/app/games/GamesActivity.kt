/*
 * Wraps Play Games sign-in, leaderboards and achievements for activities that extend it. Each
 * request method acts at once when signedIn is set. Otherwise it stores one action code, with an
 * id and a number, in the shared pending fields and starts sign-in. When sign-in succeeds, either
 * from the silent check in onCreate or from signInNow, resumePendingAction sets signedIn, replays
 * the stored action through the same request method and clears the fields; onSignInFailed clears
 * them instead. Only one pending action is held, so a second request made before sign-in completes
 * overwrites the first.
 */
package app.games

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.games.AnnotatedData
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.achievement.AchievementBuffer
import com.google.android.gms.tasks.Task
import dialogs.LoadingDialog
import tasks.Dispatcher
import res.AppStrings
import res.AppTheme

abstract class GamesActivity : AdController() {

    /**
     * Set to true only in resumePendingAction and to false only in onSignInFailed; every request
     * method branches on it.
     */
    private var signedIn: Boolean = false
    // Action to replay once sign-in has completed
    private var pendingAction: Int = PENDING_NONE
    /**
     * Leaderboard or achievement id for the pending action; null together with
     * PENDING_OPEN_LEADERBOARD means all leaderboards are shown.
     */
    private var pendingId: String? = null
    /**
     * Holds the score, the step count, or 1/0 for forceReload, depending on pendingAction; a
     * 3-step increment stores 3L and is replayed as 3.
     */
    private var pendingValue: Long = 0
    /**
     * Created lazily by showProgressDialog and reset to null on dismiss, so each submission builds
     * a new dialog.
     */
    private var progressDialog: LoadingDialog? = null

    val isSignedIn: Boolean
        get() = signedIn

    protected fun showLeaderboards() {
        if (signedIn) {
            // The launch goes through taskRunner(); if that returns null, the request is dropped
            // and nothing is queued.
            taskRunner()?.run(Runnable { launchAllLeaderboardsIntent() })
        } else {
            pendingAction = PENDING_OPEN_LEADERBOARD
            pendingId = null
            startSignIn()
        }
    }

    protected fun showLeaderboard(leaderboardId: String?) {
        // A null or empty id returns before any sign-in, so nothing is stored.
        if (leaderboardId == null || leaderboardId.isEmpty()) return
        if (signedIn) {
            taskRunner()?.run(Runnable { launchLeaderboardIntent(leaderboardId) })
        } else {
            pendingAction = PENDING_OPEN_LEADERBOARD
            pendingId = leaderboardId
            startSignIn()
        }
    }

    protected fun submitScore(score: Long, leaderboardId: String?) {
        if (leaderboardId == null || leaderboardId.isEmpty()) return
        if (signedIn) {
            taskRunner()?.run(Runnable { submitScoreNow(leaderboardId, score) })
        } else {
            pendingAction = PENDING_SUBMIT_SCORE
            pendingId = leaderboardId
            pendingValue = score
            startSignIn()
        }
    }

    protected fun showAchievements() {
        if (signedIn) {
            taskRunner()?.run(Runnable { launchAchievementsIntent() })
        } else {
            pendingAction = PENDING_OPEN_ACHIEVEMENTS
            startSignIn()
        }
    }

    /**
     * Returns true only when the unlock was dispatched now; false means the id was invalid, the
     * unlock was deferred to sign-in, or, with allowSignIn false, it was dropped.
     */
    protected fun unlockAchievement(achievementId: String?, allowSignIn: Boolean = true): Boolean {
        if (achievementId == null || achievementId.isEmpty()) return false
        if (signedIn) {
            runOnUiThread { unlockAchievementNow(achievementId) }
            return true
        }
        if (allowSignIn) {
            pendingAction = PENDING_UNLOCK_ACHIEVEMENT
            pendingId = achievementId
            startSignIn()
        }
        return false
    }

    /**
     * Stores no pending action; when not signed in it only starts sign-in (if allowed) and returns
     * false.
     */
    protected fun unlockAchievements(achievementIds: ArrayList<String>?, allowSignIn: Boolean = true): Boolean {
        if (achievementIds == null || achievementIds.isEmpty()) return false
        if (signedIn) {
            runOnUiThread { unlockAllAchievements(achievementIds) }
            return true
        }
        if (allowSignIn) {
            startSignIn()
        }
        return false
    }

    protected fun incrementUnlockAchievement(achievementId: String?, steps: Int = 1, allowSignIn: Boolean = true): Boolean {
        // Step counts of zero or below are rejected, so they never reach incrementImmediate.
        if (steps <= 0 || achievementId == null || achievementId.isEmpty()) return false
        if (signedIn) {
            runOnUiThread { incrementAchievementNow(achievementId, steps) }
            return true
        }
        if (allowSignIn) {
            pendingAction = PENDING_UNLOCK_ACHIEVEMENT_INCREMENT
            pendingId = achievementId
            pendingValue = steps.toLong()
            startSignIn()
        }
        return false
    }

    protected fun loadAchievements(forceReload: Boolean = false, allowSignIn: Boolean = true): Boolean {
        if (signedIn) {
            runOnUiThread { loadAchievementsNow(forceReload) }
            return true
        }
        if (allowSignIn) {
            pendingAction = PENDING_LOAD_ACHIEVEMENTS
            // The Boolean is kept as 1 or 0 and decoded in resumePendingAction by comparing with
            // 1L.
            pendingValue = if (forceReload) 1 else 0
            startSignIn()
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Silent check at creation: if the player is already authenticated, signedIn is set and
        // any pending action is replayed; a negative result does not call onSignInFailed and
        // leaves the pending fields as they are.
        PlayGames.getGamesSignInClient(this).isAuthenticated().addOnCompleteListener { task ->
            if (task.isSuccessful && task.result.isAuthenticated) {
                resumePendingAction()
            }
        }
    }

    protected fun startSignIn() {
        // Returns without action when already signed in, when Dispatcher has no instance, or when
        // the dispatcher reports it is running.
        if (signedIn) return
        val dispatcher = Dispatcher.getInstance() ?: return
        if (!dispatcher.isRunning) {
            dispatcher.run(Runnable {
                signInNow()
            })
        }
    }

    protected open fun onSignInFailed() {
        signedIn = false
        // Drops any pending action so it is not replayed by a later successful sign-in.
        if (pendingAction != PENDING_NONE) {
            pendingAction = PENDING_NONE
            pendingId = null
            pendingValue = 0
        }
    }

    protected open fun onOtherAction() {
    }

    protected open fun resumePendingAction() {
        // signedIn must be set before dispatching, because each replayed method checks it and
        // would otherwise store the action again and restart sign-in.
        signedIn = true
        val action = pendingAction
        if (action == PENDING_NONE) return

        when (action) {
            PENDING_OPEN_ACHIEVEMENTS -> showAchievements()
            PENDING_OPEN_LEADERBOARD -> {
                val leaderboardId = pendingId
                if (leaderboardId == null) {
                    showLeaderboards()
                } else {
                    showLeaderboard(leaderboardId)
                }
            }
            PENDING_SUBMIT_SCORE -> submitScore(pendingValue, pendingId)
            PENDING_UNLOCK_ACHIEVEMENT -> unlockAchievement(pendingId)
            PENDING_UNLOCK_ACHIEVEMENT_INCREMENT -> incrementUnlockAchievement(pendingId, pendingValue.toInt())
            // If loadAchievements(true) stored 1L, forceReload is replayed as true.
            PENDING_LOAD_ACHIEVEMENTS -> loadAchievements(pendingValue == 1L)
            else -> onOtherAction()
        }

        // Clearing after the call loses nothing: the replayed method takes its signed-in branch,
        // which never writes the pending fields.
        pendingAction = PENDING_NONE
        pendingId = null
        pendingValue = 0
    }

    protected open fun onAchievementsBuffer(buffer: AchievementBuffer?) {
    }

    private fun signInNow() {
        val client = PlayGames.getGamesSignInClient(this)
        // Interactive sign-in; an unsuccessful or unauthenticated result goes to onSignInFailed,
        // which discards the pending action.
        client.signIn().addOnCompleteListener { task ->
            if (task.isSuccessful && task.result.isAuthenticated) {
                resumePendingAction()
            } else {
                onSignInFailed()
            }
        }
    }

    private fun launchLeaderboardIntent(leaderboardId: String?) {
        val client = PlayGames.getLeaderboardsClient(this)
        client.getLeaderboardIntent(leaderboardId).addOnSuccessListener { intent ->
            startActivityForResult(intent, RC_LEADERBOARD)
        }
    }

    private fun launchAllLeaderboardsIntent() {
        val client = PlayGames.getLeaderboardsClient(this)
        client.allLeaderboardsIntent.addOnSuccessListener { intent ->
            startActivityForResult(intent, RC_LEADERBOARD)
        }
    }

    private fun launchAchievementsIntent() {
        val client = PlayGames.getAchievementsClient(this)
        client.achievementsIntent.addOnSuccessListener { intent ->
            startActivityForResult(intent, RC_ACHIEVEMENTS)
        }
    }

    private fun submitScoreNow(leaderboardId: String?, score: Long) {
        showProgressDialog()
        val client = PlayGames.getLeaderboardsClient(this)
        // The complete listener dismisses the progress dialog on both success and failure; the
        // failure listener also shows the error dialog.
        client.submitScoreImmediate(leaderboardId, score).addOnCompleteListener { task ->
            dismissProgressDialog()
            if (task.isSuccessful) {
                // After a successful submit, the same leaderboard is opened before
                // afterScoreSubmitted runs.
                PlayGames.getLeaderboardsClient(this).getLeaderboardIntent(leaderboardId).addOnSuccessListener { intent ->
                    startActivityForResult(intent, RC_LEADERBOARD)
                }
                afterScoreSubmitted()
            }
        }.addOnFailureListener {
            showScoreErrorDialog()
        }
    }

    private fun unlockAchievementNow(achievementId: String?) {
        val client = PlayGames.getAchievementsClient(this)
        client.unlock(achievementId)
    }

    private fun unlockAllAchievements(achievementIds: ArrayList<String>) {
        for (achievementId in achievementIds) {
            PlayGames.getAchievementsClient(this).unlock(achievementId)
        }
    }

    private fun incrementAchievementNow(achievementId: String?, steps: Int) {
        val client = PlayGames.getAchievementsClient(this)
        client.incrementImmediate(achievementId, steps)
    }

    private fun loadAchievementsNow(forceReload: Boolean) {
        val client = PlayGames.getAchievementsClient(this)
        client.load(forceReload).addOnCompleteListener { task ->
            onAchievementsLoaded(task)
        }
    }

    /**
     * task.result throws when the task failed, and the catch then passes null, so subclasses get
     * null both for a failure and for missing data.
     */
    private fun onAchievementsLoaded(task: Task<AnnotatedData<AchievementBuffer>>) {
        try {
            val buffer = task.result.get()
            if (buffer != null) {
                onAchievementsBuffer(buffer)
                // Released right after the callback returns, so overrides of onAchievementsBuffer
                // must not keep the buffer or its entries.
                buffer.release()
            } else {
                onAchievementsBuffer(null)
            }
        } catch (ignored: Exception) {
            onAchievementsBuffer(null)
        }
    }

    private fun showProgressDialog() {
        // No dialog is shown on a finishing activity.
        if (isFinishing) return
        if (progressDialog == null) {
            progressDialog = LoadingDialog(this)
        }
        val dialog = progressDialog
        // Shown only if not already visible, so back-to-back submissions do not stack dialogs.
        if (dialog != null && !dialog.isShowing) {
            dialog.show()
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun showScoreErrorDialog() {
        // Closes any progress dialog first so the error is not hidden behind it.
        if (isFinishing) return
        dismissProgressDialog()
        val dialog = AlertDialog.Builder(this, AppTheme.dialogTheme)
        dialog.setTitle(AppStrings.scoreErrorTitle)
        dialog.setMessage(AppStrings.scoreErrorMessage)
        dialog.setNeutralButton(android.R.string.ok, null)
        dialog.show()
    }

    companion object {
        /**
         * Request codes passed to startActivityForResult for the leaderboard and achievement
         * screens.
         */
        private const val RC_LEADERBOARD = 5001
        private const val RC_ACHIEVEMENTS = 5002

        /**
         * Codes stored in pendingAction; any other non-zero value is routed to onOtherAction
         * during replay.
         */
        private const val PENDING_NONE = 0
        private const val PENDING_OPEN_ACHIEVEMENTS = 1
        private const val PENDING_OPEN_LEADERBOARD = 2
        private const val PENDING_SUBMIT_SCORE = 3
        private const val PENDING_UNLOCK_ACHIEVEMENT = 4
        private const val PENDING_UNLOCK_ACHIEVEMENT_INCREMENT = 5
        private const val PENDING_LOAD_ACHIEVEMENTS = 6
    }
}
