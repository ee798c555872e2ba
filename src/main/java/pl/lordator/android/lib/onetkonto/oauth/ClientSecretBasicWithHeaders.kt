/*
 * Authenticates an AppAuth client with an HTTP Basic header built from the client id and stored
 * secret, merged with a fixed map of custom headers; no extra body parameters are sent.
 */
package pl.lordator.android.lib.onetkonto.oauth

import android.util.Base64

import net.openid.appauth.ClientAuthentication

import java.util.Collections
import java.util.LinkedHashMap

import net.openid.appauth.internal.UriUtil

/**
 * Extended basic client secret authentication method specified by AppAuth
 */
class ClientSecretBasicWithHeaders(
		private val clientSecret: String, private val customHeader: Map<String, String>) : ClientAuthentication {

	private fun getAuthRequestHeaders(clientId: String): Map<String, String> {
		val encodedClientId = UriUtil.formUrlEncodeValue(clientId)
		val encodedClientSecret = UriUtil.formUrlEncodeValue(clientSecret)
		// Both values are form-url-encoded before they are joined with a colon, so a colon inside
		// either one stays escaped.
		val bytes = "$encodedClientId:$encodedClientSecret".toByteArray(Charsets.UTF_8)
		return Collections.singletonMap("Authorization", "Basic " + Base64.encodeToString(bytes, Base64.NO_WRAP))
	}

	override fun getRequestHeaders(clientId: String): Map<String, String> {
		val headers = LinkedHashMap<String, String>()
		headers.putAll(getAuthRequestHeaders(clientId))
		// Added last, so a custom Authorization entry would replace the Basic one.
		headers.putAll(customHeader)
		return headers
	}


	override fun getRequestParameters(clientId: String): Map<String, String>? {
		// We don't have any extra params
		return null
	}
}
