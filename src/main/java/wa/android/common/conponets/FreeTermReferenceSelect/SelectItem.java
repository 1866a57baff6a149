/*
 * One list row, with its value text, owning free-term id and selection flag.
 */
package wa.android.common.conponets.FreeTermReferenceSelect;

public class SelectItem {
	public String freeTermId="";
	public String value="";
	public boolean selected=false;
	
	public SelectItem(){
		freeTermId="";
		value="";
		selected=false;
	}
}
