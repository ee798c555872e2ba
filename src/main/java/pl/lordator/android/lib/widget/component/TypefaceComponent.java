/*
 * Reads two asset paths from the TypefaceText styleable and loads both through
 * CustomTypefaceCache. It applies the first at once and keeps both, so toggleTypeface can switch
 * between them while keeping the view's current style.
 */
package pl.lordator.android.lib.widget.component;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import pl.privozo.onetaudio.R;

import pl.lordator.android.lib.widget.cache.CustomTypefaceCache;

public class TypefaceComponent extends TextViewComponent {
	private Typeface typeface;
	private Typeface alternativeTypeface;

	public TypefaceComponent( TextView view ) {
		super( view );
	}

	/**
	 * Returns the style of the view's current typeface, or defaultStyle when none is set, so a
	 * font swap keeps bold or italic.
	 */
	private int getStyle( int defaultStyle ) {
		if ( getView().getTypeface() == null ) {
			return defaultStyle;
		} else {
			return getView().getTypeface().getStyle();
		}
	}

	@Override
	public void setSafety( AttributeSet attrs ) {
		TypedArray typedArray = getContext().obtainStyledAttributes( attrs, R.styleable.TypefaceText );
		if ( typedArray == null ) {
			return;
		}

		// obtain text attributes
		String assetPath = typedArray.getString( 0 );
		String alternativeAssetPath = typedArray.getString( 1 );
		// Recycled right after both strings are read, so the TypedArray must not be touched after
		// this.
		typedArray.recycle();

		if ( !TextUtils.isEmpty( assetPath ) ) {
			typeface = CustomTypefaceCache.getFromAssets( getContext(), assetPath );
			int style = getStyle( Typeface.NORMAL );
			if ( typeface != null ) {
				getView().setTypeface( typeface, style );
			} else {
				Log.d( "FontText", String.format( "Could not create a font from asset: %s", assetPath ) );
			}
		}

		if ( !TextUtils.isEmpty( alternativeAssetPath ) ) {
			alternativeTypeface = CustomTypefaceCache.getFromAssets( getContext(), alternativeAssetPath );
		}
	}

	public void toggleTypeface( boolean useAlternativeTypeface ) {
		int style = getStyle( Typeface.NORMAL );
		Typeface typefaceToSet = useAlternativeTypeface ? alternativeTypeface : typeface;
		// Falls back to the primary typeface when the alternative was never loaded; if neither
		// exists, the view is left as it is and only a debug line is logged.
		if ( typefaceToSet == null ) {
			typefaceToSet = typeface;
		}
		if ( typefaceToSet != null ) {
			getView().setTypeface( typefaceToSet, style );
		} else {
			Log.d( "FontText", "Could not create a font from asset" );
		}
	}
}
