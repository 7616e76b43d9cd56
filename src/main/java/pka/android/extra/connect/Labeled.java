package pka.android.extra.connect;

public interface Labeled {

	String getDescription();
}
