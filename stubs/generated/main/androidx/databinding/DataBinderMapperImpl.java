package androidx.databinding;

import android.view.View;

/**
 * Stands in for the class that the Android Gradle plugin's data-binding compiler generates (DataBindingUtil's
 * static initializer instantiates it by name; without it: NoClassDefFoundError). There are no generated binding
 * classes here, so every layout inflates to a {@link PlainLayoutBinding} whose getRoot() is the inflated view.
 * (On a device a layout without a &lt;layout&gt; root makes DataBindingUtil.inflate return null.)
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new DataBinderMapper() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
                return new PlainLayoutBinding(component, view);
            }

            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
                return new PlainLayoutBinding(component, views[0]);
            }

            @Override
            public int getLayoutId(String tag) {
                return 0;
            }

            @Override
            public String convertBrIdToString(int localId) {
                return null;
            }
        });
    }

    /** A binding with no variables: only getRoot(). */
    public static final class PlainLayoutBinding extends ViewDataBinding {
        PlainLayoutBinding(DataBindingComponent component, View root) {
            super(component, root, 0);
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

        @Override
        public boolean setVariable(int variableId, Object value) {
            return false;
        }

        @Override
        protected void executeBindings() {
        }

        @Override
        public void invalidateAll() {
        }

        @Override
        public boolean hasPendingBindings() {
            return false;
        }
    }
}
