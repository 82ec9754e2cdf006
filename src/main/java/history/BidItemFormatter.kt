package history

/** Text of one starline bid history row. */
typealias BidItemFormatter = format.BidItemFormatter
