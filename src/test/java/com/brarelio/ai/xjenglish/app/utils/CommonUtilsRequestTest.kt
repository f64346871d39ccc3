/*
 * Runs CommonUtils.request against a local MockWebServer through a real Dagger AppComponent whose
 * base URL points at that server. start points both Rx scheduler hooks at trampoline so scheduled
 * work runs on the test thread, and stop undoes this. Each test queues one JSON envelope, calls
 * send, and checks which of the two captured values was set.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.app.Application
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.JHException
import com.brarelio.ai.xjenglish.mvp.model.api.service.FeedbackService
import com.jess.arms.base.App
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.component.DaggerAppComponent
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.http.RequestInterceptor
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** CommonUtils.request answers through the app's services: 200 gives the data, 402 a JHException with its code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonUtilsRequestTest.TestApp::class)
class CommonUtilsRequestTest {
    /**
     * Implements App so getAppComponent can return the component built in start; as a lateinit, it
     * throws if read before start sets it.
     */
    class TestApp : Application(), App {
        lateinit var component: AppComponent
        override fun getAppComponent() = component
    }

    /**
     * JUnit creates a new instance for each test, so each test gets its own server, port and
     * response queue.
     */
    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        // trampoline runs io and main-thread work at once on the calling thread, which lets send
        // read data and error straight after request returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication() as TestApp
        // The base URL ends in /app/ so the service's relative path resolves beneath it. HTTP
        // logging is off, and ErrorMessageHandler receives response errors.
        val config = GlobalConfigModule.builder().printHttpLogLevel(RequestInterceptor.Level.NONE)
            .baseurl(server.url("/app/").toString()).responseErrorListener(ErrorMessageHandler()).build()
        app.component = DaggerAppComponent(app, config)
    }

    @After
    fun stop() {
        // Resets both hooks so the trampoline schedulers do not carry over into other test classes
        // in the same JVM.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        server.shutdown()
    }

    /**
     * Returns data from the success callback and the Throwable from the error callback; either
     * stays null if its callback never ran.
     */
    private fun send(): Pair<Any?, Throwable?> {
        var data: Any? = null
        var error: Throwable? = null
        CommonUtils.request(RuntimeEnvironment.getApplication(), FeedbackService::class.java,
            { it.userFeedback(RequestBody.create(MediaType.parse("application/json"), "{}")) },
            { data = it }, { error = it })
        return data to error
    }

    @Test
    fun code200DeliversTheData() {
        // The HTTP status is 200 either way; only the envelope's code string decides the outcome,
        // and data is read back untyped as a map.
        server.enqueue(MockResponse().setBody("""{"code":"200","msg":"ok","data":{"saved":true}}"""))
        val (data, error) = send()
        assertNull(error)
        assertEquals(true, (data as Map<*, *>)["saved"])
        assertEquals("/app/userFeedback", server.takeRequest().path)
    }

    @Test
    fun code402GoesToTheErrorCallbackAsJHException() {
        // Same HTTP 200, but envelope code "402": the error callback must fire instead, with the
        // code as errorCode and msg as the message.
        server.enqueue(MockResponse().setBody("""{"code":"402","msg":"already sent","data":null}"""))
        val (data, error) = send()
        assertNull(data)
        assertEquals("402", (error as JHException).errorCode)
        assertEquals("already sent", error.message)
    }
}
