/*
 * Connects the sort-order dialog to SettingsRepository for reading the stored order and writing a
 * new one.
 */
package pl.privozo.onetaudio.core.ui.dialog

import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.ui.base.BaseViewModel

class SortOrderViewModel(
    private val settingsRepository: SettingsRepository
) : BaseViewModel() {

    /**
     * Read once when the view model is created; setSortOrder does not update this value.
     */
    val sortOrder: String = settingsRepository.sortOrder

    fun setSortOrder(order: String) {
        settingsRepository.setSortOrder(order)
    }
}
