package callbacks

/** Cell and row texts of the chart and Gali Desawar win screens: the one AdapterCallback. */
typealias AdapterCallback = callback.AdapterCallback
