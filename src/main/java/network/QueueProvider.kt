/*
 * Builds one Volley RequestQueue for the whole process on first use, with a disk cache under the
 * app's cache directory and a network stack whose UrlRewriter passes every URL through rewrite.
 * rewrite reads the system property on each request, so setting or changing it later still
 * redirects requests on a queue that already exists. Config is a single shared holder handed out
 * by getConfig.
 */
package network

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import java.io.File

/**
 * The app's one request queue. When the system property matka.api.base is set (for example
 * http://127.0.0.1:8080), requests to the API hosts go to that base with their path and query.
 */
object QueueProvider {

    /**
     * A host matches only on equality or when a slash or question mark follows, so a URL on a
     * longer host name that merely starts with one of these is left unchanged.
     */
    private val apiHosts = listOf(
        "https://api.example", "https://api-host.example", "https://app.example",
        "https://app-backend.example", "https://appserver.example", "https://backend.example",
        "https://games.example", "https://server.example", "https://service.example"
    )

    /**
     * Null until the first getQueue; after that the same started queue is returned for every
     * context.
     */
    private var queue: RequestQueue? = null
    private val config = Config()

    /** Title of the starline game whose bet types are shown; set before that screen opens. */
    class Config {
        var title: String = ""
    }

    private fun rewrite(url: String): String {
        val base = System.getProperty("matka.api.base") ?: return url
        val host = apiHosts.firstOrNull { url == it || url.startsWith("$it/") || url.startsWith("$it?") }
        return if (host == null) url else base.trimEnd('/') + url.substring(host.length)
    }

    @JvmStatic
    @Synchronized
    fun getQueue(context: Context): RequestQueue {
        // Synchronized so two threads asking at once cannot each build and start a queue; the
        // cache directory is resolved from the application context.
        return queue ?: RequestQueue(
            DiskBasedCache(File(context.applicationContext.cacheDir, "volley")),
            BasicNetwork(HurlStack(HurlStack.UrlRewriter { url -> rewrite(url) }))
        ).also {
            // Started before it is stored and returned, so callers can add requests at once.
            it.start()
            queue = it
        }
    }

    @JvmStatic
    fun getConfig(): Config = config
}
