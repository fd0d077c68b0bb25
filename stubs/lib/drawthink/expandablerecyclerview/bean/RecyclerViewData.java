// Stand-in for drawthink ExpandableRecyclerView's RecyclerViewData (a group object, its child list, expanded or not).
package drawthink.expandablerecyclerview.bean;

import java.util.List;

public class RecyclerViewData {
    public Object group;
    public List children;
    public boolean expanded;

    public RecyclerViewData(Object group, List children) {
        this.group = group;
        this.children = children;
    }
}
