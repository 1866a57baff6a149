/*
 * Empty interface with no methods; it serves only as a type.
 */
package wa.android.common.view;

public interface SearchBarMarkerListener {
}
