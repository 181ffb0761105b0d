/*
 * Builds the view binding in onCreateView, then runs initViews and initObservers from
 * onViewCreated, and drops the binding in onDestroyView, so subclasses may use binding only
 * between those two callbacks.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet whose content is a view binding, held only while its view lives. */
abstract class BindingBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {
    protected var realBinding: VB? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView; code that
     * can run outside the view's life should read realBinding and check it for null.
     */
    protected val binding: VB get() = realBinding!!

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun initViews() {}

    open fun initObservers() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        realBinding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        realBinding = null
    }
}
