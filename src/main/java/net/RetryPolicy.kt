package net

import com.android.volley.DefaultRetryPolicy

/**
 * Volley's DefaultRetryPolicy: timeout in ms, retries, backoff multiplier.
 */
open class RetryPolicy(timeoutMs: Int, maxRetries: Int, backoffMultiplier: Float) :
    DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier)
