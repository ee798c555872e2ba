package pl.privozo.onetaudio.core.internal.paywall.composer

/**
 *  Callback z ComposerDisposableResult
 */
internal interface ComposerResultListener {
	/**
	 *  Otwórz paywall z podanym [url] i [headers]
	 */
	fun onShowPaywall(url: String, headers: Map<String, String>? = null)

	/**
	 *  Otwórz stronę sukcesu, podaj [url]
	 */
	fun onShowSuccessPage(url: String)

	/**
	 *  Błąd otwierania stron paywallu
	 */
	fun onComposerError()

	/**
	 *  Nie należy otwierać stron paywallu
	 */
	fun onOpenContent()
}
