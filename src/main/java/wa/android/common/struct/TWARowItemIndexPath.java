package wa.android.common.struct;

/**
 * Position of a form row: the group (section) and the row inside that group.
 */
public class TWARowItemIndexPath {

	public int section;

	public int row;

	public TWARowItemIndexPath(int section, int row) {
		this.section = section;
		this.row = row;
	}
}
