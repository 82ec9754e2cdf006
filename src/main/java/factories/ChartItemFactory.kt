package factories

/** BidHistory's row text: the one ChartItemFactory. */
typealias ChartItemFactory = chart.ChartItemFactory
