package radio;

import java.lang.ref.WeakReference;

import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO;
import pl.privozo.onetaudio.core.data.repository.PodcastRepository;
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder;
import pl.privozo.onetaudio.core.radio.ui.RadioViewHolder;

import functions.Function0;

/**
 * Deferred zero-argument call whose fields depend on kind. Kind 0 expects a WeakReference, a
 * status holder and a view holder. Any other kind expects a repository, brand details and a key
 * string.
 */
public final class DeferredCall implements Function0 {

    public final int kind;
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;

    public DeferredCall(Object owner, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke() {
        // kind selects which of the two calls this instance stands for
        switch (this.kind) {
            case 0:
                // A wrong pairing of kind and field types is only caught here, as a
                // ClassCastException when invoked.
                WeakReference ownerRef = (WeakReference) this.owner;
                RadioStatusHolder statusHolder = (RadioStatusHolder) this.firstArg;
                RadioViewHolder viewHolder = (RadioViewHolder) this.secondArg;
                return RadioViewHolder.createRadioAdapter(ownerRef, statusHolder, viewHolder);
            default:
                PodcastRepository repository = (PodcastRepository) this.owner;
                BrandDetailsDTO brandDetails = (BrandDetailsDTO) this.firstArg;
                String key = (String) this.secondArg;
                return PodcastRepository.createBrandPagingSource(repository, brandDetails, key);
        }
    }
}
