package pl.privozo.onetaudio.core.internal.paywall

/**
 * Receives navigation and template events from PremiumWebViewClient.
 */
internal interface PremiumWebViewClientListener {

    /**
     * Klient webview kliknął w linki, które trzeba wczytać w webview
     */
    fun onWebLinkClicked(url: String)

    /**
     * Klient webview kliknął przycisk "kup subskrypcję", który trzeba obsłużyć na swoich zasadach
     */
    fun onPurchaseClicked(url: String)

    /**
     * Klient webview kliknął przycisk "zamknij"
     */
    fun onCloseClicked()

    /**
     * Klient webview kliknął przycisk "zaloguj się"
     */
    fun onLoginClicked()

    /**
     * Klient webview kliknął przycisk "zarejestruj się"
     */
    fun onRegisterClicked()

    /**
     * Called for any failed request except unsupported-scheme errors, and not only for the main
     * page.
     */
    fun onLoadingError()

    /**
     * Klient webview zamknął widok zarzadzania urzadzeniami
     */
    fun onManagementCloseClicked()

    /**
     * Zwracane po załadowaniu szablonu. Wywoływane po zainjectowaniu skryptów
     */
    fun onTemplateLoaded()
}
