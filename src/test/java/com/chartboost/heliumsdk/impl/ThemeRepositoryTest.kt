/*
 * Checks ThemeRepository's calls against the stub server: upload, list by type, search, designer
 * lookup, remove and failure handling. Each call goes through call(). It hands in a Result that
 * stores whichever of onSuccess or onError fires, then waits on the main looper until one of them
 * has.
 */
package com.chartboost.heliumsdk.impl

import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import com.quaberia.diy.theme.res.awaitMain
import com.quaberia.diy.theme.res.StubServerRule
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class ThemeRepositoryTest {
    @get:Rule
    val stub = StubServerRule()
    private val repo = ThemeRepository()

    private class Result<T> : ResultCallback<T> {
        var value: T? = null
        var error: ApiException? = null
        override fun onSuccess(t: T) { value = t }
        override fun onError(e: ApiException) { error = e }
        // The Disposable is ignored, since nothing here cancels a request.
        override fun onSubscribe(d: Disposable) {}
    }

    private fun <T> call(start: (ResultCallback<T>) -> Unit) =
        Result<T>().also { r -> start(r); awaitMain { r.value != null || r.error != null } }

    private fun ids(list: Result<ThemeList>) = list.value!!.themes.map { it.id }

    @Test
    fun uploadListSearchDesignerRemove() {
        val theme = hashMapOf("id" to "t1", "name" to "Blue Sky", "type" to "2", "user_id" to "u7", "designer" to "Ann")
        assertNotNull(call { repo.uploadTheme(theme, it) }.value)
        assertEquals(listOf("t1"), ids(call { repo.fetchThemeList("2", it) }))
        // A type with no themes gives an empty list, not an error.
        assertEquals(listOf<String>(), ids(call { repo.fetchThemeList("3", it) }))
        // Search matches "sky" against the name "Blue Sky" regardless of case.
        assertEquals(listOf("t1"), ids(call { repo.searchThemeList("sky", it) }))
        val designer = call { repo.fetchDesigner("u7", it) }.value!!
        assertEquals("u7" to "Ann", designer.userId to designer.name)
        repo.removeTheme("t1")
        // Removal gives nothing to wait on, so the list is fetched again until t1 is gone.
        awaitMain { ids(call { repo.fetchThemeList("2", it) }).isEmpty() }
    }

    @Test
    fun failuresReachOnErrorWithCodeZero() {
        // Failures reach onError with code 0, and the HTTP status stays in the cause.
        val unknown = call { repo.fetchDesigner("nobody", it) }.error!!
        assertEquals(0, unknown.code)
        assertEquals(404, (unknown.cause as HttpException).code())
        // Stopping the server shows that a connection failure also gives code 0.
        stub.server.stop(0)
        assertEquals(0, call { repo.searchThemeList("sky", it) }.error!!.code)
    }
}
