package shuffle.multile.printer;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.MainBindingImpl;
import app.databinding.PrintBinding;
import app.databinding.TemplateBindingImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's mapper: each layout id to the binding class made for it. A layout's root carries the
 * tag "layout/NAME_0"; a view with another tag is refused.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    interface Binder {
        ViewDataBinding bind(DataBindingComponent bindingComponent, View root);
    }

    private static final SparseArray<Binder> BINDERS = new SparseArray<>();
    private static HashMap<String, Integer> layoutIds;

    private static void put(int layoutId, Binder binder) {
        BINDERS.put(layoutId, binder);
    }

    static {
        // Home and its pages.
        put(R.layout.activity_main, MainBindingImpl::new);
        put(R.layout.fragment_print, PrintBinding::new);
        put(R.layout.fragment_temp, TemplateBindingImpl::new);
        // Card printing.
        put(R.layout.activity_shot, app.databinding.CameraShotBinding::new);
        put(R.layout.activity_shot_print, app.databinding.ShotPrintBinding::new);
        put(R.layout.activity_print_id_card, app.databinding.PrintIdCardBinding::new);
        put(R.layout.activity_print_bank_card, app.databinding.PrintBankCardBinding::new);
        put(R.layout.activity_print_drive, app.databinding.PrintDriveBinding::new);
        put(R.layout.activity_print_license, app.databinding.PrintLicenseBinding::new);
        // Subject and picture printing.
        put(R.layout.activity_shot_result, app.databinding.ShotResultBinding::new);
        put(R.layout.activity_adjust_border, app.databinding.ImageEditBindingImpl::new);
        put(R.layout.activity_print_subject, app.databinding.PuzzleBindingImpl::new);
        put(R.layout.activity_print_pic, app.databinding.PrintPicBinding::new);
        put(R.layout.activity_print_puzzle, app.databinding.PrintPuzzleBinding::new);
        put(R.layout.activity_print_inch, app.databinding.InchPhotoBinding::new);
        put(R.layout.item_inch, app.databinding.CropNameBindingImpl::new);
        put(R.layout.activity_preview_inch, app.databinding.PreviewBindingImpl::new);
        put(R.layout.activity_print_album, app.databinding.PrintAlbumBinding::new);
        // Documents, web pages and print records.
        put(R.layout.activity_sel_doc, app.databinding.SelectDocBindingImpl::new);
        put(R.layout.activity_print_web, app.databinding.PrintWebBindingImpl::new);
        put(R.layout.activity_preview_web, app.databinding.PreviewWebBinding::new);
        put(R.layout.activity_print_record, app.databinding.PrintRecordBinding::new);
        // Templates, my page and settings.
        put(R.layout.fragment_tab, app.databinding.TabListBinding::new);
        put(R.layout.activity_temp_details, app.databinding.DetailsBinding::new);
        put(R.layout.activity_temp_record, app.databinding.RecordBinding::new);
        put(R.layout.fragment_my, app.databinding.MyBinding::new);
        put(R.layout.activity_setting, app.databinding.SettingBinding::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Binder binder = BINDERS.get(layoutId);
        if (binder == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        String name = view.getResources().getResourceEntryName(layoutId);
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        return binder.bind(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        synchronized (DataBinderMapperImpl.class) {
            if (layoutIds == null) {
                layoutIds = new HashMap<>();
                for (Field field : R.layout.class.getFields()) {
                    try {
                        int id = field.getInt(null);
                        if (BINDERS.get(id) != null) {
                            layoutIds.put("layout/" + field.getName() + "_0", id);
                        }
                    } catch (IllegalAccessException ignored) {
                        // R's fields are public; none is skipped.
                    }
                }
            }
        }
        Integer id = layoutIds.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        result.add(new stark.common.basic.DataBinderMapperImpl());
        result.add(new com.valtaza.pdf.lib.DataBinderMapperImpl());
        return result;
    }
}
