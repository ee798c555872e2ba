/*
 * Supplies the more screen with its content by mapping the section repository's response through
 * BaseViewModel's response handling.
 */
package pl.privozo.onetaudio.core.ui.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import pl.privozo.onetaudio.core.data.remote.dto.ContentDTO
import pl.privozo.onetaudio.core.data.repository.SectionRepository
import pl.privozo.onetaudio.core.ui.base.BaseViewModel

class MoreViewModel(
    sectionRepository: SectionRepository
) : BaseViewModel() {

    /**
     * Each repository emission passes through handleResponse and is cast to ContentDTO, so the
     * fragment can receive null.
     */
    val content: LiveData<ContentDTO?> = sectionRepository.getContent().map {
        handleResponse(it) as ContentDTO?
    }
}
