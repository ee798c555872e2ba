/*
 * Retrofit interface for reading and changing the labels of one push subscriber within one
 * project. Three POST calls send a bulk label body to rewrite, append or remove labels, and one
 * GET returns the subscriber's labels in that same DTO shape. Every call sends the token in the
 * X-Token header and puts projectId and subscriberId into the path. Callers get the raw Retrofit
 * Response, so checking status codes and bodies is up to them.
 */
package pl.privozo.onetaudio.core.data.remote.push

import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelsDTO

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface PushApi {

    /**
     * The three POST calls differ only in the path segment that picks the operation; their body,
     * header and path parameters are identical.
     */
    @POST("/projects/{projectId}/labels/subscribers/{subscriberId}/rewrite/bulk")
    suspend fun rewriteTags(
        @Body data: PushPushGoBulkLabelsDTO,
        @Header("X-Token") token: String,
        @Path("projectId") projectId: String,
        @Path("subscriberId") subscriberId: String,
    ): Response<Unit>

    @POST("/projects/{projectId}/labels/subscribers/{subscriberId}/append/bulk")
    suspend fun appendTags(
        @Body data: PushPushGoBulkLabelsDTO,
        @Header("X-Token") token: String,
        @Path("projectId") projectId: String,
        @Path("subscriberId") subscriberId: String,
    ): Response<Unit>

    @POST("/projects/{projectId}/labels/subscribers/{subscriberId}/remove/bulk")
    suspend fun removeTags(
        @Body data: PushPushGoBulkLabelsDTO,
        @Header("X-Token") token: String,
        @Path("projectId") projectId: String,
        @Path("subscriberId") subscriberId: String,
    ): Response<Unit>

    @GET("/projects/{projectId}/labels/subscribers/{subscriberId}")
    suspend fun getSubscriberLabels(
        @Header("X-Token") token: String,
        @Path("projectId") projectId: String,
        @Path("subscriberId") subscriberId: String,
    ): Response<PushPushGoBulkLabelsDTO>
}
