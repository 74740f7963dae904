package steps

/** One page of the set-up guide: its text and its picture. */
data class SetupStep(val text: String, val imageRes: Int)
