package databinding

/** WinningHistory's binding: the history screens' one WinningHistoryBinding. */
typealias WinningHistoryBinding = bindings.WinningHistoryBinding
