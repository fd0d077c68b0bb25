// Stand-in for drawthink ExpandableRecyclerView's RecyclerViewData (a group object, its child list, expanded or not).
package drawthink.expandablerecyclerview.a;

import java.util.List;

public class c_2 {
    public Object group;
    public List children;
    public boolean expanded;

    public c_2(Object group, List children) {
        this.group = group;
        this.children = children;
    }
}
