package databinding

/** The starline chart's binding: the chart screens' one ChartBinding. */
typealias ChartBinding = bindings.ChartBinding
