package wa.android.common;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.activity.MainBoardItemView;

/**
 * A module on the main board: its title (the id) and the activity it opens.
 */
public abstract class ModuleBase {

    private final String id;

    private final Class clz;

    public ModuleBase(String id, Class clz) {
        this.id = id;
        this.clz = clz;
    }

    public String getTitle() {
        return id;
    }

    public Class getActivityClass() {
        return clz;
    }

    public abstract void onBoard(MainBoardItemView item, WAComponentInstancesVO instancevo);
}
