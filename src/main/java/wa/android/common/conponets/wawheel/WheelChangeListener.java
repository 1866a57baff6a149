package wa.android.common.conponets.wawheel;

/**
 * Told when the current item of a WAWheelView changes.
 */
public interface WheelChangeListener {

	void onChanged(WAWheelView wheel, int oldValue, int newValue);
}
