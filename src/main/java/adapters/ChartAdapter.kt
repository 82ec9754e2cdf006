package adapters

/** The main market chart's adapter: the chart screens' one ChartAdapter. */
typealias ChartAdapter = app.bets.ChartAdapter
