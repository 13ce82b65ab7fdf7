package flc.ast;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.base.BaseNoModelActivity;

/**
 * Base of the app's screens: the framework's activity, bound to the layout its subclass names.
 */
public abstract class BaseAc<T extends ViewDataBinding> extends BaseNoModelActivity<T> {
}
