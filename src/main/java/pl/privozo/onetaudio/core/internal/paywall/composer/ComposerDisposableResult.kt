/*
 * Turns each composer emission into a single listener decision. Only the last ShowTemplate result
 * counts, and its category picks either the paywall or the success page. With no ShowTemplate,
 * onOpenContent is called. An unrecognized category returns without any callback. Errors become
 * onComposerError.
 */
package pl.privozo.onetaudio.core.internal.paywall.composer

import io.reactivex.observers.DisposableObserver
import pl.lordator.android.lib.paywall.composer.data.ComposerResult
import pl.lordator.android.lib.paywall.composer.data.ComposerResults

internal class ComposerDisposableResult(
	private val listener: ComposerResultListener?
) : DisposableObserver<ComposerResults>() {

	override fun onNext(composerResults: ComposerResults) {
		val list = composerResults
						.listResults
						.filterIsInstance<ComposerResult.ShowTemplate>()
		val lastForAppearanceReason = list.lastOrNull()

		lastForAppearanceReason?.let {
			val result = when (it.category) {
				"landingPage" -> {
					listener?.onShowPaywall(it.url)
					it.onTemplateShown?.invoke()
					// With a null listener, result is false, so control falls through to
					// onOpenContent, which is then a no-op; onTemplateShown still runs.
					listener != null
				}
				"success_page" -> {
					listener?.onShowSuccessPage(it.url)
					listener != null
				}
				else -> return
			}
			if (result) {
				return
			}
		}
		listener?.onOpenContent()
	}

	override fun onError(e: Throwable) {
		listener?.onComposerError()
	}

	override fun onComplete() { }
}
