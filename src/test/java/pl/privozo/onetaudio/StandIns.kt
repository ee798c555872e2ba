package pl.privozo.onetaudio

import com.google.firebase.remoteconfig.standin.RemoteConfigStandInServer
import pl.privozo.onetaudio.stubs.server.ContentApiServer
import io.branch.referral.Branch
import standin.branch.BranchStandInServer
import standin.okonto.OKontoStandInServer
import standin.piano.PianoStandInServer
import standin.push.PushPushGoStandInServer
import standin.radio.RadioStandInServer
import standin.radio.RadioStreamServer
import standin.tracking.TrackingStandInServer

/**
 * The stand-in servers of stubs/server, started once per test sandbox, with the settings that name
 * this machine pointing every URL at them; the app fetches its settings itself.
 */
object StandIns {
    val content = ContentApiServer()
    lateinit var piano: PianoStandInServer
    lateinit var okonto: OKontoStandInServer
    lateinit var config: RemoteConfigStandInServer
    lateinit var push: PushPushGoStandInServer
    lateinit var tracking: TrackingStandInServer
    lateinit var branch: BranchStandInServer
    lateinit var radio: RadioStandInServer
    private var started = false

    fun start() {
        if (started) return
        started = true
        content.start()
        config = RemoteConfigStandInServer.start().installUrlProperty()
        piano = PianoStandInServer.start(config.get("PIANO_PRIVATE_KEY"))
        config.set("API_BASE_URL", content.baseUrl() + "/")
        config.set("PIANO_API_HOST", piano.baseUrl())
        config.set("DEVICES_LIMIT_HOST", piano.baseUrl())
        push = PushPushGoStandInServer.start(config.get("PUSH_PUSH_GO_PROJECT_ID"), config.get("PUSH_PUSH_GO_API_KEY")).installUrlProperty()
        config.set("PUSH_PUSH_GO_API_URL", push.baseUrl())
        tracking = TrackingStandInServer.start(config.get("TRACKING_TENANT_ID"), config.get("TRACKING_API_KEY")).installUrlProperty()
        okonto = OKontoStandInServer.start(config.get("OKONTO_CLIENT_ID"), config.get("OKONTO_CLIENT_SECRET"), config.get("OKONTO_REDIRECT_URL"))
        config.set("OKONTO_CLIENT_AUTHORIZATION_URL", okonto.authorizationUrl())
        config.set("OKONTO_CLIENT_TOKEN_URL", okonto.tokenUrl())
        config.set("OKONTO_ACCOUNT_TEMPORARY_CODE_URL", okonto.temporaryCodeUrl())
        config.set("OKONTO_ACCOUNT_PANEL_URL", okonto.panelUrl())
        radio = RadioStandInServer.start("/radio", "Morning Show - Live")
        config.set("RADIO_STREAM_URLS", RadioStreamServer.start(radio, "/radio").baseUrl() + "/radio/stream")
        config.set("RADIO_META_URLS", radio.baseUrl() + "/status-json.xsl?mount=/radio")
        branch = BranchStandInServer.start().also { Branch.setAPIUrl(it.baseUrl()) } // Branch's own API URL setting
    }
}
