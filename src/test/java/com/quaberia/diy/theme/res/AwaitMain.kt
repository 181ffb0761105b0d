package com.quaberia.diy.theme.res

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Idles the main looper until [done] holds, for at most 10 s. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    assertTrue(done())
}

/** Starts the stub server, waiting up to 2 min while another test run holds the port. */
fun startStub(): HttpServer {
    val end = System.currentTimeMillis() + 120_000
    while (true) {
        try {
            return StubServer.start(8765)
        } catch (e: BindException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(200)
        }
    }
}

/** Runs the stub server around each test; a test may stop it or start it again. */
class StubServerRule : ExternalResource() {
    lateinit var server: HttpServer

    override fun before() {
        server = startStub()
    }

    override fun after() = server.stop(0)
}
