package com.melnoren.app.testsupport

import auctionstub.AuctionStubServer
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** The stand-in auction server, one per test run, with the app pointed at it. */
object TestServer {
    private var server: AuctionStubServer? = null

    fun start(): AuctionStubServer {
        val s = server ?: AuctionStubServer.start(0).also { server = it }
        System.setProperty("mspc.server.url", "http://127.0.0.1:${s.port}/")
        return s
    }

    /** Runs the main looper until [done] holds (replies come back on it), for at most 10 s. */
    fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue("no answer in time", done())
    }
}
