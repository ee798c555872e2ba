/*
 * Receives the actions a bottom sheet reports, including its state changes.
 */
package pl.privozo.onetaudio.core.internal.bottom_sheets

internal interface OnetAudioBottomSheetDelegate {
	fun onAction(action: OnetAudioBottomSheetAction)
}
