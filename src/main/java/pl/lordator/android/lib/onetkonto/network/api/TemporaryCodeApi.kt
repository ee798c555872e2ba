/*
 * Wraps InternalTemporaryCodeApi, supplying the endpoint URL fixed at construction and spreading
 * the fields of a TemporaryCodeRequest into the form fields.
 */
package pl.lordator.android.lib.onetkonto.network.api

import pl.lordator.android.lib.onetkonto.network.request.TemporaryCodeRequest

class TemporaryCodeApi constructor(
	private val fullEndpointUrl: String,
	private val api: InternalTemporaryCodeApi
) {

	suspend fun temporaryCode(
		sessionTokenHeader: String,
		request: TemporaryCodeRequest
	) = api.temporaryCode(
		fullEndpointUrl,
		sessionTokenHeader,
		request.clientId,
		request.clientSecret,
		request.refreshToken,
		request.refreshTokenClientId,
		request.newSessionClientId
	)
}
