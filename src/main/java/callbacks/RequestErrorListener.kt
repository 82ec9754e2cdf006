package callbacks

/** The home screen's config error listener (code 15). */
typealias RequestErrorListener = app.handler.ErrorListener
