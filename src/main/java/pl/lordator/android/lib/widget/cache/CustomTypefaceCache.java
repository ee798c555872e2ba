package pl.lordator.android.lib.widget.cache;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces made from font files in the app's assets, each created once per asset path.
 */
public final class CustomTypefaceCache {

  private static final Map<String, Typeface> cache = new HashMap<>();

  private CustomTypefaceCache() {
  }

  /** Returns null when the asset cannot be read as a font. */
  public static Typeface getFromAssets(Context context, String assetPath) {
    synchronized (cache) {
      Typeface typeface = cache.get(assetPath);
      if (typeface == null) {
        try {
          typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
          return null;
        }
        cache.put(assetPath, typeface);
      }
      return typeface;
    }
  }
}
