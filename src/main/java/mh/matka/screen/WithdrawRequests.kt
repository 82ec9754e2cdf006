/*
 * Shows a list that one network request fills. onCreate inflates the layout by numeric resource
 * IDs and checks that each required child exists. It wraps the views in a binding, sets up a
 * vertical list with its adapter and a back handler, then shows a loading dialog and queues the
 * request. Both the success and the error listener receive the same dialog and this activity.
 */
package mh.matka.screen

import adapters.BidHistoryAdapter
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.bet.BackClickListener
import app.bet.AccountRequest
import app.api.BaseActivity
import app.bet.ResponseListener
import com.android.volley.DefaultRetryPolicy
import dialog.LoadingDialog
import format.RowFormatter
import network.QueueProvider
import app.util.notify.AppUtils
import views.WithdrawRequestsBinding

class WithdrawRequests : BaseActivity() {

	lateinit var binding: WithdrawRequestsBinding
	lateinit var adapter: BidHistoryAdapter
	/**
	 * Passed to the adapter when the adapter is built.
	 */
	val items = ArrayList<Any>()
	lateinit var ctx : WithdrawRequests
	lateinit var cmn : AppUtils

	companion object {
		const val DEFAULT_VALUE = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val root = layoutInflater.inflate(2131492939, null, false)
		// Builds the exception for a missing view and names the view by its resource name. A
		// failed lookup returns null rather than throwing, so each lookup below is followed by
		// this throw.
		fun missingView(id: Int) =
			NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

		// Bind the inflated layout, failing if any required child view is absent
		val backButton = ViewBindings.findChildViewById<ImageView>(root, 2131296356)
			?: throw missingView(2131296356)
		val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, 2131296855)
			?: throw missingView(2131296855)
		// Looked up only so that a layout missing this view fails at once. The result is not kept
		// or passed to the binding.
		ViewBindings.findChildViewById<RelativeLayout>(root, 2131297026)
			?: throw missingView(2131297026)
		val textView = ViewBindings.findChildViewById<TextView>(root, 2131297054)
			?: throw missingView(2131297054)
		ViewBindings.findChildViewById<TextView>(root, 2131297070)
			?: throw missingView(2131297070)
		val layout = root as RelativeLayout
		// Only the root, the back button, the list and one text view go into the binding. The
		// trailing integer is passed through as given.
		binding = WithdrawRequestsBinding(layout, backButton, recyclerView, textView, 2)
		setContentView(layout)

		supportActionBar?.hide()
		ctx = this
		cmn = AppUtils(ctx)

		(binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(this)
		// The adapter gets the same list instance the request path works with, plus a row
		// formatter built with a fixed integer.
		adapter = BidHistoryAdapter(items, ctx, RowFormatter(4))
		(binding.recyclerView as RecyclerView).adapter = adapter

		(binding.backButton as ImageView).setOnClickListener(BackClickListener(16, this))
		items.clear()
		val loadingDialog = LoadingDialog(ctx)
		loadingDialog.show()
		val queue = QueueProvider.getQueue(applicationContext)
		// Success and error are separate instances of the same listener type, and both hold the
		// dialog shown above.
		val successListener = ResponseListener(loadingDialog,ctx)
		val errorListener    = ResponseListener(loadingDialog,ctx)

		val request = AccountRequest(
			ctx,successListener, errorListener)
		request.retryPolicy = DefaultRetryPolicy(0, 1, 1.0f)
		queue.add(request)
	}
}
