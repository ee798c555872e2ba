package pl.privozo.onetaudio.core.ui.base

import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's sheet dialogs (episode action sheet, sleeper). When a layout id is given, it is
 * inflated as the sheet's content view.
 */
abstract class BaseDialogFragment : BottomSheetDialogFragment {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)
}
