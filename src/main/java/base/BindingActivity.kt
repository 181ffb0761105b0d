package base

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBinding
import com.bralerix.ui.BaseActivity

/** A screen whose content is a view binding: bound, then initViews, then initObservers. */
abstract class BindingActivity<VB : ViewBinding> : BaseActivity() {
    lateinit var binding: VB
        private set

    /** When true the default status bar (light, dark icons) is applied. */
    open val hasDefaultStatusBar: Boolean
        get() = true

    protected abstract fun getViewBinding(): VB

    protected open fun initViews() {}

    protected open fun initObservers() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasDefaultStatusBar) {
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
        }
        binding = getViewBinding()
        setContentView(binding.root)
        initViews()
        initObservers()
    }
}
