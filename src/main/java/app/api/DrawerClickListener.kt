/*
 * Turns a fixed integer action code into one drawer or menu behaviour on MainActivity when a view
 * is clicked. Each instance keeps its activity and code, and onClick branches on that code once.
 * Most codes start another screen and many also close the drawer. Others open dialogs, a share
 * sheet or an external app, and one clears stored preferences and restarts the app. The class is
 * reused inside its own contact dialog with code 17, and any code outside 0 to 23 opens the
 * withdraw screen.
 */
package app.api

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import app.bets.ItemClickListener
import mh.matka.screen.ChartMenu
import mh.matka.screen.DepositeFund
import mh.matka.screen.Funds
import mh.matka.screen.GameRates
import mh.matka.screen.MainActivity
import mh.matka.screen.MoreGameActivity
import mh.matka.screen.MyBids
import mh.matka.screen.NotificationActivity
import mh.matka.screen.Profile
import mh.matka.screen.Settiing2Activity
import mh.matka.R
import mh.matka.screen.Splash
import mh.matka.screen.Transactions
import mh.matka.screen.WebView
import mh.matka.screen.WithdrawFund

/**
 * It holds no state beyond the activity and the code. Several codes reach the same screen and
 * differ only in whether the drawer closes afterwards, as with 1 and 19 for MyBids or 5 and 21 for
 * Funds.
 */
class DrawerClickListener(private val activity: MainActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // No target package is set, so the system chooses which app handles the URL; this
                // branch has no catch for ActivityNotFoundException.
                intent.setData(Uri.parse("https://app.example/web/"))
                activity.startActivity(intent)
            }

            1 -> {
                activity.startActivity(Intent(activity.applicationContext, MyBids::class.java))
                activity.drawerLayout!!.closeDrawers()
            }

            2 -> {
                // Clears every key in the "singlebets" file, which RegisterCallback fills with the
                // login fields. It then starts Splash and finishes MainActivity so Back cannot
                // return to it.
                val sharedPr = activity.getSharedPreferences("singlebets", Context.MODE_PRIVATE)
                val editor = sharedPr.edit()
                editor.clear()
                editor.apply()
                activity.startActivity(Intent(activity.applicationContext, Splash::class.java))
                activity.finish()
            }

            3 -> {
                // The static screenType has to be set before the start so Transactions reads
                // "passbook" when it is created; code 20 does the same.
                Transactions.screenType = "passbook"
                activity.startActivity(Intent(activity.applicationContext, Transactions::class.java))
                activity.drawerLayout!!.closeDrawers()
            }

            4 -> {
                // Code 4 only closes the drawer and starts nothing.
                activity.drawerLayout!!.closeDrawers()
            }

            5 -> {
                activity.startActivity(Intent(activity.applicationContext, Funds::class.java))
                activity.drawerLayout!!.closeDrawers()
            }

            6 -> {
                // Taps on a language in the list go to LanguageClickListener with code 0. The
                // drawer is closed just after show while the dialog stays on screen.
                val builder: AlertDialog.Builder = AlertDialog.Builder(activity).setTitle(activity.getString(R.string.choose_language))
                    .setItems(
                        activity
                            .languageNames, LanguageClickListener(activity, 0)
                    )
                builder.show()
                activity.drawerLayout!!.closeDrawers()
            }

            7 -> {
                activity.startActivity(Intent(activity.applicationContext, GameRates::class.java))
                activity.drawerLayout!!.closeDrawers()
            }

            8 -> {
                val dialogBuilder = AlertDialog.Builder(activity)
                val inflater = LayoutInflater.from(activity)
                // The layout is inflated with a null parent. The window background is set
                // transparent after create, so only the layout's own background is drawn around
                // the content.
                val dialogView = inflater.inflate(R.layout.fragment_contact, null)
                dialogBuilder.setView(dialogView)

                dialogBuilder.setCancelable(true)
                val alertDialog = dialogBuilder.create()

                alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                alertDialog.show()
                val callLy = dialogView.findViewById<LinearLayout>(R.id.call_ly)
                val whatsAppLy = dialogView.findViewById<LinearLayout>(R.id.whatsapp_ly)

                // admin_mobile falls back to an empty string when it was never stored, and the
                // value is passed unchanged to ItemClickListener code 2.
                val adminNumber = activity.common.singleBetPrefs.getString("admin_mobile", "")
                callLy.setOnClickListener(ItemClickListener(2, activity, adminNumber))

                // The WhatsApp row reuses this class with code 17, which reads admin_mobile again
                // when that row is tapped.
                whatsAppLy.setOnClickListener(DrawerClickListener(activity, 17))
            }

            9 -> {
                activity.startActivity(Intent(activity.applicationContext, ChartMenu::class.java))
                activity.drawerLayout!!.closeDrawers()
            }

            10 -> {
                activity.startActivity(Intent(activity.applicationContext, Settiing2Activity::class.java))
                activity.drawerLayout!!.closeDrawers()
            }

            11 -> {
                activity.startActivity(Intent(activity.applicationContext, WebView::class.java))
                activity.drawerLayout!!.closeDrawers()
            }

            12 -> {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://app.example/web/"
                )
                sendIntent.type = "text/plain"

                activity.startActivity(sendIntent)
                activity.drawerLayout!!.closeDrawers()
            }

            13 -> {
                val url: Uri = Uri.parse(activity.telegramLink)
                val launchBrowser = Intent(Intent.ACTION_VIEW, url)
                // Restricting the intent to one package means a missing app throws
                // ActivityNotFoundException instead of opening a browser, and the catch turns that
                // into a toast.
                launchBrowser.setPackage("org.telegram.messenger") // Specify Telegram
                try {
                    activity.startActivity(launchBrowser)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Telegram is not installed", Toast.LENGTH_SHORT).show()
                }
            }

            14 -> {
                activity.startActivity(Intent(activity.applicationContext, MoreGameActivity::class.java))
            }

            15 -> {
                activity.startActivity(Intent(activity.applicationContext, NotificationActivity::class.java))
            }

            16 -> {
                // This toggles the start-edge drawer, closing it when it is open and opening it
                // otherwise.
                if (activity.drawerLayout != null && activity.drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                    activity.drawerLayout!!.closeDrawers()
                } else {
                    activity.drawerLayout!!.openDrawer(GravityCompat.START)
                }
            }

            17 -> {
                // Every '+' is removed before the number is placed in the link, so "+15550100"
                // becomes wa.me/15550100.
                val adminNumber = activity.common.singleBetPrefs.getString("admin_mobile", "")!!.replace("+","")
                val url: Uri = Uri.parse("https://wa.me/" + adminNumber)
                val launchBrowser = Intent(Intent.ACTION_VIEW, url)
                launchBrowser.setPackage("com.whatsapp") // Specify WhatsApp
                try {
                    activity.startActivity(launchBrowser)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
                }
            }

            18 -> {
                activity.startActivity(Intent(activity.applicationContext, DepositeFund::class.java))
            }

            19 -> {
                activity.startActivity(Intent(activity.applicationContext, MyBids::class.java))
            }

            20 -> {
                Transactions.screenType = "passbook"
                activity.startActivity(Intent(activity.applicationContext, Transactions::class.java))
            }

            21 -> {
                activity.startActivity(Intent(activity.applicationContext, Funds::class.java))
            }

            22 -> {
                activity.startActivity(Intent(activity.applicationContext, DepositeFund::class.java))
            }
            23 -> {
                // Unlike code 17, whatsAppHelp is appended exactly as stored, with no '+'
                // stripped.
                val url: Uri = Uri.parse("https://wa.me/" + activity.whatsAppHelp)
                val launchBrowser = Intent(Intent.ACTION_VIEW, url)
                launchBrowser.setPackage("com.whatsapp") // Specify WhatsApp
                try {
                    activity.startActivity(launchBrowser)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                // Any unmatched code ends here, including negative codes and codes above 23.
                activity.startActivity(Intent(activity.applicationContext, WithdrawFund::class.java))
            }
        }
    }
}
