package pl.lordator.android.lib.toolkit.domain.provider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import pl.lordator.android.lib.toolkit.domain.provider.model.ImageData;

/**
 * Provides resized image URLs.
 */
@SuppressWarnings("WeakerAccess")
public interface ImageUrlProvider {
	/**
	 * Returns URL with image for default size.
	 */
	String resize(String imageName);

	/**
	 * Returns URL with image for given size or original size.
	 */
	String resize(String imageName, @Size int type);

	/**
	 * Overload that takes an ImageData instead of a name and size.
	 */
	String resize(ImageData imageName);
	
	// annotations start here
	
	/**
	 * Size of API requests.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface Size {
		/**
		 * Source-retained int constants: any int compiles, and the annotation is gone at runtime.
		 */
		int ORIGINAL = 0;
		int LARGE = 1;
		int MEDIUM = 2;
		int SMALL = 3;
	}

	/**
	 * Type of image formatting.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface Type {
		/** Image is cut edges to fit the selected size **/
		int CROP = 0;
		/** Image is adjust size - no edges cut **/
		int RESIZE = 1;
	}
	
}
