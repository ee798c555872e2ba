package pl.privozo.onetaudio.core;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pl.privozo.onetaudio.core.databinding.OnetAudioBottomSheetRootBindingImpl;
import pl.privozo.onetaudio.core.databinding.ViewOnetPremiumBindingImpl;

/**
 * Builds the data bindings of the core module's two data-binding layouts, view_onet_premium and
 * onet_audio_bottom_sheet_root. Each root carries the tag "layout/&lt;name&gt;_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_ONETAUDIOBOTTOMSHEETROOT = 1;

    private static final int LAYOUT_VIEWONETPREMIUM = 2;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onet_audio_bottom_sheet_root, LAYOUT_ONETAUDIOBOTTOMSHEETROOT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_onet_premium, LAYOUT_VIEWONETPREMIUM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ONETAUDIOBOTTOMSHEETROOT:
                    if ("layout/onet_audio_bottom_sheet_root_0".equals(tag)) {
                        return new OnetAudioBottomSheetRootBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for onet_audio_bottom_sheet_root is invalid. Received: " + tag);
                case LAYOUT_VIEWONETPREMIUM:
                    if ("layout/view_onet_premium_0".equals(tag)) {
                        return new ViewOnetPremiumBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_onet_premium is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/onet_audio_bottom_sheet_root_0".equals(tag)) {
            return R.layout.onet_audio_bottom_sheet_root;
        }
        if ("layout/view_onet_premium_0".equals(tag)) {
            return R.layout.view_onet_premium;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
