/*
 * The three states a bottom sheet moves between; each new sheet starts CLOSED.
 */
package pl.privozo.onetaudio.core.internal.bottom_sheets

internal enum class OnetAudioBottomSheetState {
	CLOSED, COLLAPSED, EXPANDED
}
