package app.api

/**
 * One slot of the spin wheel: its label, the multiplier it pays (0 = lose) and its colour.
 */
class WheelSlot(val text: String, val multiplier: Int, val color: String)

/**
 * How likely the wheel stops on a slot paying this multiplier, in percent.
 */
class WheelWeight(val multiplier: Int, val weight: Double)
