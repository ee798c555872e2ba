package pl.privozo.onetaudio.core.radio.api

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

import pl.privozo.onetaudio.core.Config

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

    // The base URL only matters for relative paths, because @Url replaces it with the full
    // RADIO_META_URLS address; it comes from those settings (the audio API URL when no radio is set).
    val baseUrl = (Config.radioConfiguration.radios.map { it.metaUrl } + Config.audioConfiguration.apiUrl)
      .firstNotNullOf { it.toHttpUrlOrNull()?.resolve("/") }
    Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(OkHttpClient())
      .addConverterFactory(GsonConverterFactory.create(gson))
      .build()
  }
}
