/*
 * Declares a single-method callback through which a view reports a click together with its item.
 */
package dorlanor.newbeardstyle.photo.editor.Adapter;

import android.view.View;

public interface OnItemClickListner<T> {
    void onItemClick(View view, T item);
}
