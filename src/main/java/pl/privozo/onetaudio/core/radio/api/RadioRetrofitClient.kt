package pl.privozo.onetaudio.core.radio.api

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import okhttp3.OkHttpClient

import pl.privozo.onetaudio.core.radio.model.StreamMeta
import pl.privozo.onetaudio.core.radio.model.StreamMetaDTODeserializer

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RadioRetrofitClient {
  val client: Retrofit by lazy {
    val gsonBuilder = GsonBuilder()
    // Lenient parsing also accepts malformed JSON, such as unquoted names.
    gsonBuilder.setLenient()
    // Registered for the exact StreamMeta type, so every StreamMeta response goes through the
    // icestats parsing.
    val type = object : TypeToken<StreamMeta>() {}.type
    gsonBuilder.registerTypeAdapter(
      type,
      StreamMetaDTODeserializer(),
    )
    val gson = gsonBuilder.create()

    // The base URL only matters for relative paths, because @Url replaces it.
    Retrofit.Builder()
      .baseUrl("https://app.audio.privozo.pl/")
      .client(OkHttpClient())
      .addConverterFactory(GsonConverterFactory.create(gson))
      .build()
  }
}
