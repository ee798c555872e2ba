/*
 * Converts between JSON text and lists of a given element class with Moshi, using one lazily built
 * Moshi instance that includes Kotlin reflection support.
 */
package pl.lordator.android.lib.toolkit.json;

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import pl.lordator.android.lib.toolkit.basic.L;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class MoshiJsonAdapter {
	private MoshiJsonAdapter() {
	}

	private static Moshi moshi;

	private static Moshi getMoshi() {
		if (moshi == null) {
			moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
		}
		return moshi;
	}

	public static <T> String jsonFromList(List<T> source, Class<T> tClass) {
		// Null input returns null rather than JSON text.
		if (source == null) return null;
		// Combines the element class into a List<T> type so Moshi picks an adapter for the whole
		// list, for example List<Item> from Item.class.
		ParameterizedType listType = Types.newParameterizedType(List.class, tClass);
		JsonAdapter<List<T>> jsonAdapter = getMoshi().adapter(listType);
		return jsonAdapter.toJson(source);
	}

	public static <T> List<T> listFromJson(Class<T> tClass, String json) {
		List<T> list = new ArrayList<>();
		// A null string yields an empty list.
		if (json == null) return list;
		ParameterizedType listType = Types.newParameterizedType(List.class, tClass);
		JsonAdapter<List<T>> jsonAdapter = getMoshi().adapter(listType);
		try {
			// If parsing throws IOException, the assignment never completes, so the error is
			// logged and the empty list created above is returned.
			list = jsonAdapter.fromJson(json);
		} catch (IOException e) {
			L.flow("MoshiJsonAdapter").e("Cannot parse json list from json", e);
		}
		return list;
	}
}
