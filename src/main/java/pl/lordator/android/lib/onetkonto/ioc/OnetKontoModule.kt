/*
 * Dagger module that builds the networking, OAuth and storage objects for the account library from
 * a configuration and an Android Context handed to its constructor. An OkHttpClient with 12 second
 * connect and read timeouts, a header interceptor and a user agent interceptor is passed to two
 * Retrofit instances, told apart by the qualifiers Profile and TemporaryCode. Each Retrofit has
 * its own lenient Gson with a custom deserializer for its response type. Those instances back
 * ProfileApi and TemporaryCodeApi, and the latter goes into AccountDashboard with TokenStorage.
 * OAuth is assembled from the configuration, TokenStorage, an AppAuth AuthorizationService and a
 * header map holding the User-Agent.
 */
package pl.lordator.android.lib.onetkonto.ioc

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import java.lang.reflect.Type
import java.time.Duration
import java.util.Date
import javax.inject.Named
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import okhttp3.OkHttpClient
import pl.lordator.android.lib.onetkonto.TemporaryCode
import pl.lordator.android.lib.onetkonto.TemporaryCodeDeserializer
import pl.lordator.android.lib.onetkonto.UserProfile
import pl.lordator.android.lib.onetkonto.UserProfileDeserializer
import pl.lordator.android.lib.onetkonto.account.AccountDashboard
import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration
import pl.lordator.android.lib.onetkonto.moshi.DateAdapter
import pl.lordator.android.lib.onetkonto.network.HeaderInterceptor
import pl.lordator.android.lib.onetkonto.network.api.InternalTemporaryCodeApi
import pl.lordator.android.lib.onetkonto.network.api.ProfileApi
import pl.lordator.android.lib.onetkonto.network.api.TemporaryCodeApi
import pl.lordator.android.lib.onetkonto.oauth.OAuth
import pl.lordator.android.lib.onetkonto.storage.TokenStorage
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import pl.lordator.android.lib.module.UserAgentInterceptor
import pl.lordator.android.lib.module.UserAgentProvider

@Module
class OnetKontoModule(
	private val onetAccountConfiguration: OnetAccountConfiguration,
	private val context: Context
) {

	/**
	 * Builds a Gson that writes a Date as its epoch milliseconds and reads it back the same way;
	 * the two Retrofit providers below build their own Gson instead.
	 */
	@Provides
	fun provideGson(): Gson = GsonBuilder().apply {
		registerTypeAdapter(Date::class.java, JsonSerializer<Date> { date, type, serializationContext ->
			serializeDate(date, type, serializationContext)
		})
		registerTypeAdapter(Date::class.java, JsonDeserializer<Date> { json, type, deserializationContext ->
			deserializeDate(json, type, deserializationContext)
		})
	}.create()

	@Provides
	fun provideProfileApi(@Named("Profile") retrofit: Retrofit): ProfileApi =
		retrofit.create(ProfileApi::class.java)

	/**
	 * Points at SESSION_URL. The lenient Gson tolerates loosely formed JSON, and
	 * UserProfileDeserializer turns the response body into a UserProfile.
	 */
	@Provides
	@Named("Profile")
	fun provideSessionRetrofit(client: OkHttpClient): Retrofit {
		val gson = GsonBuilder()
			.setLenient()
			.registerTypeAdapter(object : TypeToken<UserProfile>() {}.type, UserProfileDeserializer())
			.create()

		return Retrofit.Builder()
			.baseUrl(SESSION_URL)
			.client(client)
			.addConverterFactory(GsonConverterFactory.create(gson))
			.build()
	}


	/**
	 * The same configured accountTemporaryCodeUrl serves as the Retrofit base URL and as the
	 * per-call path, so each call targets that full URL.
	 */
	@Provides
	fun provideTemporaryCodeApi(@Named("TemporaryCode") retrofit: Retrofit): TemporaryCodeApi {
		val fullEndpointUrl = onetAccountConfiguration.accountTemporaryCodeUrl
		val baseApi = retrofit.create(InternalTemporaryCodeApi::class.java)

		return TemporaryCodeApi(fullEndpointUrl, baseApi)
	}

	@Provides
	@Named("TemporaryCode")
	fun provideTemporaryCodeRetrofit(client: OkHttpClient): Retrofit {
		val gson = GsonBuilder()
			.setLenient()
			.registerTypeAdapter(
				object : TypeToken<TemporaryCode>() {}.type,
				TemporaryCodeDeserializer()
			)
			.create()

		// Retrofit requires the base URL to end with a slash
		var baseUrl = onetAccountConfiguration.accountTemporaryCodeUrl
		if (!baseUrl.endsWith("/")) {
			baseUrl = "$baseUrl/"
		}

		return Retrofit.Builder()
			.baseUrl(baseUrl)
			.client(client)
			.addConverterFactory(GsonConverterFactory.create(gson))
			.build()
	}

	/**
	 * Moshi adapter for UserProfile, with dates as epoch milliseconds (DateAdapter).
	 */
	fun provideJsonDateAdapter(): JsonAdapter<UserProfile> = Moshi.Builder()
		.add(Date::class.java, DateAdapter())
		.add(KotlinJsonAdapterFactory())
		.build()
		.adapter(UserProfile::class.java)

	@Provides
	fun providesAccountDashboard(
		onetAccountConfiguration: OnetAccountConfiguration,
		tokenStorage: TokenStorage,
		temporaryCodeApi: TemporaryCodeApi
	): AccountDashboard = AccountDashboard(
		onetAccountConfiguration,
		tokenStorage,
		temporaryCodeApi
	)

	/**
	 * Keeps AppAuth's HTTPS check on the issuer enabled.
	 */
	@Provides
	@JvmName("providesAppAuthConfiguration\$onetkonto_release")
	internal fun providesAppAuthConfiguration(): AppAuthConfiguration =
		AppAuthConfiguration.Builder().setSkipIssuerHttpsCheck(false).build()

	/**
	 * Exposes the constructor's configuration so every injected OnetAccountConfiguration is that
	 * same object.
	 */
	@Provides
	@JvmName("providesAuthConfigOKonto\$onetkonto_release")
	internal fun providesAuthConfigOKonto(): OnetAccountConfiguration = onetAccountConfiguration

	@Provides
	@JvmName("providesAuthOKonto\$onetkonto_release")
	internal fun providesAuthOKonto(
		onetAccountConfiguration: OnetAccountConfiguration,
		tokenStorage: TokenStorage,
		authService: AuthorizationService,
		userAgentHeaders: MutableMap<String, String>
	) = OAuth(onetAccountConfiguration, tokenStorage, authService, userAgentHeaders)

	@Provides
	@JvmName("providesAuthorizationService\$onetkonto_release")
	internal fun providesAuthorizationService(
		appAuthConfiguration: AppAuthConfiguration
	): AuthorizationService = AuthorizationService(context, appAuthConfiguration)

	/**
	 * HeaderInterceptor is an application interceptor and runs once per call. The user agent
	 * interceptor is a network interceptor and runs for each network request, redirects included.
	 */
	@Provides
	@JvmName("providesOkHttpClient\$onetkonto_release")
	internal fun providesOkHttpClient() = OkHttpClient.Builder()
		.connectTimeout(timeout)
		.readTimeout(timeout)
		.addInterceptor(HeaderInterceptor(onetAccountConfiguration))
		.addNetworkInterceptor(UserAgentInterceptor(UserAgentProvider.userAgentFor(context)))
		.build()

	@Provides
	@JvmName("providesTokenStorage\$onetkonto_release")
	internal fun providesTokenStorage() = TokenStorage(context)

	/**
	 * Holds a single User-Agent entry with the same string the OkHttp network interceptor sends.
	 */
	@Provides
	@JvmName("providesUserAgentHeaders\$onetkonto_release")
	internal fun providesUserAgentHeaders() = mutableMapOf(
		Pair(
			"User-Agent", UserAgentProvider.userAgentFor(context)
		)
	)

	companion object {
		// Used for both the connect timeout and the read timeout of the OkHttpClient.
		private val timeout = Duration.ofSeconds(12)

		// Writes the date as a number; for example, Date(1000) becomes 1000.
		private fun serializeDate(date: Date, type: Type, serializationContext: JsonSerializationContext): JsonElement =
			JsonPrimitive(date.time)

		// Reads a numeric primitive as milliseconds, so 1000 becomes Date(1000); an element that
		// asLong cannot read throws.
		@JvmStatic
		fun deserializeDate(
			json: JsonElement,
			type: Type,
			deserializationContext: JsonDeserializationContext
		): Date = Date(json.asLong)

		// Base URL for the Profile Retrofit; ProfileApi posts to "/", the root of this host.
		private const val SESSION_URL = "https://log-session.authorisation.example"
	}
}
