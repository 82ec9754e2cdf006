package network

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

/**
 * Base of the app's form requests: a POST StringRequest, so the params of getParams reach the
 * server. The listener may take any supertype of String.
 */
open class ApiRequest(
    url: String,
    listener: Response.Listener<in String>,
    errorListener: Response.ErrorListener?
) : StringRequest(Request.Method.POST, url, Response.Listener<String> { listener.onResponse(it) }, errorListener)
