/*
 * Collects definitions and callbacks, merging each definition's options with registry-wide
 * defaults before storing it.
 */
package app.setup

import callback.Callback
import definition.Definition
import definition.DefinitionOptions

class DefinitionRegistry(
    private val createdAtStart: Boolean,
    private val overrideOptions: Boolean,
) {
    val definitions = ArrayList<Definition<*>>()
    val callbacks = ArrayList<Callback>()

    fun <T> add(definition: Definition<T>, options: DefinitionOptions) {
        applyOptions(definition, options)
        definitions.add(definition)
    }

    /**
     * Flags are OR-ed, so registry defaults can only switch options on, never off.
     */
    private fun applyOptions(definition: Definition<*>, options: DefinitionOptions) {
        definition.options.isCreatedAtStart = options.isCreatedAtStart || createdAtStart
        definition.options.override = options.override || overrideOptions
    }
}
