package response

import com.android.volley.Response

/**
 * Volley success listener that takes the response as Any?; the requests hand it a String.
 */
interface ObjectResponseListener : Response.Listener<Any?>
