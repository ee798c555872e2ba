package pl.privozo.onetaudio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.io.File
import java.lang.reflect.InvocationTargetException

/** Every layout inflates in the app's theme and its binding finds every view it names. */
@RunWith(AndroidJUnit4::class)
class BindingsTest {
    private val pkg = "pl.privozo.onetaudio.core.databinding"

    private fun bindingClasses(): List<String> =
        File("target/classes/" + pkg.replace('.', '/')).list()!!.map { it.removeSuffix(".class") }
            .filter { it.endsWith("Binding") && '$' !in it }.sorted().map { "$pkg.$it" } +
            listOf("pl.lordator.android.webview.databinding.FragmentWebViewBinding", "ui.binding.PaywallBaseBinding")

    /** Through the class's own inflate; else its layout (named after the class) through its bind or the data binding mappers. */
    private fun inflate(type: Class<*>, inflater: LayoutInflater): Any? {
        type.methods.find { it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)) }
            ?.let { return it.invoke(null, inflater, null, false) }
        val layout = type.simpleName.removeSuffix("Binding").replace(Regex("(?<=.)([A-Z])"), "_$1").lowercase()
        val id = inflater.context.resources.getIdentifier(layout, "layout", inflater.context.packageName)
        val bind = type.methods.find { it.name == "bind" && it.parameterTypes.contentEquals(arrayOf(View::class.java)) }
            ?: return DataBindingUtil.inflate<ViewDataBinding>(inflater, id, null, false).takeIf(type::isInstance)
        return bind.invoke(null, inflater.inflate(id, null, false))
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        appStarted()
        // a FragmentActivity in the app's theme, as the screens are: activity_main holds a NavHostFragment
        val inflater = Robolectric.buildActivity(FragmentActivity::class.java).apply { get().setTheme(R.style.AudioClub_Theme) }.create().get().layoutInflater
        val classes = bindingClasses()
        val failures = classes.mapNotNull { name ->
            try {
                val binding = inflate(Class.forName(name), inflater)
                if (binding?.javaClass?.getMethod("getRoot")?.invoke(binding) == null) "$name: no binding or root" else null
            } catch (e: Throwable) {
                val cause = if (e is InvocationTargetException) e.targetException else e
                "$name: " + generateSequence(cause) { it.cause }.joinToString(" <- ") { "${it.javaClass.simpleName}: ${it.message}" }
            }
        }
        assertTrue(classes.size > 70)
        assertEquals("", failures.joinToString("\n"))
    }
}
