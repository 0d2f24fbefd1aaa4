package l4

/** Colour scheme of a tooltip's text. */
enum class TooltipTextColorScheme {
    Standard,
    Inverse,
}
