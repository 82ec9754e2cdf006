/*
 * Wraps the installed package's versionName, read from PackageManager, or an empty string when the
 * package declares none.
 */
package app.api

import android.content.Context

/**
 * The installed app's version name, which get_support's app_version must equal.
 */
class AppVersions private constructor(val version: String) {

    companion object {
        @JvmStatic
        fun getInfo(context: Context): AppVersions =
            AppVersions(context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
    }
}
