// Stand-in for the device (the host program): starts the backend's stand-in, then the launcher
// activity from the manifest under Robolectric, and walks through the screens as a user would,
// printing each screen and what it shows. Run it with the README's start command.
package vomekids.stub

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppHost {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        val server = VomeKidServer.start()
        println("== Server replacement on ${server.baseUrl}")
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val seen = mutableSetOf<String>()
        var shownDialog: Dialog? = null
        // Unlike a device, this walk ends: once a screen leads to an activity class that was
        // already opened, or to none within 100 polls, the run stops.
        while (seen.add(intent.component!!.className)) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            println("== Screen: ${type.simpleName}")
            var next: Intent? = null
            for (step in 0 until 100) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                val dialog = ShadowDialog.getLatestDialog()
                if (dialog != null && dialog !== shownDialog && dialog.isShowing) {
                    shownDialog = dialog
                    answer(dialog)
                }
                next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
                if (next != null && next.component != null) break
                Thread.sleep(50)
            }
            printTexts(activity.window.decorView, "   ")
            intent = next ?: break
        }
        server.stop()
    }

    // The first-start question is answered "agree"; other messages are read and confirmed
    private fun answer(dialog: Dialog) {
        val alert = dialog as? AlertDialog ?: return
        val message = alert.findViewById<TextView>(android.R.id.message)?.text?.takeIf { it.isNotBlank() } ?: return
        println("   dialog: $message")
        val agree = alert.getButton(AlertDialog.BUTTON_NEGATIVE)
        // A user would choose. Here a negative button labelled AGREE (in any case) is tapped;
        // otherwise the positive button is tapped.
        val button = if (agree?.text?.toString()?.equals("AGREE", true) == true) agree
            else alert.getButton(AlertDialog.BUTTON_POSITIVE)
        println("   tap: ${button.text}")
        button.performClick()
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
