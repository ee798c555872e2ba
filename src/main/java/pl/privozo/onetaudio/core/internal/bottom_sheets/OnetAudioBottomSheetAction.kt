/*
 * Actions a bottom sheet reports to its delegate; the shown sheet base class only ever sends
 * StateChanged.
 */
package pl.privozo.onetaudio.core.internal.bottom_sheets

internal sealed class OnetAudioBottomSheetAction {
	object ShowOffer : OnetAudioBottomSheetAction()

	object Login : OnetAudioBottomSheetAction()

	object Register : OnetAudioBottomSheetAction()

	data class StateChanged(val state: OnetAudioBottomSheetState): OnetAudioBottomSheetAction()
}
