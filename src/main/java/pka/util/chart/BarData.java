package pka.util.chart;

/**
 * A series of numbers drawn as bars by BarChart; value 0 is the newest.
 */
public interface BarData {

	public float getValue(int age);

	public int getSampleCount();

	public float getMaxValue();
}
