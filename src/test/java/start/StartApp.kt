package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.bralerix.ikeyboarduirestruct.NavigationActivity
import java.io.File
import java.net.BindException
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * The README's start command: the stub server plus the launcher activity under Robolectric (the
 * host). Follows the started screens until one stays, prints it with its texts, saves target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // A stub server already running alone on the port serves this run instead.
        val server = try { StubServer.start(8765) } catch (e: BindException) { null }
        try {
            var intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), NavigationActivity::class.java)
            var activity: Activity
            while (true) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(activity).nextStartedActivity ?: break
            }
            val root = activity.window.decorView
            println("Front activity: ${activity.javaClass.name}")
            texts(root).forEach { println("  text: $it") }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen saved to target/screen.png")
        } finally {
            server?.stop(0)
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
