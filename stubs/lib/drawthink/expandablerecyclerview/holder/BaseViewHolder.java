// Stand-in for drawthink ExpandableRecyclerView's BaseViewHolder (row holder for group and child rows).
package drawthink.expandablerecyclerview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * viewType is ignored here; the library's holder uses it to look up the group or child view by
     * these ids.
     */
    public BaseViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
    }

    /** id of the group view */
    public abstract int getGroupViewResId();

    /** id of the child view */
    public abstract int getChildViewResId();
}
