/*
 * A full-screen picker dialog with a sectioned list and a side index bar. newInstance packs the
 * items, index labels and image flag into the arguments. onViewCreated reads them back in
 * loadArguments, then builds the list and bar in initView, so onCreateView must have set rootView
 * first. A tap on a side label scrolls the adapter to that section. A tap on an ordinary row is
 * sent to the OnPickListener that the host set.
 */
package com.melnoren.app.common.tools.widget.quickpicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.DividerDecoration;
import decoration.SectionHeaderDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnoren.app.R;
import com.melnoren.app.bean.QuickPickerBean;
import com.melnoren.app.common.tools.widget.quickpicker.adapter.QuickPickerListAdapter;
import com.melnoren.app.common.tools.widget.quickpicker.listener.OnPickListener;
import com.melnoren.app.common.tools.widget.quickpicker.view.WaveSideBar;

import java.util.ArrayList;
import java.util.List;

public class QuickPickerDialogFragment extends DialogFragment {

    public static final String DATA = "data";
    public static final String PARAM_SHOW_IMAGE = "param_show_image";
    public static final String SIDE_INDEX_DATA = "sideIndexData";
    public View rootView;
    public RecyclerView recyclerView;
    public QuickPickerListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public WaveSideBar sideBar;
    public List<QuickPickerBean> dataList;
    public ArrayList<String> sideIndexData;
    public OnPickListener listener;
    public boolean showImage = true;

    public QuickPickerDialogFragment() {
    }

    /**
     * Scrolls by the label text alone. The position from the side bar is not used.
     */
    private void onSideIndexSelected(String selectIndexItem, int position) {
        adapter.scrollToSection(selectIndexItem);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        QuickPickerBean item = this.adapter.getItem(position);
        // Rows with vType 1 use the current-selection layout. They are not reported as picks, and
        // nothing happens when no listener is set.
        if (item.getVType() != 1 && listener != null) {
            listener.onPick(item, position);
        }
    }

    /**
     * 创建
     *
     * @param data         数据
     * @param sideIndexStr 侧边字母
     * @return Instance
     */
    public static QuickPickerDialogFragment newInstance(ArrayList<QuickPickerBean> data, ArrayList<String> sideIndexStr, boolean showImage) {
        // The data goes into the arguments Bundle rather than fields, so it is still there when
        // the system recreates the fragment. Both lists must be Serializable, which ArrayList is.
        QuickPickerDialogFragment instance = new QuickPickerDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATA, data);
        args.putSerializable(SIDE_INDEX_DATA, sideIndexStr);
        args.putBoolean(PARAM_SHOW_IMAGE, showImage);
        instance.setArguments(args);
        return instance;
    }

    /**
     * If the arguments are missing, the fields keep their defaults: both lists stay null and
     * showImage stays true. When the arguments are present, showImage is read from them.
     */
    public final void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            dataList = (ArrayList<QuickPickerBean>) args.getSerializable(DATA);
            sideIndexData = (ArrayList<String>) args.getSerializable(SIDE_INDEX_DATA);
            showImage = args.getBoolean(PARAM_SHOW_IMAGE);
        }
    }

    /**
     * Needs rootView from onCreateView and the lists from loadArguments. Both are already set when
     * onViewCreated calls it.
     */
    public final void initView() {
        //定位标签
        recyclerView = rootView.findViewById(R.id.picker_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The indices 0 and 1 fix the order of the two decorations: section headers come first,
        // then dividers. The header decoration gets the same list that the adapter shows.
        recyclerView.addItemDecoration(new SectionHeaderDecoration(getActivity(), dataList), 0);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()), 1);

        adapter = new QuickPickerListAdapter(getActivity(), dataList, showImage);
        // The adapter needs the layout manager to scroll in scrollToSection. Without it, a tap on
        // a side label does nothing.
        adapter.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //左侧边栏查找标识
        sideBar = rootView.findViewById(R.id.cp_side_index_bar);
        sideBar.setIndexItems(sideIndexData);

        // Both callbacks go to private methods here, so all picker logic stays in this fragment.
        sideBar.setOnSelectIndexItemListener(this::onSideIndexSelected);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    /**
     * The listener is kept only in this field. The arguments Bundle doesn't hold it.
     */
    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which happens after onCreate, so the
        // picker style applies.
        setStyle(STYLE_NORMAL, R.style.QuickPickerStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog_quick_picker, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments();
        initView();
    }
}
