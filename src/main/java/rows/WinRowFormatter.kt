package rows

/** Text of one starline win history row. */
typealias WinRowFormatter = callback.AdapterCallback
