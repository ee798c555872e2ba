/*
 * Exposes the repository's content stream, with each emission passed through handleResponse and
 * cast to a nullable ContentDTO.
 */
package pl.privozo.onetaudio.core.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import pl.privozo.onetaudio.core.data.remote.dto.ContentDTO
import pl.privozo.onetaudio.core.data.repository.SectionRepository
import pl.privozo.onetaudio.core.ui.base.BaseViewModel

class ProfileViewModel(sectionRepository: SectionRepository) : BaseViewModel() {

    val content: LiveData<ContentDTO?> = sectionRepository.getContent().map {
        handleResponse(it) as ContentDTO?
    }
}
