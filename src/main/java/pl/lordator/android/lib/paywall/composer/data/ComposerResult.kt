/*
 * Models one composer outcome: either a template to render from a URL, with optional headers,
 * INLINE display by default and mutable context variables, or a signal that login is required.
 */
package pl.lordator.android.lib.paywall.composer.data

sealed class ComposerResult {

    data class ShowTemplate(
        val category: String?,
        var url: String,
        var headers: Map<String, String>?,
        val displayMode: DisplayMode = DisplayMode.INLINE,
        var contextVariables: MutableMap<String, Any?> = mutableMapOf(),
        var templateName: String,
        val templateId: String,
        val templateVariantId: String?,
        var onTemplateShown: (() -> Unit)? = null
    ) : ComposerResult() {

        /**
         * Lets the callback be attached after construction, replacing any earlier one.
         */
        fun setOnTemplateShownCallback(onTemplateShown: () -> Unit) {
            this.onTemplateShown = onTemplateShown
        }
    }

    object LoginRequired : ComposerResult()
}
