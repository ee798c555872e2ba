package pl.privozo.onetaudio.core.ui.base

import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's sheet dialogs (episode action sheet, sleep timer): a bottom sheet whose content view is
 * inflated from the given layout.
 */
open class BaseDialogFragment(@LayoutRes contentLayoutId: Int = 0) : BottomSheetDialogFragment(contentLayoutId)
