package pl.lordator.android.lib.toolkit.domain.interactor;

import rx.Observable;

/**
 * Casts an Observable to an Observable of the given type.
 *
 * Do not use unless you know what you are doing.
 */
@SuppressWarnings("unused")
public final class Unchecked {
	private Unchecked() {}

	/**
	 * Nothing is checked here. The result only wraps the onSubscribe of o, so conversion happens
	 * per item once subscribed.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Observable<T> cast(Class<T> clazz, Observable o) {
		return o.cast(clazz);
	}
}
